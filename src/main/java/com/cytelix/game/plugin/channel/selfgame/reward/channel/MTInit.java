/*
 * Implements RewardPlayer with empty init and exec bodies, so neither callback passed to exec is
 * invoked. It also holds a private loading dialog with show and hide helpers. mRewardId and
 * mUserId start as empty strings, and mSdkParam starts as null.
 */
package com.cytelix.game.plugin.channel.selfgame.reward.channel;

import android.app.Activity;

import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertLoad;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardManager;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardPlayer;

public class MTInit implements RewardPlayer {

    private static String TAG = "RewardPlayer";

    private String mRewardId = "";
    private String mUserId = "";
    private SDKParam mSdkParam;

    private AlertLoad mLoading;

    @Override
    public void init(Activity activity, RewardManager.AdChannelInfo adChannelInfo) {

    }

    @Override
    public void exec(
            final Activity activity,
            SDKParam sdkParam,
            final Consumer<SDKParam> consumer,
            final Consumer<String> errFunc,
            RewardManager.AdItemInfo adItemInfo) {

    }

    /**
     * Builds the dialog only when none is held, titled 正在寻找广告 (searching for an ad) with back
     * press and outside touch disabled, then shows it. Any error is printed and swallowed.
     */
    private void showDialog(Activity activity) {
        try {
            if (mLoading == null) {
                mLoading = (AlertLoad) new AlertLoad(activity)
                        .setTitle("正在寻找广告")
                        .setBackPressable(false)
                        .setBackPressedOnTouchOutside(false);
            }
            mLoading.show();
        }catch (Throwable err){
            err.printStackTrace();
        }
    }

    private void hideDialog(){
        try {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            // Nulling the field lets the next showDialog create a new dialog.
            mLoading = null;
        }catch (Throwable err){
            err.printStackTrace();
        }
    }

}
