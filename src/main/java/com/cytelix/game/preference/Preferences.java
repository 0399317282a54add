/*
 * Exposes one lazily created key-value Cache backed by a private SharedPreferences file named
 * "droid_config". The first call to system() opens the file through Constants.getApplication(), so
 * the application must be available by then; later calls return the same Cache. Every getter takes
 * the default first and the key second, the reverse of SharedPreferences. Every setter takes the
 * value first.
 */
package com.cytelix.game.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytelix.game.Constants;

public class Preferences {

    private static final String SYSTEM_CACHE_NAME = "droid_config";
    /**
     * Created on the first system() call and reused for the life of the process.
     */
    private static Cache sCache;

    public interface Cache {

        String getString(String defVal, String key);

        boolean setString(String val, String key);

        int getInteger(int defVal, String key);

        boolean setInteger(int val, String key);

        long getLong(long defVal, String key);

        boolean setLong(long val, String key);

        float getFloat(float defVal, String key);

        boolean setFloat(float val, String key);

        boolean getBoolean(boolean defVal, String key);

        boolean setBoolean(boolean val, String key);

    }

    public static Cache system() {
        if (sCache == null) {
            final SharedPreferences sharedPreferences = Constants.getApplication().getSharedPreferences(SYSTEM_CACHE_NAME, Context.MODE_PRIVATE);
            // One Editor is shared by all setters, and each put is committed on its own.
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            sCache = new Cache() {
                @Override
                public String getString(String defVal, String key) {
                    // A missing key yields defVal; for example getString("none", "token") returns
                    // "none" until setString stores a value for "token".
                    return sharedPreferences.getString(key, defVal);
                }

                @Override
                public boolean setString(String val, String key) {
                    // commit writes synchronously and returns true only if the value was stored,
                    // and that result is what every setter reports.
                    return editor.putString(key, val).commit();
                }

                @Override
                public int getInteger(int defVal, String key) {
                    return sharedPreferences.getInt(key, defVal);
                }

                @Override
                public boolean setInteger(int val, String key) {
                    return editor.putInt(key, val).commit();
                }

                @Override
                public long getLong(long defVal, String key) {
                    return sharedPreferences.getLong(key, defVal);
                }

                @Override
                public boolean setLong(long val, String key) {
                    return editor.putLong(key, val).commit();
                }

                @Override
                public float getFloat(float defVal, String key) {
                    return sharedPreferences.getFloat(key, defVal);
                }

                @Override
                public boolean setFloat(float val, String key) {
                    return editor.putFloat(key, val).commit();
                }

                @Override
                public boolean getBoolean(boolean defVal, String key) {
                    return sharedPreferences.getBoolean(key, defVal);
                }

                @Override
                public boolean setBoolean(boolean val, String key) {
                    return editor.putBoolean(key, val).commit();
                }
            };
        }
        return sCache;
    }

}
