// Stand-in for the XT channel SDK (com.ixtalor.sdk.open.XTSDKApi): sign-in, role report, exit dialog, billing (answers unpaid).
package com.ixtalor.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.open.api.OnAntiAddictionCallbacks;
import com.ixtalor.sdk.open.api.OnAuthCallbacks;
import com.ixtalor.sdk.open.api.OnExitGameCallbacks;
import com.ixtalor.sdk.open.api.OnInitCallbacks;
import com.ixtalor.sdk.open.api.OnLogoutCallbacks;
import com.ixtalor.sdk.open.api.OnRealNameAuthCallbacks;
import com.ixtalor.sdk.open.api.OnRechargeResultCallbacks;
import com.ixtalor.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.Option;
import com.ixtalor.sdk.open.data.OrderBody;
import com.ixtalor.sdk.open.data.RoleBody;

import java.util.UUID;

public class XTSDKApi {
    /** The recharge answer: the stand-in takes no money, so every order stays unpaid. */
    private static final int RECHARGE_UNPAID = 0;
    private static final XTSDKApi INSTANCE = new XTSDKApi();

    private Activity activity;
    private Option option;
    private boolean afterSwitchAutoLogin;
    private AuthResult session;
    private OrderBody order;
    private RoleBody role;
    private OnSecondAccountSwitchCallbacks switchCallbacks;
    private OnAntiAddictionCallbacks antiAddictionCallbacks;
    private OnRealNameAuthCallbacks realNameCallbacks;
    private OnLogoutCallbacks logoutCallbacks;
    private OnExitGameCallbacks exitGameCallbacks;

    public static XTSDKApi with() {
        return INSTANCE;
    }

    public void register(Activity activity, Option option, OnInitCallbacks callbacks) {
        this.activity = activity;
        this.option = option;
        ToastHelper.init(activity);
        callbacks.onInitSuccess();
    }

    public void setAfterSwitchAccountAutoLogin(boolean autoLogin) {
        afterSwitchAutoLogin = autoLogin;
    }

    public void setOnSecondAccountSwitchCallbacks(OnSecondAccountSwitchCallbacks callbacks) {
        switchCallbacks = callbacks;
    }

    public void setOnAntiAddictionCallbacks(OnAntiAddictionCallbacks callbacks) {
        antiAddictionCallbacks = callbacks;
    }

    public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks callbacks) {
        realNameCallbacks = callbacks;
    }

    public void setOnLogoutCallbacks(OnLogoutCallbacks callbacks) {
        logoutCallbacks = callbacks;
    }

    public void setOnExitGameCallbacks(OnExitGameCallbacks callbacks) {
        exitGameCallbacks = callbacks;
    }

    /**
     * Signs this device's account in: the uid is issued once per device, the token once per
     * sign-in. Then reports the real-name state (done) and the anti-addiction state (no limit).
     */
    public void login(OnAuthCallbacks callbacks) {
        if (activity == null) {
            callbacks.onAuthFailure("SDK未初始化");
            return;
        }
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("xt_sdk_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        if (uid.length() == 0) {
            uid = "xt" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("uid", uid).apply();
        }
        session = new AuthResult(1, uid, UUID.randomUUID().toString().replace("-", ""), null, null);
        callbacks.onAuthSuccess(session);
        if (realNameCallbacks != null) {
            realNameCallbacks.onResult(session);
        }
        if (antiAddictionCallbacks != null) {
            antiAddictionCallbacks.onResult(0);
        }
    }

    public void logout() {
        session = null;
        if (logoutCallbacks != null) {
            logoutCallbacks.onResult(1);
        }
    }

    /** Closes the game screen. */
    public void exit() {
        session = null;
        if (activity != null) {
            activity.finish();
        }
    }

    /** Asks the player to confirm; a confirm calls the exit callback, a cancel only closes the dialog. */
    public void showExitGameAlertDialog() {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitGameCallbacks != null) {
                            exitGameCallbacks.onExit();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Billing: keeps the order and answers that it was not paid. */
    public void recharge(OrderBody orderBody, final OnRechargeResultCallbacks callbacks) {
        order = orderBody;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onResult(RECHARGE_UNPAID);
            }
        });
    }

    public void setUserPlayerCharacters(RoleBody roleBody, OnUserPlayerCharactersCallbacks callbacks) {
        role = roleBody;
        callbacks.onSuccess();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
