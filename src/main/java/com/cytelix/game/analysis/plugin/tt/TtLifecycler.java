/*
 * Tracks whether an analytics hook is enabled and ignores every callback until it is. onInitResult
 * sets mInit unless App.getAnalysis() reports the toutiao switch disabled; a Throwable from that
 * check leaves the flag false. After the guard, onLoginResult (on success) copies the incoming
 * param into a UserParam and onRoleResult copies it into a RoleParam. All other callbacks only
 * perform the mInit guard. The flag is never cleared, so one enabling init result keeps the hook
 * active for the instance's lifetime.
 */
package com.cytelix.game.analysis.plugin.tt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cytelix.game.analysis.plugin.App;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.lifecycle.SDKLifecycle;

public class TtLifecycler implements SDKLifecycle.Lifecycle {

    /**
     * Written only by onInitResult.
     */
    private boolean mInit = false;

    @Override

    public void onInitResult(boolean success, SDKParam param) {
        try {
            // The success argument is not checked; only the analysis switch decides.
            if (App.getAnalysis().isDisableToutiao()) {
                return;
            }
            mInit = true;
        } catch (Throwable e) {
        }
    }

    @Override
    public void onLoginResult(boolean success, SDKParam param) {
        if (!mInit) {
            return;
        }

        if (success) {
            // Failed logins skip this copy.
            UserParam userParam = (UserParam) new UserParam().putAll(param);
        }
    }

    @Override
    public void onLogoutResult(boolean success, SDKParam param) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onRoleResult(boolean success, SDKParam param) {
        if (!mInit) {
            return;
        }
        // Unlike in onLoginResult, this copy does not depend on the success flag.
        RoleParam roleParam = (RoleParam) new RoleParam().putAll(param);
    }

    @Override
    public void onPayStart(Activity activity, SDKParam param) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onPayResult(boolean success, SDKParam param) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onExitResult(boolean success, SDKParam param) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onExecuteResult(boolean result, SDKParam param) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[]
            grantResults) {
        if (!mInit) {
            return;
        }
    }
}
