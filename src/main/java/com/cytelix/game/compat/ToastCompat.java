package com.cytelix.game.compat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytelix.game.Constants;

/**
 * Toasts on the application context from any thread; an empty text shows nothing.
 */
public class ToastCompat {

    public static void shortShow(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void longShow(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        final Context app = Constants.getApplication();
        if (app == null || TextUtils.isEmpty(text)) {
            return;
        }
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }
}
