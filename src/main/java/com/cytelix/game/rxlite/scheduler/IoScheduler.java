/*
 * A scheduler backed by a fixed pool of threads. Each scheduled runnable waits in the executor's
 * queue until a thread is free.
 */
package com.cytelix.game.rxlite.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on a fixed pool of daemon threads.
 */
class IoScheduler implements Scheduler {
    private final ExecutorService executor;

    IoScheduler(int threads) {
        // Math.max keeps at least one thread, because Executors rejects a fixed pool of zero
        // threads.
        executor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "rxlite-io");
                // Daemon threads do not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void schedule(Runnable runnable) {
        executor.execute(runnable);
    }
}
