package com.cytelix.game.plugin.channel.selfgame;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertMsg;
import com.cytelix.game.plugin.channel.selfgame.notify.Notify;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The heartbeat a login starts: polling, the lamp banner, an expired login, the under-age notice. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest extends SelfGameTestBase {
    private static final String HEART_BEAT = "/v2/own/user/heart-beat";
    /**
     * Pre-incremented before use, so the first lamp gets id 101 and each later lamp a new id.
     */
    private static int sLampId = 100;

    /**
     * JUnit runs the base class's setUpHost first, so the activity and server already exist when
     * initSdk runs.
     */
    @Before
    public void setUp() {
        initSdk();
        clearStoredAccount();
    }

    @After
    public void closeNotices() {
        // no button is pressed: they end the process
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // The banner is held in a static field, so it can outlive the test that showed it; it is
        // removed only while still attached, because getParent is null once detached.
        Notify banner = Reflect.on(Notify.class).get("mNotify");
        if (banner != null && banner.getParent() != null) {
            ((WindowManager) Reflect.on(banner).get("wm")).removeViewImmediate(banner);
        }
    }

    /**
     * Returns once exactly one more beat is likely to have been answered: it counts the requests
     * sent so far, then moves 61 s so the next 60 s tick falls inside the window.
     */
    private void nextBeat() {
        long before = requestsTo(HEART_BEAT);
        advance(Duration.ofSeconds(61));
        // The request can arrive after the clock move, so the count is polled rather than checked
        // once.
        await(() -> requestsTo(HEART_BEAT) > before);
        // The extra 10 ms lets work posted after the response ran, such as showing or removing the
        // banner.
        advance(Duration.ofMillis(10));
    }

    @Test
    public void pollsAfterLoginAndShowsTheLampNoticeUntilItIsEmptied() {
        Map<String, Object> lamp = new HashMap<>();
        lamp.put("id", ++sLampId);
        lamp.put("title", "维护公告");
        lamp.put("content", server.url() + "/agreement");
        lamp.put("positionWidth", "0.8");
        lamp.put("positionTop", "0.1");
        lamp.put("textColor", "#ffffffff");
        lamp.put("backgroundColor", "#75000000");
        lamp.put("isShow", true);
        // The lamp goes into the heartbeat answer before login, so the first beat already carries
        // it.
        server.heartBeatData().put("lamp", lamp);
        long beats = requestsTo(HEART_BEAT);
        login("guest");
        // At 30 s no beat has gone out yet, which shows the first poll waits for a full tick
        // rather than firing on login.
        advance(Duration.ofSeconds(30));
        assertEquals(beats, requestsTo(HEART_BEAT));

        nextBeat();
        // Waits until the banner exists, belongs to this activity and is attached to a window.
        await(() -> {
            Notify banner = Reflect.on(Notify.class).get("mNotify");
            return banner != null && banner.getContext() == activity && banner.getParent() != null;
        });
        Notify banner = Reflect.on(Notify.class).get("mNotify");
        // Child 1 of the banner is the view expected to hold the lamp title.
        assertEquals("维护公告", ((TextView) banner.getChildAt(1)).getText().toString());

        // The same map object is still held in the server's heartbeat data, so removing the title
        // changes the next answer; the banner must then be detached.
        lamp.remove("title");
        nextBeat();
        assertNull(banner.getParent());
    }

    @Test
    public void expiredLoginShowsLoginInvalid() {
        String uid = login("guest");
        // Overwrites the saved token, so the next beat is sent with a token the server does not
        // accept.
        DelegateGame.defaultSdk().saveUserWithRoleInfo(new UserParam().setUserId(uid).setUserToken("expired"), null);

        nextBeat();
        await(() -> activity.getFragmentManager()
                .findFragmentByTag("game_activity_exit_heart_beat_dialog_fragment") != null);
        DialogFragment alert = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("game_activity_exit_heart_beat_dialog_fragment");
        assertNotNull(findText(alert.getView(), "登录失效"));
    }

    @Test
    public void underAgeNoticeShowsTheMessageDialog() {
        Map<String, Object> notice = new HashMap<>();
        notice.put("showMinorNotice", 1);
        // limitTime 3 is expected to appear as the 3 in the dialog's accumulated-login text.
        notice.put("limitTime", 3);
        server.heartBeatData().put("showMinorLoginNotice", notice);
        login("guest");
        // Checked before any beat, so the dialog can only come from the heartbeat answer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertMsg);

        nextBeat();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertMsg && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "您已经累计登陆3小时"));
        assertNotNull(findText(dialog.getWindow().getDecorView(), "退出游戏"));
    }
}
