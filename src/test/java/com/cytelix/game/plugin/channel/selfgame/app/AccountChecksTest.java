package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tap;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.toast;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.type;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.component.mobile.MobileConstract;
import com.cytelix.game.plugin.channel.selfgame.component.mobile.MobilePresenter;
import com.cytelix.game.plugin.channel.selfgame.component.pay.PayConstract;
import com.cytelix.game.plugin.channel.selfgame.component.pay.PayPresenter;
import com.cytelix.game.plugin.channel.selfgame.component.realname.RealNameConstract;
import com.cytelix.game.plugin.channel.selfgame.component.realname.RealNamePresenter;
import com.cytelix.game.plugin.channel.selfgame.component.user.UserConstract;
import com.cytelix.game.plugin.channel.selfgame.component.user.UserPresenter;
import com.cytelix.game.preference.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The bind-mobile and real-name screens DelegateGame opens after a login. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @After
    public void noRealNameAsked() {
        TestHost.server().initData().remove("avoidIndulge");
        TestHost.server().initData().remove("forceAvoidIndulge");
    }

    @Test
    public void theDailyMobileCheckBindsAMobileWithItsSmsCode() {
        Player player = new Player();
        // Sets the stored mobile-tip time before registering, so the daily mobile check starts
        // from a known stored value.
        Preferences.system().setLong(20000101L, "show_mobile_tip_time");
        UserParam user = player.quickRegister();
        Activity mobile = player.launch(MobileActivity.class);

        String number = Player.newMobile();
        type(mobile, "userMobileNumber", number);
        // Tapping the code view asks the server for an SMS code; the success toast comes after the
        // response, hence the wait.
        tap(mobile, "userMobileNumberCode");
        await(() -> "验证码获取成功".equals(toast()));
        type(mobile, "userMobileNumberCode", player.server.smsCode(number));
        tap(mobile, "startBindMobile");
        await(() -> "手机绑定成功".equals(toast()));

        // On success the screen finishes and the server records the number against the registered
        // user.
        assertTrue(mobile.isFinishing());
        assertEquals(number, player.server.users().get(user.getUserId()).get("mobile"));
    }

    @Test
    public void aForcedRealNameCannotBeClosedAndRefusesAnIdNotOf18Characters() {
        TestHost.server().initData().put("avoidIndulge", 1);
        TestHost.server().initData().put("forceAvoidIndulge", 1);
        Player player = new Player();
        UserParam user = player.quickRegister();
        Activity realName = player.launch(RealNameActivity.class);
        // A forced real-name screen hides its close control and ignores the back key, so it stays
        // open.
        assertEquals(View.GONE, view(realName, "closeRealName").getVisibility());
        realName.onBackPressed();
        assertFalse(realName.isFinishing());

        type(realName, "edtRealName", "张三");
        // This id has 17 characters. It is refused with a toast straight away, without waiting, so
        // the check runs before any request.
        type(realName, "edtRealNameCard", "11010519491231002");
        tap(realName, "btnBindRealName");
        assertEquals("请输入18位大陆身份证号码", toast());

        // The same id with an 18th character passes, and the server stores it as the user's id
        // number.
        type(realName, "edtRealNameCard", "11010519491231002X");
        tap(realName, "btnBindRealName");
        await(() -> "实名认证成功".equals(toast()));
        assertTrue(realName.isFinishing());
        assertEquals("11010519491231002X", player.server.users().get(user.getUserId()).get("idNo"));
    }

    /** The screen a presenter shows on; it lets go of it when the screen closes. */
    private static class Screen implements MobileConstract.View, RealNameConstract.View, UserConstract.View, PayConstract.View {
        public void showLoading(String message) {}
        public void hideLoading() {}
        public void showToast(String message) {}
        public void showIdentity() {}
    }

    @Test
    public void answersArrivingAfterTheScreenClosedStillReachTheirCallers() {
        Player player = new Player();
        String token = player.quickRegister().getUserToken();
        List<Boolean> answers = new CopyOnWriteArrayList<>();
        MobilePresenter mobile = new MobilePresenter();
        mobile.attach(new Screen());
        // Each request is started, and its presenter detached straight away, before any answer can
        // arrive.
        mobile.getBindMobileCode(Player.newMobile(), answers::add);
        mobile.detach();
        RealNamePresenter realName = new RealNamePresenter();
        realName.attach(new Screen());
        realName.realName("张三", "11010519491231002X", answers::add);
        realName.detach();
        UserPresenter user = new UserPresenter();
        user.attach(new Screen());
        user.sendMessage("你好", token, answers::add);
        user.detach();
        PayPresenter pay = new PayPresenter();
        pay.attach(new Screen());
        pay.queryOrderState(token, "none", answers::add);
        pay.detach();

        // Each answer adds one Boolean, so four means every callback arrived. Until then
        // advance(500) is evaluated and moves the clock, letting delayed answers be delivered.
        await(() -> answers.size() == 4 || advance(500));
    }
}
