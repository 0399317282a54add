package com.cytelix.game.compat;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThreadCompat {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when called on the main thread, otherwise posts to the main looper.
     */
    public static void runNow(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runDelay(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
