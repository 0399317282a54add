/*
 * Keeps the application context handed to init and uses it for clipboard copies; the text check
 * needs no init.
 */
package com.ixtalor.sdk.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class TextHelper {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept, so the static field holds no activity; a null
            // argument leaves an earlier context in place.
            appContext = context.getApplicationContext();
        }
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Puts the text on the clipboard as plain text, then runs onCopied. Does nothing before init.
     */
    public static void plainText(String text, Runnable onCopied) {
        if (appContext == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (onCopied != null) {
            onCopied.run();
        }
    }
}
