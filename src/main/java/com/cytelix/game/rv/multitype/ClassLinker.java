package com.cytelix.game.rv.multitype;

public interface ClassLinker<T> {

    /**
     * Returns the class of the {@link ItemViewBinder} that binds the item.
     *
     * @param position the index of the item
     * @param item     the item
     * @return the binder class to return
     */
    Class<? extends ItemViewBinder<T, ?>> index(int position, T item);
}
