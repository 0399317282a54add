package com.cytelix.game.bus;

/**
 * <br /> 描述: 各SDK事件接收者
 */
public class SDKEventReceiver extends BaseReceiver {
}
