/*
 * A single-method callback that takes a value of type T and returns nothing.
 */
package com.ixtalor.sdk.core.callback;

public interface OnConsumer<T> {
    void accept(T t);
}
