package com.cytelix.game.bus;

/**
 * <br /> 描述: 事件派发器
 */
interface IEventDispatcher {
    /**
     * Passes one published event's params on to its subscribed method.
     */
    boolean dispatch(Object... params);
}
