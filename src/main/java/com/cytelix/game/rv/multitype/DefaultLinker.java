/*
 * Linker that maps every item to binder index 0, whatever its position.
 */
package com.cytelix.game.rv.multitype;

final class DefaultLinker<T> implements Linker<T> {

    @Override
    public int index(int position, T t) {
        return 0;
    }
}
