/*
 * Wraps one private preferences file named by FILE_NAME: instances read and write strings under
 * any key, and static methods read and write the agreement flag in the same file.
 */
package obnerel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The HT SDK's saved values (accounts, pre-login token, agreement flag, role creation times),
 * kept in one SharedPreferences file.
 */
public class SPUtils {
    private static final String FILE_NAME = "kyzh_sp";
    private static final String AGREE_XIEYI = "KYZH_AGREE_XIEYI";

    public static final String KYZH_MEMBER = "KYZH_MEMBER";
    public static final String KYZH_PRE_TOKEN = "KYZH_PRE_TOKEN";
    public static final String KYZH_UID = "KYZH_UID";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = prefs(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the value in memory at once and writes it to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public static void agreeXieYi(Context context, boolean agree) {
        prefs(context).edit().putBoolean(AGREE_XIEYI, agree).apply();
    }

    public static boolean isAgreeXieYi(Context context) {
        // Reads false until agreeXieYi has stored a value.
        return prefs(context).getBoolean(AGREE_XIEYI, false);
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context opens the same file whatever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
