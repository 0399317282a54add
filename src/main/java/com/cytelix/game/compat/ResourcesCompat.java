package com.cytelix.game.compat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cytelix.game.Constants;

/**
 * Screen metrics of the application: dp to pixels, window size, orientation, status bar height.
 * Before the SDK has attached the application the system resources are used.
 */
public class ResourcesCompat {

    private static Resources resources() {
        Context app = Constants.getApplication();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dp(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return metrics().widthPixels;
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    /**
     * The context may be null (no activity yet): the application's orientation is used then.
     */
    public static boolean isPortrait(Context context) {
        Resources res = context != null ? context.getResources() : resources();
        int orientation = res.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            DisplayMetrics dm = res.getDisplayMetrics();
            return dm.widthPixels < dm.heightPixels;
        }
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Height of the system status bar, or 0 when the platform does not name one.
     */
    public static int statusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
