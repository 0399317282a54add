package com.cytelix.game.rv.multitype;

public interface OneToManyEndpoint<T> {

    /**
     * linking {@link ItemViewBinder} by bind to the {@link ClassLinker}.
     *
     * @param classLinker the {@link ClassLinker}
     */
    void withClassLinker(ClassLinker<T> classLinker);

    /**
     * linking {@link ItemViewBinder} by bind to the {@link Linker}. The {@link Linker} will directly return the index of {@link ItemViewBinder} in the Pool.
     *
     * @param linker the {@link Linker}
     */
    void withLinker(Linker<T> linker);
}
