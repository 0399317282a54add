/*
 * Gates one analytics hook on the remote init configuration, then reacts to login and payment
 * callbacks. onInitResult gets the CJInit object from JacksonManager, and isEnableMode checks its
 * data.stats entries to decide whether to set mInit. onLoginResult and onPayResult do nothing
 * until that flag is true. mInit is only ever set to true, so the first enabling init result stays
 * in force for the life of the instance. The remaining lifecycle callbacks are empty.
 */
package com.cytelix.game.analysis.plugin.ks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.analysis.plugin.App;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.lifecycle.SDKLifecycle;

public class KsLifecycler implements SDKLifecycle.Lifecycle {

    /**
     * Set only by onInitResult; login and payment handling are skipped while it is false.
     */
    private boolean mInit = false;

    private String getKsAppId(CJInit cjInit) {
        return cjInit.get("", "data", "stats", "kuaishouAppId");
    }

    private String getKsAppName(CJInit cjInit) {
        return cjInit.get("", "data", "stats", "kuaishouAppName");
    }

    private String getKsChannel(CJInit cjInit) {
        return cjInit.get("1234567", "data", "stats", "kuaishouAppChannel");
    }

    /**
     * Returns true only when init is present, the disableKuaishou entry reads false, and both
     * kuaishouAppId and kuaishouAppName are non-empty; TextUtils.isEmpty counts null as empty. Any
     * Throwable raised by the lookups also returns false, so a malformed config turns the hook off
     * instead of failing init.
     */
    private boolean isEnableMode(CJInit init) {
        try {
            if (init == null) {
                return false;
            }
            boolean isDisableKS = init.get(true, "data", "stats", "disableKuaishou");
            if (isDisableKS) {
                return false;
            }
            String mKsAppId = getKsAppId(init);
            String mKsAppName = getKsAppName(init);

            if (TextUtils.isEmpty(mKsAppId) || TextUtils.isEmpty(mKsAppName)) {
                return false;
            }

        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    @Override
    public void onInitResult(boolean success, SDKParam param) {
        // The success flag is not consulted here; enabling depends only on the config.
        CJInit init = JacksonManager.manager().get(CJInit.class);
        if (isEnableMode(init)) {
            mInit = true;
        }
    }

    @Override
    public void onLoginResult(boolean success, SDKParam param) {
        if (!success || !mInit) {
            return;
        }


        // A login counts as a registration when either the param or App reports one.
        UserParam userParam = (UserParam) new UserParam().putAll(param);
        if (null != userParam && (userParam.isRegister() || App.isRegister())) {
            //注册
            Log.e("TAG", "TurboAgent:onRegister");
        }
    }

    @Override
    public void onLogoutResult(boolean success, SDKParam param) {

    }


    @Override
    public void onRoleResult(boolean success, SDKParam param) {
    }

    @Override
    public void onPayStart(Activity activity, SDKParam param) {

    }

    @Override
    public void onPayResult(boolean success, SDKParam param) {
        if (!success || !mInit) {
            return;
        }
        try {
            PayParam payParam = (PayParam) new PayParam().putAll(param);
            // Only reports the payment when the amount is a valid number
            Double.parseDouble(payParam.getProductAmount());
            // Reached only when parsing succeeded, e.g. "6.00"; a value such as "abc" or null
            // throws and lands in the catch, so nothing is logged.
            Log.e("TAG", "TurboAgent:onPay");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitResult(boolean success, SDKParam param) {

    }

    @Override
    public void onExecuteResult(boolean success, SDKParam param) {
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
