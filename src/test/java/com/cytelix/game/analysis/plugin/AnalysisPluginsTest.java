/*
 * Checks that an analytics tracker registered by an Application subclass of App obeys the stats
 * switches in the init answer. The test app's onCreate runs App's own start-up and then
 * initializes AESession. The test then runs init twice against the TestHost server, first with the
 * stats disable flag set and then with it cleared. After each init it reports one paid order
 * through the SDK lifecycle and counts the pay-report log lines that the report produced.
 */
package com.cytelix.game.analysis.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.core.CoreSupport;
import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.GameParam;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.lifecycle.SDKLifecycle;
import com.cytelix.union.common.AESession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalysisPluginsTest.GameApp.class)
public class AnalysisPluginsTest {

    /** A game's Application that extends the SDK's App, as the manifest would name it. */
    public static class GameApp extends App {
        @Override
        public void onCreate() {
            super.onCreate();
            // AESession is initialized only after App's own onCreate has returned.
            AESession.init(this);
        }
    }

    /**
     * Counts the entries in the whole ShadowLog buffer whose message is exactly the pay-report
     * text, so callers compare counts taken before and after a call rather than using the total.
     */
    private static int payReports() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("TurboAgent:onPay".equals(item.msg)) n++;
        }
        return n;
    }

    /** Runs the init against the stand-in server, then reports a paid order through the SDK lifecycle. */
    private static int initThenPay(Activity activity) {
        List<Object[]> results = CoreSupport.record("onInitResult");
        DroidSdk.Game.init(activity, new GameParam());
        // Waits for the onInitResult lifecycle call, so that the stats from this init answer are
        // in force before the pay is reported.
        TestHost.await(() -> !results.isEmpty());
        int before = payReports();
        SDKLifecycle.manager().lifecycle().onPayResult(true, new PayParam().setOrderId("cp1").setProductAmount("6.00"));
        // Only the reports added by this one onPayResult call are returned, so log lines left by
        // earlier calls cancel out.
        return payReports() - before;
    }

    @Test
    public void pluginsRegisteredByTheAppFollowTheServersStatsSwitches() {
        CoreSupport.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> stats = new HashMap<>();
        stats.put("disableKuaishou", true);
        stats.put("kuaishouAppId", "ks1");
        stats.put("kuaishouAppName", "game");
        // Makes the init answer carry this stats object; the finally block removes it so later
        // tests get an answer without it.
        TestHost.server().initData().put("stats", stats);
        try {
            int off = initThenPay(activity);
            // For the second run the disable flag is cleared, so this App's tracker should report
            // the pay.
            stats.put("disableKuaishou", false);
            int on = initThenPay(activity);
            // Trackers left switched on by earlier tests count in both; this App's tracker only in the second.
            assertEquals(1, on - off);
        } finally {
            TestHost.server().initData().remove("stats");
        }
    }
}
