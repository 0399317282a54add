/*
 * Declares the setup hook that hands an ad channel its activity and channel info.
 */
package com.cytelix.game.plugin.channel.selfgame.reward;

import android.app.Activity;

public interface RewardChannel {
    public void init(Activity activity, RewardManager.AdChannelInfo adChannelInfo);
}
