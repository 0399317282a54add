package com.cytelix.game.plugin.channel.selfgame;

import static com.bigun.aesdk.TestHost.await;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.bigun.aesdk.server.StandInServer;
import com.cytelix.game.Constants;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.bus.Subscribe;
import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.preference.Preferences;
import com.cytelix.union.common.AESession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A game activity hosting the SDK against the stand-in server, with the game's view of the SDK events. */
public abstract class SelfGameTestBase {
    /**
     * Static, so it keeps rising across every guest login made in the same run.
     */
    private static long sLastAccountTime;

    protected Application app;
    protected StandInServer server;
    protected Activity activity;
    /**
     * Appended by Receiver and read by await conditions and stream checks in tests, so a
     * copy-on-write list is used to read it while it may grow.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    private Receiver receiver;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.install(app);
        AESession.init(app);
        Constants.attatchApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        receiver = new Receiver();
    }

    @After
    public void tearDownHost() {
        // Logout comes before the receiver is detached and the server data cleared; the comment on
        // this line says it is what stops the heartbeat.
        DroidSdk.Game.logout(activity, new SDKParam());   // stops the heartbeat
        receiver.detach();
        server.initData().clear();
        server.heartBeatData().clear();
    }

    /** The game's init, as a game calls it. */
    protected void initSdk() {
        DroidSdk.Game.init(activity, new SDKParam());
        await(() -> events.contains("init"));
    }

    /** A single-player game's login ("guest" or "quick"); returns the uid the game was told. */
    protected String login(String way) {
        if (way.equals("guest")) {
            // guest accounts are named after the clock: one distinct millisecond for each
            long now = ShadowSystemClock.currentTimeMillis();
            sLastAccountTime = Math.max(now, sLastAccountTime) + 1000;
            ShadowSystemClock.advanceBy(Duration.ofMillis(sLastAccountTime - now));
        }
        // Any new event ends the wait; the newest must be a login event, so a loginFailed entry
        // fails the test with its message.
        int before = events.size();
        DroidSdk.Game.login(activity, singlePlay(way));
        await(() -> events.size() > before);
        String last = events.get(events.size() - 1);
        if (!last.startsWith("login:")) fail("login failed: " + last);
        // Returns the part after the prefix: "login:u42" gives "u42".
        return last.substring("login:".length());
    }

    protected static SDKParam singlePlay(String way) {
        return new SDKParam().setFunction("singlePlayGame").put("singlePlayGame.way", way);
    }

    /**
     * Writes an empty string under each of the three stored account keys, so a quick login finds
     * nothing stored.
     */
    protected static void clearStoredAccount() {
        Preferences.system().setString("", "danji.game.user");
        Preferences.system().setString("", "danji.game.pawd");
        Preferences.system().setString("", "danji.game.union.id");
    }

    /** Moves the clock on (the heartbeat ticks every 60 s). */
    protected static void advance(Duration duration) {
        // Runs every task due within the duration and moves the clock by it, which is how the
        // tests let heartbeat ticks fire.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected long requestsTo(String path) {
        // Counts every request the server recorded whose ":path" header equals the path.
        return server.requests().stream().filter(r -> path.equals(r.get(":path"))).count();
    }

    /** The SDK screens the game activity started since the last call: "Name" or "Name:force=..." each. */
    protected List<String> screens() {
        List<String> found = new ArrayList<>();
        Intent intent;
        // Draining the started-activity queue means a second call reports only screens started
        // after the first.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // String.valueOf turns a missing extra into the text "null". The class name is then
            // cut after its last dot, so a name ending in ".RealNameActivity" with forceIntent
            // true becomes "RealNameActivity:force=true".
            String name = String.valueOf(intent.getStringExtra(Dctivity.DYNAMIC));
            name = name.substring(name.lastIndexOf('.') + 1);
            found.add(intent.hasExtra("forceIntent") ? name + ":force=" + intent.getBooleanExtra("forceIntent", false) : name);
        }
        return found;
    }

    /** What the game hears from the SDK. */
    public class Receiver extends SDKEventReceiver {
        @Subscribe(1)
        void init() { events.add("init"); }

        @Subscribe(4)
        void login(String uid, String token) { events.add("login:" + uid); }

        @Subscribe(5)
        void loginFailed(String message) { events.add("loginFailed:" + message); }

        @Subscribe(26)
        void role() { events.add("role"); }

        @Subscribe(27)
        void roleFailed(String message) { events.add("roleFailed:" + message); }

        @Subscribe(15)
        void exit() { events.add("exit"); }

        @Subscribe(16)
        void exitCanceled() { events.add("exitCanceled"); }
    }
}
