package obnerel.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import obnerel.core.beans.BallInfo;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.IntListener;

/** The HT SDK's small dialogs. */
public class DialogUtils {

    /** A list to pick one item from; the listener gets the picked index. */
    public static void showListDialog(Activity activity, String[] items, final IntListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.whichCheck(which);
                    }
                })
                .show();
    }

    /** Tells the player the account must pass the real-name check before it can play. */
    public static void showVerify(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家规定，游戏账号需完成实名认证后才能登录")
                .setPositiveButton("确定", null)
                .show();
    }

    /** Offers to continue as the account signed in last time; the listener hears the player agree. */
    public static void showpreLoginView(Activity activity, BallInfo ballInfo, final EmptyListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("继续使用上次登录的账号？")
                .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.notice();
                    }
                })
                .setNegativeButton("切换账号", null)
                .show();
    }
}
