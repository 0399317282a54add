/*
 * Reads the host app's version code and name through the PackageManager, with one shared lookup
 * that turns a null context or a failed lookup into null, which each getter then maps to its
 * default.
 */
package com.cytelix.game.compat;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version of the host app, from its manifest.
 */
public class ApkCompat {

    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
