/*
 * Forwards plugin operations by reflection to a plugin manager class looked up by name at call
 * time, so this module compiles without that class. Each method fetches the manager through its
 * static getInstance and calls a method of the same purpose on it; create is the only one that
 * passes a Context to getInstance. The load and hook calls let reflection failures propagate to
 * the caller. The query methods catch every Throwable and return null or an empty list instead.
 * Loaded plugin objects are read through their getPackageInfo, getPluginContext, getResources and
 * getAssets methods.
 */
package com.cytelix.game.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cytelix.game.compat.AssetsCompat;
import org.joor.Reflect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * AppPlugin is plugin at application level, based on PluginManagerFramework
 */
public class AppPlugin {

    /**
     * Must match the fully qualified name of the manager class, or every call below fails at
     * lookup.
     */
    private static final String PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME = "com.cytelix.game.instant.PluginManager";

    public static void create(Context context) throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance", context);
    }

    public static void hookSystem() throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("hookSystem");
    }

    public static void loadPlugin(File apk) throws Exception {
        Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("loadPlugin", apk);
    }

    public static void loadPluginFromAssets(Context context, String assetsPath, String pluginName) throws Exception {
        // AssetsCompat.release yields a File for the asset; a null or non-existent result makes
        // this call a no-op that reports no error.
        File apkFile = AssetsCompat.release(context, assetsPath, pluginName);
        if ((apkFile != null) && apkFile.exists()) {
            loadPlugin(apkFile);
        }
    }

    public static List<PackageInfo> getAllLoadedPlugins() throws Exception {
        List<PackageInfo> ret = new ArrayList<>();
        try {
            // Loaded plugins come back as untyped objects, and each is asked for its PackageInfo.
            List<Object> list = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance")
                    .call("getAllLoadedPlugins").get();

            List<PackageInfo> packageInfos = new ArrayList<>();
            for (Object p : list) {
                packageInfos.add(Reflect.on(p).call("getPackageInfo").get());
            }
            return packageInfos;
        } catch (Throwable e) {
            e.printStackTrace();
            return ret;
        }
    }

    public static PackageInfo getLoadedPlugin(String packageName) {
        try {
            // Null when no plugin with that package name is loaded; the three getters below repeat
            // this lookup and differ only in the method they call on the result.
            Object o = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("getLoadedPlugin", packageName).get();
            if (o != null) {
                return Reflect.on(o).call("getPackageInfo").get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Context getPluginContext(String packageName) {
        try {
            Object o = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("getLoadedPlugin", packageName).get();
            if (o != null) {
                return Reflect.on(o).call("getPluginContext").get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Resources getPluginResources(String packageName) {
        try {
            Object o = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("getLoadedPlugin", packageName).get();
            if (o != null) {
                return Reflect.on(o).call("getResources").get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AssetManager getPluginAssets(String packageName) {
        try {
            Object o = Reflect.on(PLUGIN_MANAGER_FRAMEWORK_CLASS_NAME).call("getInstance").call("getLoadedPlugin", packageName).get();
            if (o != null) {
                return Reflect.on(o).call("getAssets").get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
