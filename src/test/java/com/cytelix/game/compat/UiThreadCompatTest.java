/*
 * Covers three compat helpers under Robolectric. UiThreadCompat.runNow called from a worker queues
 * its runnable on the main looper instead of running it on the worker. BitmapCompat.saveToAlbum
 * throws IllegalStateException when the host has no album to store the image. DownloadCompat's
 * manager leaves no file after a 404, and a download over a partial file ends with the server's
 * whole page.
 */
package com.cytelix.game.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.cytelix.union.common.AESession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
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
        // Right after the worker returns, the runnable has not run; it is only queued on the main
        // looper.
        assertNull(ranOn.get());

        // Running the main looper's queued work is what executes the runnable, on the main
        // looper's thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void anImageTheAlbumDoesNotStoreIsNoSave() {
        AESession.init(RuntimeEnvironment.getApplication());
        try {
            // A 4 by 4 ARGB bitmap is enough, since only the refusal is checked.
            BitmapCompat.saveToAlbum("t", "d", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            fail("the host has no album, yet the save went through");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void downloadsKeepOnlyTheServersFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agreement.html");
        String url = TestHost.server().url();
        try {
            // The 404 path must throw IOException and must not leave its error body behind as the
            // file.
            DownloadCompat.downloadManager().download(file, url + "/agreement/none.html");
            fail("a 404 saved as the file");
        } catch (IOException expected) {
        }
        assertFalse(file.exists());

        // a part left by an earlier try; the server ignores the range and sends the whole page
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // -1 marks the download as unfinished; onError sets 0, so the wait ends on either
        // callback.
        final AtomicLong completed = new AtomicLong(-1);
        DownloadCompat.downloadManager().download(file, url + "/agreement", new DownloadCompat.DownloadListener() {
            public void onStart(long fileSize) {
            }

            public void onProgressChanged(long fileSize, long downloadSize) {
            }

            public void onCompleted(long fileSize) {
                completed.set(fileSize);
            }

            public void onError(Throwable throwable) {
                completed.set(0);
            }
        });
        TestHost.await(() -> completed.get() >= 0);
        // The file length must equal the size reported on completion, and the file must start with
        // "<html>", so the three stale bytes were not kept in front of the page.
        assertEquals(completed.get(), file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("<html>"));
    }
}
