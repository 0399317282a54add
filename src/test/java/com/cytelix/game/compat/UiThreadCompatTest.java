package com.cytelix.game.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UiThreadCompatTest {

    @Test
    public void runNowFromAWorkerThreadRunsOnTheMainThread() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Thread.currentThread());
                    }
                });
            }
        });
        worker.start();
        worker.join();
        assertNull(ranOn.get());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
