/*
 * Runs a Runnable in whatever way the implementation chooses.
 */
package com.cytelix.game.rxlite.scheduler;

public interface Scheduler {
    void schedule(Runnable runnable);
}
