package com.cytelix.game.core.interfaces;

/**
 * 游戏SDK
 */
public interface GameSdk extends GameFunction, ActivityLifecycle {
}
