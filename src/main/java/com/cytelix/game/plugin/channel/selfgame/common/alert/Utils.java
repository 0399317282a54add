/*
 * Static shortcuts used by this package's alert views. Each method forwards to ResourcesCompat or
 * HtmlCompat, and isPortrait supplies the application from Constants as its Context.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.HtmlCompat;
import com.cytelix.game.compat.ResourcesCompat;

/**
 * ResourcesCompat and HtmlCompat under the name this package uses.
 */
class Utils {

    /**
     * The int result means the converted size comes back as whole pixels.
     */
    static int dp(float dp) {
        return ResourcesCompat.dp(dp);
    }

    static boolean isPortrait() {
        return ResourcesCompat.isPortrait(Constants.getApplication());
    }

    static int getWindowWidth() {
        return ResourcesCompat.getWindowWidth();
    }

    static int getWindowHeight() {
        return ResourcesCompat.getWindowHeight();
    }

    static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html);
    }
}
