package com.cytelix.game.bus;

/**
 * <br /> 描述: 事件发布器
 */
public interface IEventPublisher {
    /**
     * Delivers eventID and params to every live receiver subscribed to it.
     */
    void publish(int eventID, Object... params);
}
