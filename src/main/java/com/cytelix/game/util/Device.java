/*
 * A per-install device id, stored in private preferences.
 */
package com.cytelix.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytelix.game.Constants;

import java.util.UUID;

public class Device {

    private static final String KEY_DEVICE_ID = "device_id";

    /** A random id made on first use and kept in the "droid_config" preferences. */
    public static synchronized String deviceId(Context context) {
        // A null context falls back to the application from Constants. If that is also null, the
        // text unknown is returned and nothing is stored.
        if (context == null) {
            context = Constants.getApplication();
        }
        if (context == null) {
            return "unknown";
        }
        SharedPreferences sp = context.getSharedPreferences("droid_config", Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (id.length() == 0) {
            // A 36-character UUID string minus its four dashes gives 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes before returning. The method is synchronized, so two first calls
            // cannot store different ids.
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
