package com.cytelix.game.rv.multitype;

public interface Linker<T> {

    /**
     * Returns the index of {@link ItemViewBinder} in the Pool.
     *
     * @param position the index of the item
     * @param item     the item
     * @return the index to return
     */
    int index(int position, T item);
}
