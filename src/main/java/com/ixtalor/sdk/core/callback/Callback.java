/*
 * Holds a nested single-method callback that receives one value of type T.
 */
package com.ixtalor.sdk.core.callback;

public interface Callback {

    interface Callable<T> {
        void call(T t);
    }
}
