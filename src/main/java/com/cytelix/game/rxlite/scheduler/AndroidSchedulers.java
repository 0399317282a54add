/*
 * Shares one MainScheduler, created at class load, with every mainThread() caller.
 */
package com.cytelix.game.rxlite.scheduler;

public class AndroidSchedulers {
    private static final Scheduler mainScheduler = new MainScheduler();

    public static Scheduler mainThread() {
        return mainScheduler;
    }
}
