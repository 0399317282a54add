package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.settle;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tap;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.text;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.toast;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.type;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.db.DBGame;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;

import org.joor.Reflect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Index of the first visible child of the login container, or -1 if none is visible. The tests
     * treat it as the page in front: 5 on a fresh device, 4 once an account is saved.
     */
    private static int page(Activity login) {
        ViewGroup pages = (ViewGroup) view(login, "layoutLoginContainer");
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /**
     * Counts the recorded requests whose :path field equals path. Comparing the count before and
     * after an action shows whether the screen sent anything.
     */
    private static long requests(Player player, String path) {
        return player.server.requests().stream().filter(r -> path.equals(r.get(":path"))).count();
    }

    /** The game's user after one success and no failure. */
    private static UserParam loggedIn(Player player) {
        // Checking both sizes first makes a duplicate success or a stray failure fail the test,
        // instead of being hidden by get(0).
        assertEquals(1, player.succeeded.size());
        assertTrue(player.failed.isEmpty());
        return (UserParam) player.succeeded.get(0);
    }

    @Test
    public void quickRegisterLogsTheNewAccountInOnce() {
        Player player = new Player();
        Activity login = player.openLogin();
        // On a fresh device with no saved account, the screen opens on child 5.
        assertEquals(5, page(login));

        tap(login, "btnQuickRegisterInFirstLoginPage");
        // advance returns false, so each failed poll moves the main clock on by 500 ms, letting
        // the register's delayed steps run.
        await(() -> !player.succeeded.isEmpty() || advance(500));
        // A further 5 s lets any delayed second login fire, so loggedIn's size check catches a
        // duplicate success.
        advance(5000);

        UserParam user = loggedIn(player);
        Map<String, Object> account = player.server.users().get(user.getUserId());
        // The name shown in the register field must be the one the server stored for the returned
        // user id.
        assertEquals(text(login, "edtNameRegisterAccount"), account.get("name"));
        assertFalse(user.getUserToken().isEmpty());
        assertTrue(user.isRegister());
        assertTrue(login.isFinishing());
    }

    @Test
    public void otherLoginStopsTheAutoLoginAndANameLoginNeedsTheRightPassword() {
        Player player = new Player();
        UserParam user = player.quickRegister();
        Activity login = player.openLogin();
        // With a saved account the screen opens on the auto-login page, child 4.
        assertEquals(4, page(login));

        tap(login, "btnOpenNameLoginPage");
        // Waiting past the auto-login delay shows the tap cancelled it: the name page (child 0)
        // stays in front and nothing succeeded.
        advance(5000);
        assertEquals(0, page(login));
        assertTrue(player.succeeded.isEmpty());

        // The name field keeps the saved account's name, so only the password changes here.
        type(login, "edtNameLoginPassword", "wrong-password");
        tap(login, "btnStartNameLogin");
        await(() -> "密码错误".equals(toast()));
        assertTrue(player.succeeded.isEmpty());

        // The right password is read back from the server's record of the quick-registered user.
        type(login, "edtNameLoginPassword", (String) player.server.users().get(user.getUserId()).get("password"));
        tap(login, "btnStartNameLogin");
        await(() -> !player.succeeded.isEmpty());
        assertEquals(user.getUserId(), loggedIn(player).getUserId());
    }

    @Test
    public void aShortNameOrPasswordIsRefusedBeforeAnyRequest() {
        Player player = new Player();
        Activity login = player.openLogin();
        tap(login, "btnOpenNameLoginPageInFirstLoginPage");
        // The baseline is taken after the page opens, so requests made while opening the screen
        // are excluded.
        long logins = requests(player, "/v2/own/user/login");

        // Three characters is below the name rule, while the password is long enough, so only the
        // name check fires.
        type(login, "edtNameLoginName", "abc");
        type(login, "edtNameLoginPassword", "123456");
        tap(login, "btnStartNameLogin");
        assertEquals("请输入6-20位用户名或11位手机号", toast());

        type(login, "edtNameLoginName", "player01");
        type(login, "edtNameLoginPassword", "123");
        tap(login, "btnStartNameLogin");
        assertEquals("请输入6-20位登录密码", toast());
        // settle runs the main thread for 300 ms, so any request sent anyway would be recorded
        // before the counts are compared.
        settle();
        assertEquals(logins, requests(player, "/v2/own/user/login"));
    }

    @Test
    public void aSavedAccountLogsInByItselfAfterFourSeconds() {
        Player player = new Player();
        UserParam user = player.quickRegister();
        Activity login = player.openLogin();
        // The auto-login page shows the saved account's name, the same one prefilled in the name
        // login field.
        assertEquals(text(login, "edtNameLoginName"), text(login, "tvAutoUserName"));

        // No tap is made; each failed poll advances the clock by 1 s until the saved account logs
        // in by itself.
        await(() -> !player.succeeded.isEmpty() || advance(1000));
        assertEquals(user.getUserId(), loggedIn(player).getUserId());
        // isRegister is false because this logs in an existing account, unlike the quick register
        // test.
        assertFalse(loggedIn(player).isRegister());
    }

    @Test
    public void aNameRegisterRefusesATakenNameAndRegistersAFreeOne() {
        Player player = new Player();
        UserParam first = player.quickRegister();
        // The name the server stored for the first account, reused to hit the taken-name case.
        String taken = (String) player.server.users().get(first.getUserId()).get("name");
        Activity login = player.openLogin();
        // After leaving the auto-login page, the next step shows the register page by calling
        // showNameRegisterPage on the screen's mDynamic object, read by reflection, rather than by
        // a tap.
        tap(login, "btnOpenNameLoginPage");
        ((LoginActivity) Reflect.on(login).get("mDynamic")).showNameRegisterPage();

        type(login, "edtNameRegisterAccount", taken);
        type(login, "edtNameRegisterPassword", "secret1");
        tap(login, "btnNameRegister");
        await(() -> "用户名已存在".equals(toast()));

        // A fresh name from the nanosecond clock modulo 100000, e.g. player_4211. The password
        // typed earlier stays in its field.
        type(login, "edtNameRegisterAccount", "player_" + System.nanoTime() % 100000);
        tap(login, "btnNameRegister");
        await(() -> !player.succeeded.isEmpty() || advance(500));
        assertEquals("secret1", player.server.users().get(loggedIn(player).getUserId()).get("password"));
    }

    @Test
    public void aMobileRegistersWithItsSmsCode() {
        Player player = new Player();
        Activity login = player.openLogin();
        tap(login, "btnOpenMobileRegisterPageInFirstLoginPage");
        // The mobile register page is child 1.
        assertEquals(1, page(login));

        String number = Player.newMobile();
        type(login, "edtMobileRegisterPhone", number);
        // Tapping the code field's label asks for an SMS code; after the success toast the label
        // is disabled.
        tap(login, "edtMobileRegisterPhoneCheckCode");
        await(() -> "验证码获取成功".equals(toast()));
        assertFalse(((InputLayout) view(login, "edtMobileRegisterPhoneCheckCode")).textView().isEnabled());

        type(login, "edtMobileRegisterPhoneCheckCode", player.server.smsCode(number));
        // A password holding a quote and a backslash must be stored exactly as typed.
        type(login, "edtMobileRegisterPassword", "se\"c\\ret1");
        tap(login, "btnMobileRegister");
        await(() -> !player.succeeded.isEmpty() || advance(500));
        Map<String, Object> account = player.server.users().get(loggedIn(player).getUserId());
        assertEquals(number, account.get("mobile"));
        assertEquals("se\"c\\ret1", account.get("password"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        Player player = new Player();
        Activity login = player.openLogin();
        tap(login, "btnOpenMobileRegisterPageInFirstLoginPage");
        String number = Player.newMobile();
        type(login, "edtMobileRegisterPhone", number);
        tap(login, "edtMobileRegisterPhoneCheckCode");
        // Here the wait is on the server having sent a code, not on the toast.
        await(() -> player.server.smsCode(number) != null);
        type(login, "edtMobileRegisterPhoneCheckCode", player.server.smsCode(number));
        type(login, "edtMobileRegisterPassword", "secret1");
        tap(login, "btnMobileRegister");
        await(() -> !player.succeeded.isEmpty() || advance(500));
        String uid = loggedIn(player).getUserId();

        // Reopening login finds the new account saved, so other login is tapped before the
        // forgotten-password page.
        login = player.openLogin();
        tap(login, "btnOpenNameLoginPage");
        tap(login, "btnOpenMissPasswordPage");
        type(login, "edtMissPasswordMobile", number);
        tap(login, "edtMissPasswordMobileCheckCode");
        await(() -> "验证码获取成功".equals(toast()));
        type(login, "edtMissPasswordMobileCheckCode", player.server.smsCode(number));
        type(login, "edtMissPasswordNewPassword", "secret2");
        tap(login, "btnResetPassword");
        await(() -> "密码修改成功".equals(toast()));

        // After the reset toast the screen is back on the name login page, child 0.
        assertEquals(0, page(login));
        assertEquals("secret2", player.server.users().get(uid).get("password"));
    }

    @Test
    public void aSavedAccountIsChosenFromTheDropDown() {
        Player player = new Player();
        // Two saved accounts, so the drop-down has a row whose name differs from the one shown.
        player.quickRegister();
        player.quickRegister();
        Activity login = player.openLogin();
        tap(login, "btnOpenNameLoginPage");
        String shown = text(login, "edtNameLoginName");

        // The InputLayout's image view is the drop-down arrow; it becomes visible only later, so
        // it is awaited.
        View arrow = ((InputLayout) view(login, "edtNameLoginName")).imageView();
        await(() -> arrow.getVisibility() == View.VISIBLE);
        arrow.performClick();
        // The list is Robolectric's latest popup content. It is measured and laid out at 600 by
        // 600 px so its rows exist as children.
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 600, 600);
        // Takes row 0 unless it holds the name already shown, then row 1.
        TextView other = (TextView) list.getChildAt(0);
        if (shown.equals(other.getText().toString())) other = (TextView) list.getChildAt(1);
        String name = other.getText().toString();
        other.performClick();
        assertEquals(name, text(login, "edtNameLoginName"));

        tap(login, "btnStartNameLogin");
        await(() -> !player.succeeded.isEmpty());
        assertEquals(name, player.server.users().get(loggedIn(player).getUserId()).get("name"));
    }

    @Test
    public void aSavedThirdPartyAccountLogsInFromTheRolePage() {
        Player player = new Player();
        // Writes a saved third-party account straight into the database. The role name shown later
        // is one of these arguments.
        DBGame.writeChannelUserInfoToDataBase("xt-1", "open-1", "", "", "", "", "", "剑客", "一区", "xt",
                "", "", "", "");
        Activity login = player.openLogin();
        // With such a record the screen opens on the role page, child 6.
        assertEquals(6, page(login));

        // rows lays the list out so that its first row exists and can be clicked.
        ViewGroup roles = Player.rows(login, "roleRecyclerView");
        assertEquals("剑客", findText(roles, "剑客").getText().toString());
        roles.getChildAt(0).performClick();
        await(() -> !player.succeeded.isEmpty());
        assertEquals("open-1", player.server.users().get(loggedIn(player).getUserId()).get("openId"));
    }

    @Test
    public void theAgreementOpensTheUserProtocolPage() {
        Player player = new Player();
        Activity login = player.openLogin();
        tap(login, "btnOpenUserAgentInFirstLoginPage");

        Activity agreement = player.launch(UserAgentActivity.class);
        // Both the extra passed to the screen and the page its web view loaded are the server's
        // base URL plus /agreement.
        assertEquals(player.server.url() + "/agreement", agreement.getIntent().getStringExtra("userAgentUrl"));
        assertEquals(player.server.url() + "/agreement",
                shadowOf((android.webkit.WebView) view(agreement, "webView")).getLastLoadedUrl());
    }

    @Test
    public void backOnTheFirstPageReportsTheCancelOnly() {
        Player player = new Player();
        Activity login = player.openLogin();
        // Back on the first page finishes the screen and reports exactly one failure, the cancel
        // message, and no success.
        login.onBackPressed();

        assertTrue(login.isFinishing());
        assertTrue(player.succeeded.isEmpty());
        assertEquals(1, player.failed.size());
        assertEquals("用户取消", player.failed.get(0));
    }
}
