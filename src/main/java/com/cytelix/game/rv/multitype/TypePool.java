package com.cytelix.game.rv.multitype;

public interface TypePool {

    /**
     * Returns the size of this Pool, i.e. size of types.
     *
     * @return the size of this Pool
     */
    int size();

    /**
     * Accumulate a type and {@link ItemViewBinder} which binds it into this Pool.
     *
     * @param clazz  the type of data
     * @param binder {@link ItemViewBinder} corresponding to the type
     * @param <T>    the same as clazz
     */
    <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder, Linker<T> linker);

    /**
     * Removes the specified object from the Pool
     *
     * @param clazz the type corresponding to an object
     * @return true if the Pool was modified by this operation, false otherwise
     */
    boolean unregister(Class<?> clazz);


    /**
     * Returns the index of the first occurrence of the specified type clazz in this Pool.
     *
     * @param clazz the type
     * @return the index of the specified object in this Pool, or -1 if this Pool does not contain
     * the object
     */
    int firstIndexOf(Class<?> clazz);

    /**
     * Returns the type corresponding to the specified index.
     *
     * @param index the index
     * @return the type
     */
    Class<?> getClass(int index);

    /**
     * Returns the {@link ItemViewBinder} corresponding to the specified index.
     *
     * @param index the index
     * @return the {@link ItemViewBinder}
     */
    ItemViewBinder<?, ?> getItemViewBinder(int index);

    /**
     * Returns the {@link Linker} corresponding to the specified index.
     *
     * @param index the index
     * @return the {@link Linker}
     */
    Linker<?> getLinker(int index);

}
