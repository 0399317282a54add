/*
 * Adapts the ChannelSdk interface for this channel by passing almost every call straight to one
 * DelegateGame instance. Only init adds work: it first runs InitManager's start-up chain and calls
 * delegateGame.init only after that chain reports success, so callers get succ once both layers
 * are ready. Login, logout, role, payment, execute, exit and every activity lifecycle callback are
 * forwarded unchanged, with the same arguments and callbacks.
 */
package com.cytelix.game.channel.selfgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cytelix.game.core.interfaces.ChannelSdk;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.union.common.AELog;

public class SelfPublishGame implements ChannelSdk{

    /**
     * One delegate per wrapper, created with the object. It receives every forwarded call, so any
     * state it keeps lasts across calls.
     */
    private DelegateGame delegateGame = new DelegateGame();

    @Override
    public void init(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        // InitManager is a shared singleton, so calling init again here replaces the listener
        // registered by the earlier call.
        InitManager.getInstance().init(activity, new InitManager.InitListener() {
            @Override
            public void success() {
                // The delegate's own failure goes straight to failed. Its success is logged and
                // then handed on with the SDKParam the delegate supplies, not necessarily the one
                // passed in.
                delegateGame.init(activity, sdkParam, new Consumer<SDKParam>() {
                    @Override
                    public void accept(SDKParam sdkParam) {
                        AELog.e("示例初始化成功");
                        succ.accept(sdkParam);
                    }
                }, failed);
            }

            @Override
            public void fail() {
                // Reports a fixed message meaning SDK initialisation failed; the delegate is not
                // initialised on this path.
                failed.accept("SDK初始化失败");
            }
        });
    }

    /**
     * Forwarded as is; this wrapper keeps no login state of its own.
     */
    @Override
    public void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.login(activity, sdkParam, succ, failed);
    }

    @Override
    public void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.logout(activity, sdkParam, succ, failed);
    }

    @Override
    public void role(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.role(activity, sdkParam, succ, failed);
    }

    @Override
    public void pay(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.pay(activity, sdkParam, succ, failed);
    }

    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.execute(activity, sdkParam, succ, failed);
    }

    @Override
    public void exit(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        delegateGame.exit(activity, sdkParam, succ, failed);
    }

    /**
     * The lifecycle hooks from here to the end are pure pass-through, so any ordering rules are
     * those of DelegateGame.
     */
    @Override
    public void onCreate(Activity activity) {
        delegateGame.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        delegateGame.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        delegateGame.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        delegateGame.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        delegateGame.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        delegateGame.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        delegateGame.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        delegateGame.onNewIntent(activity,intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        delegateGame.onConfigurationChanged(activity,newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        delegateGame.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        delegateGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
