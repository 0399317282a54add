package com.cytelix.game.core.crash;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Hands an uncaught exception's stack trace to CrashService, then to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application mApplication;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application application) {
        mApplication = application;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            Bundle bundle = new Bundle();
            bundle.putString("intentError", writer.toString());
            Intent intent = new Intent(mApplication, CrashService.class);
            intent.putExtra("intentBundle", bundle);
            mApplication.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
