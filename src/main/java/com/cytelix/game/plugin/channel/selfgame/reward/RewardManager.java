package com.cytelix.game.plugin.channel.selfgame.reward;

import android.app.Activity;

import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.reward.channel.GDTInit;
import com.cytelix.game.plugin.channel.selfgame.reward.channel.MTInit;
import com.cytelix.game.plugin.channel.selfgame.reward.channel.TTInit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the reward ad channels by name ("tt", "gdt", "mt"). An execute call goes to the channel
 * its function names; a call no channel owns gets no answer here.
 */
public class RewardManager {

    private static final RewardManager sPlayer = new RewardManager();
    private final Map<String, RewardPlayer> mPlayers = new LinkedHashMap<>();

    public static RewardManager player() {
        return sPlayer;
    }

    public void init(Activity activity) {
        mPlayers.clear();
        mPlayers.put("tt", new TTInit());
        mPlayers.put("gdt", new GDTInit());
        mPlayers.put("mt", new MTInit());
        for (RewardPlayer player : mPlayers.values()) {
            player.init(activity, new AdChannelInfo());
        }
    }

    public void exec(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        RewardPlayer player = sdkParam == null || sdkParam.getSdkFunction() == null
                ? null : mPlayers.get(sdkParam.getSdkFunction());
        if (player != null) {
            player.exec(activity, sdkParam, succ, failed, new AdItemInfo());
        }
    }

    /** One ad channel's settings. */
    public static class AdChannelInfo {
        public String appId = "";
    }

    /** The ad item a call asks for. */
    public static class AdItemInfo {
    }
}
