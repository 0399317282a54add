package com.cytelix.game.rv.multitype;

public interface OneToManyFlow<T> {

    /**
     * associating the type with multiple {@link ItemViewBinder}s.
     *
     * @param delegates multiple {@link ItemViewBinder}s
     * @return {@link OneToManyEndpoint} used to link {@link ItemViewBinder}
     */
    OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... delegates);
}
