/*
 * Keeps its analytics callbacks inert until initialization enables them. onInitResult sets mInit
 * when the stored analysis config does not disable this integration, and every other callback
 * returns at once while mInit is false. The flag depends only on that config, not on the isSuccess
 * passed to onInitResult. On a successful login it builds a UserParam from the SDK parameters and
 * resolves the user id and registration status through the shared App lookups.
 */
package com.cytelix.game.analysis.plugin.gdt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cytelix.game.analysis.plugin.App;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.lifecycle.SDKLifecycle.Lifecycle;

public class GdtLifecycler implements Lifecycle {

    //是否成功初始化
    private boolean mInit = false;

    //初始化
    public void onInitResult(boolean isSuccess, SDKParam paramInfo) {
        // If reading the config throws, the exception is swallowed and mInit stays false.
        try {
            //检测是否禁用
            if(App.getAnalysis().isDisableGdt() == false) {
                // Never reset to false afterwards, so a later init call cannot turn the listener
                // off.
                mInit = true;
            }
        }
        catch (Throwable e) {
        }
    }

    //登录
    public void onLoginResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
        // Failed logins are ignored.
        if(isSuccess == true) {
            // Copies the SDK parameters into a fresh UserParam; the cast succeeds only if putAll
            // returns a UserParam.
            UserParam userParam = (UserParam) new UserParam().putAll(paramInfo);
            if(userParam != null) {
                //获取用户ID
                String userId = App.getUserId(userParam);
                if(TextUtils.isEmpty(userId) == false) {
                }
                // Short-circuits: App.isRegister is queried only when the UserParam does not
                // already report a registration.
                if (userParam.isRegister() == true || App.isRegister() == true) {
                    //账号注册
                }
            }
        }
    }

    //切换账号
    public void onLogoutResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    //角色
    public void onRoleResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    //支付开始
    public void onPayStart(Activity activity, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    //支付结果
    public void onPayResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    //退出
    public void onExitResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    //执行
    public void onExecuteResult(boolean isSuccess, SDKParam paramInfo) {
        //检测是否初始化
        if(mInit == false) return;
    }

    /***************************************************************************
     ***************************************************************************
     ************************************* Activity 生命周期 **********************************
     ***************************************************************************
     ***************************************************************************/

    public void onCreate(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    /**
     * Like each callback here, returns without acting until a config-enabled onInitResult has set
     * mInit.
     */
    public void onResume(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onRestart(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onStart(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onPause(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onStop(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onDestroy(Activity activity) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        //检测是否初始化
        if(mInit == false) return;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //检测是否初始化
        if(mInit == false) return;
    }

    /**
     * The permission arrays are received here but never read, since the method returns or ends
     * right after the gate.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //检测是否初始化
        if(mInit == false) return;
    }
}
