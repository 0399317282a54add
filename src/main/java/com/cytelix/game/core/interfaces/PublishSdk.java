package com.cytelix.game.core.interfaces;

/**
 * 渠道发布SDK
 */
public interface PublishSdk extends PublishFunction, ActivityLifecycle {
}
