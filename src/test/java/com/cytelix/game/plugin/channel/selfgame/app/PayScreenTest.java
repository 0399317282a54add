package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.rows;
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
import android.webkit.WebView;
import android.widget.TextView;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.app.helper.PlatfromCoinHelper;
import com.cytelix.union.common.AESession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

    @After
    public void takeTheCouponBack() {
        // Coupons 7 and 8 are the ids the tests add. They are removed from TestHost.server()'s
        // list so a later test's pay screen does not offer them.
        TestHost.server().coupons().removeIf(coupon -> Arrays.asList(7, 8).contains(coupon.get("id")));
    }

    private static long statusQueries(Player player, Object oid) {
        // Counts the status queries the server recorded for this order. oid goes through
        // String.valueOf because the recorded field is compared as a string.
        return player.server.requests().stream().filter(r -> "/v2/own/payment/order/status".equals(r.get(":path"))
                && String.valueOf(oid).equals(r.get("oid"))).count();
    }

    @Test
    public void theScreenShowsTheProductAndItsCloseReportsACancel() {
        Player player = new Player();
        player.quickRegister();
        Activity pay = player.openPay("60钻石", "6");
        // The name and price shown come from the product and amount passed to openPay.
        assertEquals("60钻石", text(pay, "tvPaymentName"));
        assertEquals("6元", text(pay, "tvPaymentPrice"));

        // Closing finishes the screen and reports a single cancel failure.
        tap(pay, "btnClosePay");
        assertTrue(pay.isFinishing());
        assertTrue(player.succeeded.isEmpty());
        assertEquals("用户取消", player.failed.get(0));
        assertEquals(1, player.failed.size());
    }

    @Test
    public void alipayOpensTheH5PageAndOnlyAPaidOrderReportsSuccessOnce() {
        Player player = new Player();
        player.quickRegister();
        Activity pay = player.openPay("60钻石", "6");
        tap(pay, "btnDoAlipay");
        // The order the Alipay tap created for this user; its oid names the H5 page and is the key
        // for the status queries below.
        Map<String, Object> order = player.lastOrder();
        assertEquals("alipay", order.get("payWay"));
        Activity h5 = player.launch(H5PayActivity.class);
        assertEquals(player.server.url() + "/pay/" + order.get("oid"),
                shadowOf((WebView) view(h5, "webView")).getLastLoadedUrl());

        // Closing the H5 page makes the pay screen query the order once. The unpaid order leaves
        // the screen open and reports nothing.
        tap(h5, "btnCloseH5Pay");
        await(() -> statusQueries(player, order.get("oid")) == 1 || advance(500));
        // settle gives a late answer time to arrive before asserting that nothing was reported.
        settle();
        assertFalse(pay.isFinishing());
        assertTrue(player.succeeded.isEmpty() && player.failed.isEmpty());

        // Continue pay reopens the H5 page. With status 2 set, the second close queries again and
        // ends with one success.
        tap(pay, "btnDoContinuePay");
        h5 = player.launch(H5PayActivity.class);
        order.put("status", 2);
        tap(h5, "btnCloseH5Pay");
        await(() -> !player.succeeded.isEmpty() || advance(500));
        settle();
        // Two status queries in all, one for each close of the H5 page.
        assertEquals(2, statusQueries(player, order.get("oid")));
        assertTrue(pay.isFinishing());
        assertEquals(1, player.succeeded.size());
        assertTrue(player.failed.isEmpty());
    }

    @Test
    public void wechatCreatesAWechatOrderOnTheH5Page() {
        Player player = new Player();
        player.quickRegister();
        Activity pay = player.openPay("60钻石", "6");
        // The WeChat button creates a wechat order. Its H5 screen gets the WECHAT extra and loads
        // the page with the server URL as its Referer header.
        tap(pay, "btnDoWxPay");

        assertEquals("wechat", player.lastOrder().get("payWay"));
        Activity h5 = player.launch(H5PayActivity.class);
        assertTrue(h5.getIntent().getBooleanExtra(H5PayActivity.WECHAT, false));
        assertEquals(player.server.url(), shadowOf((WebView) view(h5, "webView")).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /** A coupon of the game, taking the given yuan off a price of 5 yuan or more. */
    private static Map<String, Object> coupon(int id, int yuan) {
        // couponType 1 is the yuan-off kind, using discountValue with offValue 0. The rebate test
        // switches to type 2 and sets offValue.
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", id);
        coupon.put("couponName", "满5减" + yuan);
        coupon.put("couponType", 1);
        coupon.put("discountValue", yuan);
        coupon.put("offValue", 0);
        coupon.put("feeLimit", 5);
        coupon.put("endTime", "");
        coupon.put("gameName", "");
        coupon.put("status", 1);
        return coupon;
    }

    @Test
    public void theFirstUsableCouponLowersThePriceAndGoesWithTheOrder() {
        Player player = new Player();
        player.quickRegister();
        player.server.coupons().add(coupon(7, 1));
        Activity pay = player.openPay("60钻石", "6");
        // The coupon button shows only after the coupons have loaded, so it is awaited.
        await(() -> view(pay, "btnOpenDiscountPage1").getVisibility() == View.VISIBLE);
        assertEquals("已选择:¥1元券", text(pay, "btnOpenDiscountPage1"));
        // Coupon 7 is applied without a choice: 6 yuan minus 1 shows 5元.
        assertEquals("5元", text(pay, "tvPaymentPrice"));

        tap(pay, "btnDoAlipay");
        Map<String, Object> order = player.lastOrder();
        // The order carries the coupon id as the string "7" and a due amount of 5.0.
        assertEquals("7", order.get("coupon"));
        assertEquals(5.0, ((Number) order.get("due")).doubleValue(), 0.001);
    }

    @Test
    public void anotherCouponChosenOnItsPageLowersThePriceAndGoesWithTheOrder() {
        Player player = new Player();
        player.quickRegister();
        player.server.coupons().add(coupon(7, 1));
        player.server.coupons().add(coupon(8, 2));
        Activity pay = player.openPay("60钻石", "6");
        await(() -> view(pay, "btnOpenDiscountPage1").getVisibility() == View.VISIBLE);
        tap(pay, "btnOpenDiscountPage1");
        // Row 1 holds coupon 8; choosing it gives 6 - 2 = 4 yuan.
        tick(pay, 1);
        tap(pay, "selector_discount_button");
        assertEquals("已选择:¥2元券", text(pay, "btnOpenDiscountPage1"));
        assertEquals("4元", text(pay, "tvPaymentPrice"));

        tap(pay, "btnDoAlipay");
        assertEquals("8", player.lastOrder().get("coupon"));
    }

    @Test
    public void aRebateCouponIsLabelledWithItsDecimalRate() {
        Player player = new Player();
        player.quickRegister();
        Map<String, Object> rebate = coupon(7, 0);
        // Type 2 with offValue 85 is labelled 8.5, both on the price page and on the coupon row.
        rebate.put("couponType", 2);
        rebate.put("offValue", 85);
        player.server.coupons().add(rebate);
        Activity pay = player.openPay("60钻石", "6");
        await(() -> view(pay, "btnOpenDiscountPage1").getVisibility() == View.VISIBLE);
        assertEquals("已选择:8.5折券", text(pay, "btnOpenDiscountPage1"));

        tap(pay, "btnOpenDiscountPage1");
        // The list is laid out first so the row's tv_money view exists.
        TextView label = rows(pay, "payDiscountRecyclerView").getChildAt(0)
                .findViewById(pay.getResources().getIdentifier("tv_money", "id", pay.getPackageName()));
        assertEquals("8.5折券", label.getText().toString());
    }

    /** Ticks (or unticks) the coupon of the given row on the coupon page. */
    private static void tick(Activity pay, int row) {
        // Clicking tv_money toggles the row; the list is laid out again so the change shows before
        // the next lookup.
        rows(pay, "payDiscountRecyclerView").getChildAt(row)
                .findViewById(pay.getResources().getIdentifier("tv_money", "id", pay.getPackageName())).performClick();
        rows(pay, "payDiscountRecyclerView");
    }

    /** The page of the pay screen in front. */
    private static int page(Activity pay) {
        ViewGroup pages = (ViewGroup) view(pay, "layoutPayContainer");
        // Same rule as the login screen's pages: the index of the first visible child, or -1.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /** Gives a new user 10 platform coins, bought by a paid coin order. */
    private static void tenCoins(Player player) {
        // The paid coin order (status 2, fee 10.0) is put straight into the server under "coins-"
        // plus the user id.
        UserParam user = player.quickRegister();
        Map<String, Object> bought = new HashMap<>();
        bought.put("oid", "coins-" + user.getUserId());
        bought.put("uid", user.getUserId());
        bought.put("kind", "coin");
        bought.put("fee", 10.0);
        bought.put("coins", 0);
        bought.put("status", 2);
        player.server.orders().put((String) bought.get("oid"), bought);
        // Fetches the user's info again; the wait holds until the session shows 10 coins.
        PlatfromCoinHelper.reflushUserInfo();
        await(() -> AESession.getPlatfromCoin() == 10);
    }

    @Test
    public void backOnTheBackupResultPageCancelsTheOrderOnceConfirmed() {
        Player player = new Player();
        player.quickRegister();
        // Player.openPay rewrites the intent's screen extra so the backup class draws the screen.
        Activity pay = player.openPay("60钻石", "6", PayActivity_backup.class);
        tap(pay, "btnDoAlipay");
        Map<String, Object> order = player.lastOrder();
        // Page 2 of the pay container is the one the backup screen shows after the Alipay tap.
        await(() -> page(pay) == 2);
        // Back asks for confirmation in a dialog. Confirming sets the order to status 3, finishes
        // the screen and reports one cancel.
        pay.onBackPressed();
        Player.tapOnAlert(pay, "pay_activity_cancel_order_dialog", "取消订单");
        await(() -> Integer.valueOf(3).equals(order.get("status")) && pay.isFinishing());
        assertEquals(Arrays.asList("用户取消"), player.failed);
    }

    @Test
    public void aCoinCountBeyondAnIntIsRefusedAsMoreThanOwned() {
        Player player = new Player();
        player.quickRegister();
        Activity pay = player.openPay("60钻石", "6");
        tap(pay, "tv_platfrom_coin");
        // Eleven nines exceed Integer.MAX_VALUE (2147483647), yet the answer is the same toast as
        // for more coins than owned.
        type(pay, "et_count", "99999999999");
        tap(pay, "btn_confirm");
        assertEquals("平台币数量不得大于拥有的", toast());
    }

    @Test
    public void anUncheckedButUnconfirmedCouponStillBarsThePlatformCoins() {
        Player player = new Player();
        player.quickRegister();
        player.server.coupons().add(coupon(7, 1));
        Activity pay = player.openPay("60钻石", "6");
        await(() -> view(pay, "btnOpenDiscountPage1").getVisibility() == View.VISIBLE);
        tap(pay, "btnOpenDiscountPage1");
        // Ticking row 0 twice unticks it without confirming. Going back leaves the coupon in
        // force, so the coin tap is refused and page 0 stays in front.
        tick(pay, 0);
        tick(pay, 0);
        tap(pay, "btnBackToPayInfo");
        tap(pay, "tv_platfrom_coin");
        assertEquals("优惠券和平台币不可同时使用！", toast());
        assertEquals(0, page(pay));
    }

    @Test
    public void theBackupScreenReportsAPaidOrderAndAFreePayAsSuccessOnly() {
        Player player = new Player();
        // Ten coins leave enough for the second, coin-paid purchase of 6.
        tenCoins(player);
        Activity pay = player.openPay("60钻石", "6", PayActivity_backup.class);
        tap(pay, "btnDoAlipay");
        player.lastOrder().put("status", 2);
        await(() -> page(pay) == 2);
        // Runs the backup screen's static sAction directly; with status 2 already set, it leads to
        // the single success asserted below.
        PayActivity_backup.sAction.run();
        await(() -> !player.succeeded.isEmpty() || advance(500));
        settle();
        assertTrue(pay.isFinishing());
        assertEquals(1, player.succeeded.size());
        assertTrue(player.failed.isEmpty());

        // A second backup screen pays with 6 of the coins and completes through btn_free.
        Activity free = player.openPay("60钻石", "6", PayActivity_backup.class);
        tap(free, "tv_platfrom_coin");
        type(free, "et_count", "6");
        tap(free, "btn_confirm");
        tap(free, "btn_free");
        await(() -> !player.succeeded.isEmpty());
        assertTrue(player.failed.isEmpty());
    }

    @Test
    public void platformCoinsCoveringThePricePayForFreeAndReportSuccessOnce() {
        Player player = new Player();
        tenCoins(player);
        Activity pay = player.openPay("60钻石", "6");
        // The coin entry becomes visible only after the coins are loaded.
        await(() -> view(pay, "tv_platfrom_coin").getVisibility() == View.VISIBLE);

        tap(pay, "tv_platfrom_coin");
        type(pay, "et_count", "6");
        tap(pay, "btn_confirm");
        // Six coins cover the 6 yuan price, so the price shows 0.0元 and the Alipay button is gone.
        assertEquals("0.0元", text(pay, "tvPaymentPrice"));
        assertEquals(View.GONE, view(pay, "btnDoAlipay").getVisibility());

        tap(pay, "btn_free");
        Map<String, Object> order = player.lastOrder();
        // The free order records payWay free and 6 coins; the session balance then drops from 10
        // to 4.
        assertEquals("free", order.get("payWay"));
        assertEquals(6, ((Number) order.get("coins")).intValue());
        await(() -> !player.succeeded.isEmpty());
        assertTrue(player.failed.isEmpty());
        assertTrue(pay.isFinishing());
        await(() -> AESession.getPlatfromCoin() == 4);
    }
}
