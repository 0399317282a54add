/*
 * Static entry points, created once when the class initializes: Application from
 * UnionApp.create(), and Game and Activity each from a separate UnionGame.create() call.
 */
package com.cytelix.game.core;

import com.cytelix.game.core.interfaces.ActivityLifecycle;
import com.cytelix.game.core.interfaces.ApplicationLifecycle;
import com.cytelix.game.core.union.UnionApp;
import com.cytelix.game.core.union.UnionGame;

public class DroidSdk {
    public static final ApplicationLifecycle Application;// APP接口
    public static final UnionGame Game; // 游戏接口
    public static final ActivityLifecycle Activity;// 游戏接口

    static {
        Application =UnionApp.create(); // APP 生命周期
        Game = UnionGame.create();// 游戏 接口
        Activity =UnionGame.create();// 游戏 生命周期
    }
}
