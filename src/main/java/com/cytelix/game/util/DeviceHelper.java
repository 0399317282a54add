/*
 * Forwards the portrait check for a caller-supplied Context to ResourcesCompat.
 */
package com.cytelix.game.util;

import android.content.Context;

import com.cytelix.game.compat.ResourcesCompat;

public class DeviceHelper {

    public static boolean isPortrait(Context context) {
        return ResourcesCompat.isPortrait(context);
    }
}
