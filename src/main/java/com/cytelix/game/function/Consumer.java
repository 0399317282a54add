/*
 * Single-method callback that takes one value and returns nothing.
 */
package com.cytelix.game.function;

public interface Consumer<T> {
    void accept(T t);
}
