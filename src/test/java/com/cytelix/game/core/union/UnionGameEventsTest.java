/*
 * Drives DroidSdk.Game's role, logout, exit and execute calls and checks the event codes each one
 * publishes to a receiver registered in setUp. A role report the server accepts gives 26, and one
 * it refuses gives 27 with the server's message. Logout gives 13, and a confirmed or cancelled
 * exit dialog gives 15 or 16. Execute gives 20 with the same param object, and gives 21 with the
 * function name and reason when the channel reports failure. tearDown unregisters the receiver and
 * clears the session user.
 */
package com.cytelix.game.core.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.bus.Subscribe;
import com.cytelix.game.channel.selfgame.SelfPublishGame;
import com.cytelix.game.core.CoreSupport;
import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.union.common.AESession;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnionGameEventsTest {

    /**
     * Records arrivals in order: bare codes as Integers, codes with a message as strings, and the
     * SDKParam itself for code 20. It is a copy-on-write list, so the waits can read it while
     * deliveries add to it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    private final SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(13)
        void onLogout() {
            events.add(13);
        }

        @Subscribe(15)
        void onExit() {
            events.add(15);
        }

        @Subscribe(16)
        void onExitCanceled() {
            events.add(16);
        }

        @Subscribe(26)
        void onRoleReported() {
            events.add(26);
        }

        @Subscribe(27)
        void onRoleFailed(String message) {
            events.add("27 " + message);
        }

        @Subscribe(20)
        void onExecuted(SDKParam param) {
            events.add(param);
        }

        @Subscribe(21)
        void onExecuteFailed(SDKParam param, String reason) {
            events.add("21 " + param.getSdkFunction() + " " + reason);
        }
    };

    @Before
    public void setUp() {
        CoreSupport.boot();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DroidSdk.Game.registerSDKEventReceiver(receiver);
    }

    @After
    public void tearDown() {
        DroidSdk.Game.unregisterSDKEventReceiver(receiver);
        AESession.setUserParam(null);
    }

    /**
     * Builds a role with submit type 1 and fixed server and role ids; only the role name varies.
     */
    private static RoleParam role(String name) {
        return new RoleParam().setRoleSubmitType(1).setServerId("s1").setServerName("一区")
                .setRoleId("r1").setRoleName(name).setRoleLevel("10");
    }

    @Test
    public void roleReportReachesServerAndPublishes26() {
        final List<Object> answers = new CopyOnWriteArrayList<>();
        // The registration name is made unique per run from nanoTime modulo 10^8; a nanoTime
        // ending in 123456789 gives "core23456789".
        HttpClient.manager().nameRegister("core" + System.nanoTime() % 100000000, "secret1")
                .subscribe(new Consumer<JsonUser>() {
                    @Override
                    public void accept(JsonUser user) {
                        answers.add(user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        answers.add(throwable);
                    }
                });
        TestHost.await(() -> !answers.isEmpty());
        JsonUser user = (JsonUser) answers.get(0);
        assertTrue(user.message(), user.success());
        // The registered user's id and token become the session user, and the role report is sent
        // under that user.
        AESession.setUserParam(new UserParam().setUserId(user.getUserId()).setUserToken(user.getToken()));

        DroidSdk.Game.role(activity, role("剑客"));
        TestHost.await(() -> !events.isEmpty());

        assertEquals(26, events.get(0));
        // The server keeps each user's reported roles as a list of maps, and the first entry must
        // be this report.
        @SuppressWarnings("unchecked")
        List<Map<String, String>> roles = (List<Map<String, String>>) TestHost.server().users()
                .get(user.getUserId()).get("roles");
        assertEquals("剑客", roles.get(0).get("roleName"));
        assertEquals("一区", roles.get(0).get("serverName"));
    }

    @Test
    public void refusedRoleReportPublishes27WithTheServersMessage() {
        // The server does not know this token, so it refuses the report, and the 27 event carries
        // the start of the server's message.
        AESession.setUserParam(new UserParam().setUserId("1").setUserToken("no-such-token"));
        DroidSdk.Game.role(activity, role("剑客"));
        TestHost.await(() -> !events.isEmpty());
        assertTrue(String.valueOf(events.get(0)), String.valueOf(events.get(0)).startsWith("27 登录已失效"));
    }

    @Test
    public void logoutPublishes13() {
        DroidSdk.Game.logout(activity, new SDKParam());
        TestHost.await(() -> !events.isEmpty());
        assertEquals(13, events.get(0));
    }

    @Test
    public void exitAsksAndPublishes15WhenConfirmedOr16WhenCancelled() {
        // Cancel is pressed first and confirm second, so the events must be 16 followed by 15.
        for (String button : new String[]{"取消", "确定"}) {
            DroidSdk.Game.exit(activity, new SDKParam());
            TestHost.await(() -> activity.getFragmentManager()
                    .findFragmentByTag("game_activity_exit_dialog_fragment") != null);
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                    .findFragmentByTag("game_activity_exit_dialog_fragment");
            // Finds the button by its label in the dialog's view tree and clicks it; performClick
            // must report that a listener handled the click.
            assertTrue(TestHost.findText(dialog.getDialog().getWindow().getDecorView(), button).performClick());
            int expected = button.equals("取消") ? 1 : 2;
            TestHost.await(() -> events.size() == expected);
            // The dialog is dismissed and the test waits until its tag is gone, so the next exit
            // call's dialog is found by the tag rather than the old one.
            dialog.dismissAllowingStateLoss();
            TestHost.await(() -> activity.getFragmentManager()
                    .findFragmentByTag("game_activity_exit_dialog_fragment") == null);
        }
        assertEquals(Arrays.asList(16, 15), events);
    }

    @Test
    public void executePublishes20WithTheParam() {
        SDKParam param = new SDKParam().setFunction("singlePlayGame").put("singlePlayGame.way", "getWxShareUrl");
        DroidSdk.Game.execute(activity, param);
        TestHost.await(() -> !events.isEmpty());
        // The published object must be the caller's param, and the channel must have written the
        // share URL key into it.
        assertTrue(events.get(0) == param);
        assertTrue(param.contains("wechat.shareUrl"));
    }

    @Test
    public void failedExecutePublishes21WithParamAndReason() {
        // Both the channel field and the default DelegateGame are saved before the swap and put
        // back in finally, so later tests see the original channel.
        Object channel = Reflect.on(DroidSdk.Game).get("mChannelSdk");
        DelegateGame delegate = DelegateGame.defaultSdk();   // a new SelfPublishGame makes its own the default
        Reflect.on(DroidSdk.Game).set("mChannelSdk", new SelfPublishGame() {
            @Override
            public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
                // This channel fails every execute with a fixed reason, which must reach the 21
                // event unchanged.
                failed.accept("不支持");
            }
        });
        try {
            DroidSdk.Game.execute(activity, new SDKParam().setFunction("share"));
            TestHost.await(() -> !events.isEmpty());
            assertEquals("21 share 不支持", events.get(0));
        } finally {
            Reflect.on(DroidSdk.Game).set("mChannelSdk", channel);
            Reflect.onClass(DelegateGame.class).set("selfChannelGame", delegate);
        }
    }
}
