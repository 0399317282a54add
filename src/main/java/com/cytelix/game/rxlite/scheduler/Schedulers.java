/*
 * Holds one IoScheduler, sized by the processor count at class load.
 */
package com.cytelix.game.rxlite.scheduler;

public class Schedulers {
    private static final Scheduler ioScheduler = new IoScheduler(Runtime.getRuntime().availableProcessors());

    public static Scheduler io() {
        return ioScheduler;
    }
}
