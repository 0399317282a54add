/*
 * Single-method interface plus EMPTY, a shared instance whose unbind does nothing.
 */
package com.cytelix.game.butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {

        }
    };
}
