package com.cytelix.game.plugin.channel.selfgame;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The role report and the exit dialog, as a game calls them after login. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndExitTest extends SelfGameTestBase {
    private static final String EXIT_TAG = "game_activity_exit_dialog_fragment";

    @Before
    public void setUp() {
        initSdk();
        clearStoredAccount();
        login("guest");
    }

    /**
     * A role with every field set, so a test can remove one key and see the report refused for
     * that key alone.
     */
    private static RoleParam role() {
        return new RoleParam().setRoleSubmitType(1).setServerId("s1").setServerName("一区")
                .setRoleId("r1").setRoleName("勇者");
    }

    @Test
    public void roleWithoutARequiredKeyIsRefused() {
        RoleParam role = role();
        // With the role id removed, the report must be stopped on the device: a toast naming the
        // empty id, no request to the role endpoint, and no role event.
        role.remove(RoleParam.ROLE_ID);
        long reports = requestsTo("/v2/own/role-info");
        DroidSdk.Game.role(activity, role);
        advanceLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("角色ID为空"));
        assertEquals(reports, requestsTo("/v2/own/role-info"));
        // The prefix "role" covers both the "role" and "roleFailed:" events, so neither a success
        // nor a failure event may reach the game.
        assertTrue(events.stream().noneMatch(e -> e.startsWith("role")));
    }

    /**
     * Starts the exit with success and failure callbacks that write into results. It then runs the
     * main looper so the dialog fragment is added, and checks it by tag and prompt text before
     * returning it.
     */
    private DialogFragment exitDialog(List<String> results) {
        DelegateGame.defaultSdk().exit(activity, new SDKParam(),
                p -> results.add("succ"), message -> results.add("failed:" + message));
        advanceLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(EXIT_TAG);
        assertNotNull(dialog);
        assertNotNull(findText(dialog.getView(), "确定要离开我吗?"));
        return dialog;
    }

    @Test
    public void exitConfirmedSendsNormalExit() {
        List<String> results = new CopyOnWriteArrayList<>();
        long exits = requestsTo("/v2/addons/normal-exit");
        findText(exitDialog(results).getView(), "确定").performClick();
        // The normal-exit request is sent asynchronously after the tap, so the test waits for the
        // success callback before counting requests.
        await(() -> results.contains("succ"));
        assertEquals(exits + 1, requestsTo("/v2/addons/normal-exit"));
        // Exactly one result, so the confirm path must not also report a failure.
        assertEquals(1, results.size());
    }

    @Test
    public void exitCanceledReportsUserCancel() {
        List<String> results = new CopyOnWriteArrayList<>();
        long exits = requestsTo("/v2/addons/normal-exit");
        findText(exitDialog(results).getView(), "取消").performClick();
        advanceLooper();
        // Cancel must reach the failure callback with the user-cancel message and send no exit
        // request.
        assertEquals(Collections.singletonList("failed:用户取消"), results);
        assertEquals(exits, requestsTo("/v2/addons/normal-exit"));
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private static void advanceLooper() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
