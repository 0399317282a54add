package com.cytelix.game.core.interfaces;

/**
 * 渠道发布SDK
 */
public interface ChannelSdk extends PublishSdk {
}
