/*
 * Implements RewardPlayer. init stores the channel's app id, and exec reads the order from
 * sdkParam and then shows a loading dialog. The private rewardOrder posts a reward request off the
 * main thread and closes the dialog on the main thread whether the request succeeds or fails.
 * showDialog and hideDialog share the single mLoading field.
 */
package com.cytelix.game.plugin.channel.selfgame.reward.channel;

import android.app.Activity;

import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertLoad;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardManager;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardPlayer;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

import java.util.Map;

public class GDTInit implements RewardPlayer{

    private String TAG = "GDTAd";

    private AlertLoad mLoading;
    private String mAppId;

    @Override
    public void exec(
            final Activity activity,
            SDKParam sdkParam,
            final Consumer<SDKParam> consumer,
            final Consumer<String> errFunc,
            RewardManager.AdItemInfo itemInfo) {

        String oid = "";
        try {
            // This read is guarded, so a missing map or key leaves oid as the empty string.
            Map<String, Object> orderInfo = (Map) sdkParam.get("serverOrderInfo");
            oid = orderInfo.get("oid").toString();
        }catch (Throwable err){
            err.printStackTrace();
        }
        // Unlike oid, userId is read outside the try. sdkParam must therefore hold a
        // serverOrderInfo map with a userId, or exec throws before the dialog appears.
        String userId = ((Map) sdkParam.get("serverOrderInfo")).get("userId").toString();

        showDialog(activity, null);
    }

    private void rewardOrder(Activity activity, String orderId, final int ecpm){
        // Hiding first clears mLoading. That makes showDialog build a new dialog with this title
        // instead of reshowing the old one.
        hideDialog();
        showDialog(activity, "验证奖励发放");
        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // the dialog can be dismissed.
        HttpClient.manager()
                .postAdsReward(orderId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>() {
                    @Override
                    public void accept(JsonCode jsonCode) {
                        hideDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void init(Activity activity, RewardManager.AdChannelInfo adChannelInfo) {
        mAppId = adChannelInfo.appId;
    }

    /**
     * The title applies only when a new dialog is built; a null msg gives 正在寻找广告 (searching for an
     * ad). Back press and outside touch are disabled.
     */
    private void showDialog(Activity activity, String msg) {
        try {
            if (mLoading == null) {
                mLoading = (AlertLoad) new AlertLoad(activity)
                        .setTitle(msg == null ? "正在寻找广告" : msg)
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
            // Clearing the field after dismissing makes the next showDialog create a fresh dialog.
            mLoading = null;
        }catch (Throwable err){
            err.printStackTrace();
        }
    }
}
