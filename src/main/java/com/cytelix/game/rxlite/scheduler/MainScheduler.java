package com.cytelix.game.rxlite.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, posted to its looper.
 */
class MainScheduler implements Scheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void schedule(Runnable runnable) {
        handler.post(runnable);
    }
}
