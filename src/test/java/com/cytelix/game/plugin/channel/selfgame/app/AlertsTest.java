/*
 * Checks the dialog classes inside one plain Activity named game. Fragment-based alerts are shown
 * under a tag and found again through shown(tag) and viewOf. The Dialog-based alerts from the
 * common.alert package are shown with the shown(Dialog) overload, which returns their decor view.
 * Button callbacks and launch results are appended to the shared clicked list, whose order the
 * tests assert. The last test starts Rctivity through Rctivity.Builder and delivers results after
 * a recreate and after a new intent.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tapOnAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.cytelix.game.Constants;
import com.cytelix.game.app.Alert;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.app.AlertInput;
import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.app.AlertProgress;
import com.cytelix.game.app.Rctivity;
import com.cytelix.game.plugin.channel.selfgame.alert.AlertUpdate;
import com.cytelix.game.plugin.channel.selfgame.common.alert.AlertAnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialogs the screens use: AlertApple's two buttons and the AlertLoading spinner; their siblings; Rctivity. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private Activity game;
    private final List<String> clicked = new ArrayList<>();

    @Before
    public void startTheGame() {
        Constants.attatchApplication(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs pending fragment transactions first, because a shown alert is committed later; the
     * result is null when nothing is under the tag or it was removed.
     */
    private DialogFragment shown(String tag) {
        game.getFragmentManager().executePendingTransactions();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The view of the dialog shown under the tag, once it has one. */
    private View viewOf(String tag) {
        // A fragment can be found before its view is created, so both are awaited.
        await(() -> shown(tag) != null && shown(tag).getView() != null);
        return shown(tag).getView();
    }

    /**
     * Plain Dialogs are shown directly and searched through their window's decor view.
     */
    private static View shown(Dialog dialog) {
        dialog.show();
        return dialog.getWindow().getDecorView();
    }

    private static final String LINK = "<a href='http://127.0.0.1/notice'>详情</a>";

    private void ask(String tag) {
        // Each button appends its own label, so the order of clicked shows which button answered.
        new AlertApple().setTitle("退出登录").setContent("是否要退出当前账号?")
                .setPositiveButton("确定", (view, alert) -> clicked.add("确定"))
                .setNegativeButton("取消", (view, alert) -> clicked.add("取消"))
                .show(game, tag);
    }

    @Test
    public void eachButtonOfAnAppleAlertAnswersAndClosesIt() {
        ask("confirm");
        tapOnAlert(game, "confirm", "确定");
        // Moves the clock 500 ms before checking, letting the alert's removal complete.
        advance(500);
        assertNull(shown("confirm"));

        ask("cancel");
        tapOnAlert(game, "cancel", "取消");
        advance(500);
        assertNull(shown("cancel"));
        assertEquals(2, clicked.size());
        assertEquals("确定", clicked.get(0));
        assertEquals("取消", clicked.get(1));
    }

    @Test
    public void theLoadingAlertShowsItsTitleUntilDismissed() {
        // The cast is needed because setBackPressable returns a type wider than AlertLoading.
        AlertLoading loading = (AlertLoading) new AlertLoading().setTitle("与服务器通讯中").setBackPressable(false);
        loading.show(game, "loading");
        View view = viewOf("loading");
        // The title is searched after 500 ms on the clock, in the view captured when the alert
        // appeared.
        advance(500);
        assertNotNull(findText(view, "与服务器通讯中"));

        loading.dismiss();
        advance(500);
        assertNull(shown("loading"));
    }

    @Test
    public void htmlLinksStayTappableInSelectableContent() {
        // The same HTML link goes to three fragment alerts and to two Dialog-based ones from the
        // common.alert package.
        new AlertApple().setContent(LINK, Color.BLACK, true).show(game, "apple");
        new AlertInput().setContent(LINK, Color.BLACK, true).show(game, "input");
        new AlertUpdate().setContent(LINK, Color.BLACK, true).show(game, "update");
        List<View> views = new ArrayList<>(Arrays.asList(viewOf("apple"), viewOf("input"), viewOf("update")));
        views.add(shown(new AlertAnd(game).setContent(LINK, Color.BLACK, true)));
        views.add(shown(new com.cytelix.game.plugin.channel.selfgame.common.alert.AlertApple(game)
                .setContent(LINK, Color.BLACK, true)));
        for (View view : views) {
            // The link text must sit in a TextView whose movement method is LinkMovementMethod, so
            // a tap on it can reach the link.
            assertTrue(findText(view, "详情").getMovementMethod() instanceof LinkMovementMethod);
        }
    }

    @Test
    public void anAlertShownAgainAfterAnOutsideTapClosesOnOneAgain() {
        // Both alert types are shown twice under the same tag; the second round checks that a
        // click on the backdrop still closes an alert shown again.
        for (Alert alert : new Alert[]{new AlertApple().setTitle("退出登录"), new AlertLoading().setTitle("加载中")}) {
            for (int i = 0; i < 2; i++) {
                alert.show(game, "outside");
                View backdrop = viewOf("outside");
                assertTrue(backdrop.isClickable());
                backdrop.performClick();
                advance(500);
                assertNull(shown("outside"));
            }
        }
    }

    @Test
    public void aProgressSetBeforeShowingShowsAsThatPercentage() {
        // A progress of 5 must read "5.00%", with two decimals, even when set before the alert is
        // shown; the Dialog-based AlertProgress must also show its title.
        new AlertProgress().setProgress(5).show(game, "progress");
        assertNotNull(findText(viewOf("progress"), "5.00%"));
        View download = shown(new com.cytelix.game.plugin.channel.selfgame.common.alert.AlertProgress(game)
                .setTitle("下载中").setProgress(5));
        assertNotNull(findText(download, "下载中"));
        assertNotNull(findText(download, "5.00%"));
    }

    @Test
    public void selfPublishButtonsTellWhichWasTappedAndThePasswordIsMaskedAndDelivered() {
        List<Integer> which = new ArrayList<>();
        // One listener serves both buttons, so the recorded button constants show which one was
        // tapped, in order.
        DialogInterface.OnClickListener both = (dialog, button) -> which.add(button);
        View apple = shown(new com.cytelix.game.plugin.channel.selfgame.common.alert.AlertApple(game)
                .setPositiveButton("确定", both).setNegativeButton("取消", both));
        findText(apple, "确定").performClick();
        findText(apple, "取消").performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), which);

        com.cytelix.game.plugin.channel.selfgame.common.alert.AlertInput input =
                new com.cytelix.game.plugin.channel.selfgame.common.alert.AlertInput(game);
        input.setPositiveButton((dialog, button) -> clicked.add(input.getEditText().getText().toString()));
        View prompt = shown(input);
        // The input must be a text field with the password variation, so the typed text is masked.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getEditText().getInputType());
        input.getEditText().setText("secret123");
        findText(prompt, "确定").performClick();
        // The positive button delivers the typed text and closes the dialog.
        assertEquals(Arrays.asList("secret123"), clicked);
        assertFalse(input.isShowing());
    }

    /** Starts a remote launch of the given request code, its result noted under the name; returns Rctivity's intent. */
    private Intent launch(String name, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        Rctivity.Builder.waitForResult(result -> clicked.add(name + " " + result.getRequestCode()), null)
                .startActivityForResult(app, new Intent("pick"), requestCode);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aRemoteLaunchAnswersItsWaiterAfterARecreateAndThroughANewIntent() {
        // The first Rctivity is recreated before its result arrives, so its waiter must survive
        // the recreate.
        ActivityController<Rctivity> remote = Robolectric.buildActivity(Rctivity.class, launch("first", 1)).setup();
        remote.recreate();
        shadowOf(remote.get()).callOnActivityResult(1, Activity.RESULT_OK, null);

        remote = Robolectric.buildActivity(Rctivity.class, launch("second", 2)).setup();
        // The third launch arrives as a new intent to the second Rctivity. The result for request
        // code 3 must answer the third waiter, and the second launch, given no result, must record
        // nothing.
        remote.newIntent(launch("third", 3));
        shadowOf(remote.get()).callOnActivityResult(3, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("first 1", "third 3"), clicked);
    }
}
