/*
 * Implements RewardPlayer. init only logs the channel app id at error level, and exec has an empty
 * body, so neither its success consumer nor its failure consumer runs. A private loading dialog is
 * managed by a show and hide pair that share mLoading.
 */
package com.cytelix.game.plugin.channel.selfgame.reward.channel;

import android.app.Activity;

import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertLoad;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardManager;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardPlayer;

public class TTInit implements RewardPlayer {

    private AlertLoad mLoading;

    @Override
    public void init(Activity activity, RewardManager.AdChannelInfo adChannelInfo) {
        LogCompat.e(adChannelInfo.appId);
    }

    @Override
    public void exec(
            final Activity activity,
            SDKParam orderParam,
            final Consumer<SDKParam> consumer,
            final Consumer<String> errFunc,
            RewardManager.AdItemInfo adItemInfo) {

    }

    private void showDialog(Activity activity) {
        // Creates the dialog only when mLoading is null, so repeated calls reshow one instance.
        // Failures are printed, not thrown.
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
            // Reset after dismissing so a later show builds a new dialog.
            mLoading = null;
        }catch (Throwable err){
            err.printStackTrace();
        }
    }

}
