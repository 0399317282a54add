/*
 * Parses HTML into a Spanned, using legacy mode on Android N and later, or the one-argument parser
 * on older versions.
 */
package com.cytelix.game.compat;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for TextViews; null reads as "".
 */
public class HtmlCompat {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // Null becomes empty, so neither parser receives null.
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
