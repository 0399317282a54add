/*
 * Adds exec, which receives an activity, order parameters and an ad item. It reports back through
 * a consumer that takes the SDKParam or a failure consumer that takes a String.
 */
package com.cytelix.game.plugin.channel.selfgame.reward;

import android.app.Activity;

import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;

public interface RewardPlayer extends RewardChannel{
    public void exec(Activity activity, SDKParam sdkParam,
                     Consumer<SDKParam> consumer, Consumer<String> failed,
                     RewardManager.AdItemInfo adItemInfo);
}
