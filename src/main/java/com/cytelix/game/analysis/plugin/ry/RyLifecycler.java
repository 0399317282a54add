/*
 * Holds a per-instance enable flag for an analytics hook and a helper that derives a channel name
 * from the installed APK. onInitResult sets mInit unless App.getAnalysis() reports the hook
 * disabled; a Throwable from that check leaves the flag false. Every other callback returns at
 * once while mInit is false, and past that guard only onLoginResult does any work. getReyunChannel
 * opens the APK at the application's sourceDir as a ZipFile, scans its entries for marker names
 * under META-INF, and closes the file in a finally block.
 */
package com.cytelix.game.analysis.plugin.ry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cytelix.game.Constants;
import com.cytelix.game.analysis.plugin.App;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.lifecycle.SDKLifecycle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RyLifecycler implements SDKLifecycle.Lifecycle {

    /**
     * Only ever turned on, by onInitResult; never reset.
     */
    private boolean mInit = false;

    @Override
    public void onInitResult(boolean success, SDKParam param) {
        try {
            // The success argument is ignored; only the analysis switch decides.
            if (App.getAnalysis().isDisableReyun()) {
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

            UserParam userParam = (UserParam) new UserParam().putAll(param);
            // For a successful login that the param does not mark as a registration,
            // App.isRegister() is queried.
            if (null != userParam && !userParam.isRegister()) {
                App.isRegister();
            }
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
    public void onExecuteResult(boolean success, SDKParam param) {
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
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!mInit) {
            return;
        }
    }

    // Reads the channel from marker entries in the APK's META-INF; falls back to the ad tag, then "syh".
    private String getReyunChannel() {
        // ryChannel holds a jw_reyun_ suffix and wxhChannel the first ad_tag_ suffix; both start
        // empty so the fallback below can test them.
        String ryChannel = "", wxhChannel = "";
        ApplicationInfo appInfo = Constants.getApplication().getApplicationInfo();
        String filePath = appInfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(filePath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Scanning stops at the first entry name containing "../", keeping whatever was
                // found before it.
                if (entryName.contains("../")) {
                    break;
                }
                // The first jw_reyun_ entry wins and ends the scan, so it takes priority over any
                // ad_tag_ entry seen earlier or later; e.g. "META-INF/jw_reyun_abc" yields "abc".
                if (entryName.startsWith("META-INF/jw_reyun_")) {
                    ryChannel = entryName.replaceFirst("META-INF/jw_reyun_", "");
                    break;
                }
                if (entryName.startsWith("META-INF/ad_tag_")) {
                    // Keeps only the first ad_tag_ suffix seen in entry order.
                    if (TextUtils.isEmpty(wxhChannel)) {
                        wxhChannel = entryName.replaceFirst("META-INF/ad_tag_", "");
                    }
                }

            }
        } catch (Exception e) {
            // If the APK cannot be read, both values stay empty and the default applies.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Fallback order is the ad_tag_ suffix if any, else "syh"; an entry named exactly
        // "META-INF/jw_reyun_" gives an empty suffix and also falls back here.
        if (TextUtils.isEmpty(ryChannel)) {
            ryChannel = "syh";
            if (!TextUtils.isEmpty(wxhChannel)) {
                ryChannel = wxhChannel;
            }
        }
        return ryChannel;
    }
}
