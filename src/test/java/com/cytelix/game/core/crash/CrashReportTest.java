/*
 * Checks the crash path set up by DroidSdk.Application.onCreate, which installs a CrashHandler as
 * the default uncaught exception handler. When the handler handles an exception, it first hands it
 * to the previous default handler and then starts CrashService. That service, run by hand here,
 * posts an error report to the server with platform, game and package ids, the message and a
 * device context, after which the process is killed.
 */
package com.cytelix.game.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.core.CoreSupport;
import com.cytelix.game.core.DroidSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsReportedBeforeTheProcessEnds() throws Exception {
        Application app = CoreSupport.boot();
        // The real default handler is saved and restored in finally; a recording handler is
        // installed first so CrashHandler has a previous handler to pass the crash to.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            DroidSdk.Application.onCreate(app);
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashHandler);
            int before = TestHost.server().errorReports().size();
            // Clears Robolectric's record of killed processes, so the final wasKilled check can
            // only pass because of this crash.
            ShadowProcess.clearKilledProcesses();

            IllegalStateException crash = new IllegalStateException("boom at level 3");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn.get(0));

            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(CrashService.class.getName(), started.getComponent().getClassName());
            // Robolectric only records the started service, so the service is built from the
            // recorded intent and its start command is run here.
            Robolectric.buildService(CrashService.class, started).create().startCommand(0, 1);
            TestHost.await(() -> TestHost.server().errorReports().size() > before);

            // The report at index "before" is the first one added by this crash.
            Map<String, String> report = TestHost.server().errorReports().get(before);
            assertEquals("android", report.get("platform"));
            assertEquals("1", report.get("gameid"));
            assertEquals("1001", report.get("pkgid"));
            assertTrue(report.get("error").contains("boom at level 3"));
            JSONObject context = new JSONObject(report.get("context"));
            // Context values have their spaces removed; a manufacturer "A B" is expected as "AB".
            assertEquals(Build.MANUFACTURER.replace(" ", ""), context.getString("manufacture"));
            assertEquals(Build.VERSION.RELEASE.replace(" ", ""), context.getString("os"));
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), context.getString("osVersion"));
            TestHost.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
