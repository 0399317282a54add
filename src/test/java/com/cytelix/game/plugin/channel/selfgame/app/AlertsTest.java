package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tapOnAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DialogFragment;

import com.cytelix.game.Constants;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.app.AlertLoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The dialogs the screens use: AlertApple's two buttons and the AlertLoading spinner. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private Activity game;
    private final List<String> clicked = new ArrayList<>();

    @Before
    public void startTheGame() {
        Constants.attatchApplication(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogFragment shown(String tag) {
        game.getFragmentManager().executePendingTransactions();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    private void ask(String tag) {
        new AlertApple().setTitle("退出登录").setContent("是否要退出当前账号?")
                .setPositiveButton("确定", (view, alert) -> clicked.add("确定"))
                .setNegativeButton("取消", (view, alert) -> clicked.add("取消"))
                .show(game, tag);
    }

    @Test
    public void eachButtonOfAnAppleAlertAnswersAndClosesIt() {
        ask("confirm");
        tapOnAlert(game, "confirm", "确定");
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
        AlertLoading loading = (AlertLoading) new AlertLoading().setTitle("与服务器通讯中").setBackPressable(false);
        loading.show(game, "loading");
        await(() -> shown("loading") != null && shown("loading").getView() != null);
        advance(500);
        assertNotNull(findText(shown("loading").getView(), "与服务器通讯中"));

        loading.dismiss();
        advance(500);
        assertNull(shown("loading"));
    }
}
