/*
 * Implements the application-level lifecycle callbacks through one shared instance handed out by
 * create(). attachBaseContext runs LogCompat, HookCompat and Constants setup with the Application,
 * then builds the AppPlugin. onCreate installs a CrashHandler as the default uncaught-exception
 * handler, but only when the current process name has no colon. The remaining callbacks only log
 * or do nothing.
 */
package com.cytelix.game.core.union;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.HookCompat;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.core.crash.CrashHandler;
import com.cytelix.game.core.interfaces.ApplicationLifecycle;
import com.cytelix.game.pm.AppPlugin;

import java.util.List;

public class UnionApp implements ApplicationLifecycle {

    /**
     * Lazy holder: the nested class is initialized, and the instance built, only on the first
     * create() call.
     */
    private static class Holder {
        private static final UnionApp holder = new UnionApp();
    }

    public static ApplicationLifecycle create() {
        return Holder.holder;
    }

    @Override
    public void attachBaseContext(Application context) {
        LogCompat.printMethods();
        HookCompat.hookAccessingHiddenFieldPermission();
        Constants.attatchApplication(context);

        // A failure while creating the plugin is printed and swallowed, so attachBaseContext still
        // returns normally.
        try {
            AppPlugin.create(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Application application) {
        LogCompat.printMethod();

        // Any Throwable from the process lookup or handler setup is printed, so onCreate never
        // throws.
        try {
            if (isMainProcess(application)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onTerminate(Application context) {
    }

    @Override
    public void onConfigurationChanged(Application context, Configuration newConfig) {
    }

    @Override
    public void onLowMemory(Application context) {
        LogCompat.printMethod();
    }

    @Override
    public void onTrimMemory(Application context, int level) {
        LogCompat.printMethod();
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running processes. For
     * example, "pkg:remote" contains a colon and returns false, while "pkg" returns true. If no
     * entry matches, the name stays empty and the method returns true.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        int myPid = Process.myPid();
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                processName = info.processName;
            }
        }
        return !processName.contains(":");
    }
}
