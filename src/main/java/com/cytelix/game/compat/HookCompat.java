package com.cytelix.game.compat;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Lifts the hidden-API limits of Android 9+ for the reflective plugin framework. Where the platform
 * has no such limit (older devices, the JVM) it does nothing.
 */
public class HookCompat {

    public static void hookAccessingHiddenFieldPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Reflection through Class's own methods runs as the framework, which the limits exempt.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
        } catch (Throwable ignored) {
        }
    }
}
