/*
 * Declares game-facing operations, each taking the current Activity and an SDKParam bag, plus
 * registration and removal of SDKEventReceiver listeners. None of the operations returns a value.
 */
package com.cytelix.game.core.interfaces;

import android.app.Activity;

import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.core.param.SDKParam;

public interface GameFunction {
    void init(final Activity context, SDKParam params);

    void login(final Activity context, SDKParam params);

    void logout(final Activity context, SDKParam params);

    void pay(final Activity context, SDKParam params);

    void exit(final Activity context, SDKParam params);

    void execute(Activity context, SDKParam params);

    void role(final Activity context, final SDKParam param);


    /**
     * Paired with unregisterSDKEventReceiver below.
     */
    void registerSDKEventReceiver(final SDKEventReceiver receiver);

    void unregisterSDKEventReceiver(final SDKEventReceiver receiver);
}
