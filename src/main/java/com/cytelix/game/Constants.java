package com.cytelix.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.cytelix.union.common.AESession;
import com.cytelix.union.common.CHParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide settings of the SDK: the server host, the Application and the current Activity.
 */
public class Constants {

    public static final String HOST_KEY = "com.cytelix.game.host";

    private static Application sApplication;
    private static Activity sActivity;

    /**
     * The server origin from the channel parameter com.cytelix.game.host, without a trailing slash.
     */
    public static String Host() {
        String host = CHParams.getParams(HOST_KEY).trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static void attatchApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication != null ? sApplication : AESession.getApplication();
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    /** The runtime permissions requested at init. */
    public static List<String> permission() {
        return new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
