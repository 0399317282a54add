/*
 * Runs DroidSdk.Game.init against the TestHost server and checks where the answer lands. These are
 * the code-1 subscriber on the main thread, a single onInitResult lifecycle call with true, the
 * CJInit cached in JacksonManager and the current activity in Constants. When the init data
 * carries a notice, a notify dialog fragment is shown as well. The requests sent after init began
 * must include the init path before the active path. A second test checks that an init without a
 * notice shows no dialog.
 */
package com.cytelix.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.bigun.aesdk.server.StandInServer;
import com.cytelix.game.Constants;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.bus.Subscribe;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.core.param.GameParam;
import com.cytelix.game.jackson.JacksonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void initReachesReceiverLifecycleCacheAndNotice() {
        CoreSupport.boot();
        StandInServer server = TestHost.server();
        // The notice is put into the server's init data; the finally block removes it so other
        // tests' inits carry none.
        server.initData().put("notice", "今晚22点停服维护");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final List<Boolean> inits = new CopyOnWriteArrayList<>();
            SDKEventReceiver receiver = new SDKEventReceiver() {
                @Subscribe(1)
                void onInit() {
                    inits.add(Looper.myLooper() == Looper.getMainLooper());
                }
            };
            List<Object[]> results = CoreSupport.record("onInitResult");
            DroidSdk.Game.registerSDKEventReceiver(receiver);

            // Records how many requests the server already holds, so only the requests caused by
            // this init are examined.
            int seen = server.requests().size();
            DroidSdk.Game.init(activity, new GameParam().setCanLogout(true).setCanSwitchAccount(true));
            TestHost.await(() -> !inits.isEmpty());

            assertTrue(inits.get(0));
            assertEquals(1, results.size());
            assertEquals(true, results.get(0)[0]);
            List<String> sent = paths(server, seen);
            // If the active path were never sent, its indexOf would be -1 and no index of the init
            // path would be below it, so this check also requires the active request.
            assertTrue(sent.toString(), sent.contains("/v2/own/android/init")
                    && sent.indexOf("/v2/own/android/init") < sent.indexOf("/v2/own/active"));
            CJInit init = JacksonManager.manager().get(CJInit.class);
            assertNotNull(init);
            assertTrue(init.success());
            assertEquals("今晚22点停服维护", init.getNotify());
            assertEquals(activity, Constants.getActivity());

            // The notice dialog appears after the init result, so the test waits for its fragment
            // tag before reading it.
            TestHost.await(() -> activity.getFragmentManager()
                    .findFragmentByTag("channel_splash_notify_dialog") != null);
            DialogFragment notice = (DialogFragment) activity.getFragmentManager()
                    .findFragmentByTag("channel_splash_notify_dialog");
            assertTrue(notice.getDialog().isShowing());
            DroidSdk.Game.unregisterSDKEventReceiver(receiver);
        } finally {
            server.initData().remove("notice");
        }
    }

    @Test
    public void emptyNoticeShowsNoDialog() {
        CoreSupport.boot();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> results = CoreSupport.record("onInitResult");
        DroidSdk.Game.init(activity, new GameParam());
        TestHost.await(() -> !results.isEmpty());
        TestHost.await(() -> true);
        // With no notice in the init data, no fragment with the notice dialog's tag may exist
        // after init completes.
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("channel_splash_notify_dialog"));
    }

    /** The paths of the requests the server received after the first ones it had seen. */
    private static List<String> paths(StandInServer server, int seen) {
        // Example: if seen is 3 and the server holds 5 requests, this returns the ":path" values
        // of the fourth and fifth requests.
        List<String> paths = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : server.requests().subList(seen, server.requests().size())) {
            paths.add(request.get(":path"));
        }
        return paths;
    }
}
