/*
 * Drives the user centre end to end under Robolectric. Each test logs a freshly quick-registered
 * user in through the default channel and taps the floater to open the centre. It then works the
 * centre's pages by view name through the Player helpers and checks toasts, the index of the
 * visible page and the account map that the server on player keeps. Setup swaps the channel held
 * by the channel manager, and teardown puts the old one back, so no other test keeps the
 * self-publish channel. Coupons and gifts go through coupon() and gift(), which record them in
 * added so that teardown can take them off the server lists again.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.bigun.aesdk.TestHost.findText;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.advance;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.pull;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.rows;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tap;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tapOnAlert;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.text;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.toast;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.type;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytelix.game.app.Rctivity;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.floater.FloaterIcon;
import com.cytelix.union.common.AEApi;
import com.cytelix.union.common.AEChannelManager;
import com.cytelix.union.common.AEDefaultChannel;
import com.cytelix.union.common.AESession;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user centre as the floater opens it, with the self-publish channel (AEDefaultChannel) in charge. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private AEApi channel;
    private Player player;
    /**
     * The quick-registered user; its id is the key account() uses in the server's user map.
     */
    private UserParam user;
    /** Coupons and gifts a test gave the stand-in server. */
    private final List<Map<String, Object>> added = new ArrayList<>();

    /** The floater the game activity shows after a login. */
    static View floater(Player player) {
        return floater(player.game);
    }

    /** The floater FloaterIcon keeps for the activity. */
    static View floater(Activity activity) {
        // Reads FloaterIcon's private static map named views by reflection and looks the activity
        // up in it; the cast yields null when the activity has no entry.
        return (View) Reflect.on(FloaterIcon.class).<Map<Activity, ?>>get("views").get(activity);
    }

    /**
     * Sends one event at view-local x, y with down and event times of 0; openUserCentre pairs a
     * down and an up at one point, while the bottom-zone test puts a move between them to drag.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Taps the floater with a down and an up at (10, 10), takes the user centre activity from
     * Player.launch, then runs advance(300) before handing it to the caller.
     */
    static Activity openUserCentre(Player player) {
        View floater = floater(player);
        touch(floater, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floater, MotionEvent.ACTION_UP, 10, 10);
        Activity centre = player.launch(UserActivity.class);
        advance(300);
        return centre;
    }

    /**
     * Returns the index of the first visible child of the page container, or -1 if none is
     * visible; tests compare it with fixed indexes (1 for password, 8 for messages, 9 for coins),
     * so reordering the container's children breaks them.
     */
    static int page(Activity centre) {
        ViewGroup pages = (ViewGroup) view(centre, "userCenterPageContainer");
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /**
     * Tests assert false here after a load, to check that the spinner was stopped once the list
     * showed.
     */
    static boolean refreshing(Activity screen, String name) {
        return ((SwipeRefreshLayout) view(screen, name)).isRefreshing();
    }

    /**
     * The user's entry in the server's map, keyed by id; its name, password, mobile and idNo are
     * what the tests compare with the UI.
     */
    private Map<String, Object> account() {
        return player.server.users().get(user.getUserId());
    }

    @Before
    public void logInWithTheSelfPublishChannel() {
        // Kept so that teardown can restore whatever channel the manager held before.
        channel = AEChannelManager.getInstance().Channel();
        // Overwrites the private channel field so the self-publish flow runs whatever channel the
        // manager chose at start.
        Reflect.on(AEChannelManager.getInstance()).set("mChannel", new AEDefaultChannel());
        Reflect.on(FloaterIcon.class).set("mHiddenBySystem", false); // not hidden by an earlier test
        player = new Player();
        AESession.setMainActivity(player.game);
        user = player.quickRegister();
        // The first test expects the floater to have a parent right after this resume.
        DelegateGame.defaultSdk().onResume(player.game);
    }

    @After
    public void restoreTheChannelAndTheServer() {
        // Without this, later tests in the same run would keep the default channel set up here.
        Reflect.on(AEChannelManager.getInstance()).set("mChannel", channel);
        // Removing the shared added list from both lists drops only what this test created;
        // entries put there by others stay.
        player.server.coupons().removeAll(added);
        player.server.gifts().removeAll(added);
    }

    @Test
    public void theFloaterOpensTheUserCentreOfTheLoggedInUserAndTheOutsideClosesIt() {
        assertNotNull(floater(player).getParent());
        Activity centre = openUserCentre(player);
        // Page 0 is the account page the centre opens on.
        assertEquals(0, page(centre));
        assertEquals(account().get("name"), text(centre, "tvUserName"));

        tap(centre, "v_close_user_center");
        // The finishing check follows advance(300), so the close can complete first.
        advance(300);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void inLandscapeTheUserCentreShowsItsTabsAtTheSide() {
        // The landscape qualifier is set before the centre is built, so its layout is inflated
        // from landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        Activity centre = openUserCentre(player);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(centre, "user_center_tabview")).getOrientation());

        tap(centre, "user_center_tabitem_message");
        // The message tab still leads to page 8, as in portrait.
        assertEquals(8, page(centre));
    }

    @Test
    public void aChangedPasswordLogsTheUserOut() {
        Activity centre = openUserCentre(player);
        String old = (String) account().get("password");
        tap(centre, "btnOpenResetPassword");
        assertEquals(1, page(centre));
        type(centre, "edtOldPassword", old);
        type(centre, "edtNewPassword", "secret9");
        // The confirmation differs from the new password, so the first submit must stop at the
        // mismatch toast; it is asserted at once, with no await.
        type(centre, "edtNewPassword1", "secret8");
        tap(centre, "btnResetPassword");
        assertEquals("两次新密码输入不一致", toast());

        type(centre, "edtNewPassword1", "secret9");
        tap(centre, "btnResetPassword");
        // The success toast announces the coming logout; advance(300) lets that follow-up run
        // before the stored password, the login state and finishing are checked.
        await(() -> "密码修改成功，即将退出登录".equals(toast()));
        advance(300);
        assertEquals("secret9", account().get("password"));
        assertFalse(DelegateGame.defaultSdk().isLogined());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void aMobileIsBoundWithItsSmsCode() {
        Activity centre = openUserCentre(player);
        tap(centre, "btnOpenBindMobile");
        assertEquals(2, page(centre));
        String number = Player.newMobile();
        type(centre, "userMobileNumber", number);
        // Tapping the code field asks for an SMS code for the typed number; the server then
        // returns that code through smsCode.
        tap(centre, "userMobileNumberCode");
        await(() -> "验证码获取成功".equals(toast()));
        type(centre, "userMobileNumberCode", player.server.smsCode(number));
        tap(centre, "startBindMobile");
        await(() -> "手机绑定成功".equals(toast()));

        assertEquals(number, account().get("mobile"));
        // After a bind, the centre returns to the account page.
        assertEquals(0, page(centre));
    }

    @Test
    public void theRealNameNeedsAnIdOf18Characters() {
        Activity centre = openUserCentre(player);
        tap(centre, "btnOpenRealName");
        assertEquals(3, page(centre));
        type(centre, "edtRealName", "张三");
        // Only 14 characters, so the submit stops at the 18-character toast.
        type(centre, "edtRealNameCard", "11010519491231");
        tap(centre, "btnBindRealName");
        assertEquals("请输入18位大陆身份证号码", toast());

        // An 18-character id ending in X passes and is stored as typed under idNo.
        type(centre, "edtRealNameCard", "11010519491231002X");
        tap(centre, "btnBindRealName");
        await(() -> "实名认证成功".equals(toast()));
        assertEquals("11010519491231002X", account().get("idNo"));
    }

    @Test
    public void thePayHistoryListsTheOrdersOnOpeningAndCancelsAnUnpaidOne() {
        Activity pay = player.openPay("60钻石", "6");
        tap(pay, "btnDoAlipay");
        // The order made through the pay screen is read back from the server, so that its oid can
        // be looked for in the history.
        Map<String, Object> order = player.lastOrder();
        Activity centre = openUserCentre(player);
        tap(centre, "btnOpenPayHistory");
        assertEquals(4, page(centre));

        // The history loads when the page opens, with no pull; the row is found by its oid text.
        await(() -> findText(rows(centre, "payHistoryRecyclerView"), "订单号:" + order.get("oid")) != null);
        assertFalse(refreshing(centre, "payHistorySwipeRefreshLayout"));
        // Row 0 is taken as the order just made; its cancel button is found by a resource id
        // looked up by name in the centre's package.
        ViewGroup row = (ViewGroup) rows(centre, "payHistoryRecyclerView").getChildAt(0);
        row.findViewById(centre.getResources().getIdentifier("cancelOrder", "id", centre.getPackageName())).performClick();
        tapOnAlert(centre, "user_activity_cancel_order_dialog", "取消订单");
        await(() -> "订单取消成功".equals(toast()));
        // Status 3 on the order map is what a cancel must leave.
        assertEquals(3, order.get("status"));
    }

    @Test
    public void theChatSendsATextAndAPicture() throws Exception {
        Activity centre = openUserCentre(player);
        tap(centre, "user_center_tabitem_client");
        assertEquals(5, page(centre));
        type(centre, "playerInput", "充值没到账");
        tap(centre, "btnSendText");
        await(() -> findText(rows(centre, "clientRecyclerView"), "充值没到账") != null);

        // An 8 by 8 PNG in the cache dir is the picture the picker hands back.
        File picture = new File(centre.getCacheDir(), "question.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(centre, "sendPicture");
        // The picture goes through two Rctivity screens. The first starts a picker for result and
        // gets the file Uri back as if it were picked. The second starts the preview for result;
        // the preview opens from that intent, its send button is tapped and its result code is fed
        // back to the second screen.
        Activity picker = player.launch(Rctivity.class, intent -> true);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity sender = player.launch(Rctivity.class, intent -> true);
        Intent preview = shadowOf(sender).getNextStartedActivityForResult().intent;
        Activity screen = Player.open(preview);
        tap(screen, "btnStartSendPicture");
        shadowOf(sender).receiveResult(preview, shadowOf(screen).getResultCode(), null);

        // Three rows mark the picture as sent, and the server's request log must also hold the
        // send-image path.
        await(() -> rows(centre, "clientRecyclerView").getChildCount() == 3);
        List<Map<String, String>> sent = player.server.requests();
        assertTrue(sent.stream().anyMatch(r -> "/v2/own/cs-message/send-image".equals(r.get(":path"))));

        Activity again = openUserCentre(player);                 // the chat loads on opening, oldest first
        tap(again, "user_center_tabitem_client");
        await(() -> rows(again, "clientRecyclerView").getChildCount() == 3);
        // Row 1 holds the text, so the centre must have fetched the chat again on this second
        // opening.
        assertNotNull(findText(rows(again, "clientRecyclerView").getChildAt(1), "充值没到账"));
        assertFalse(refreshing(again, "clientRefreshLayout"));
    }

    /** A gift of the game, given to the stand-in server. */
    private Map<String, Object> gift(int id) {
        Map<String, Object> gift = new HashMap<>();
        // The id becomes part of the claim code, as the tests expect G3- for gift 3.
        gift.put("id", id);
        gift.put("name", "新手礼包");
        gift.put("content", "钻石x10");
        // Goes into the server's gift list and into added, so teardown can take it off again.
        player.server.gifts().add(gift);
        added.add(gift);
        return gift;
    }

    /** The user centre opened on its gift page, once the list shows a draw button. */
    private Activity giftPage() {
        Activity centre = openUserCentre(player);
        tap(centre, "user_center_tabitem_gift");
        // Waits until a draw button text shows, so callers can click one at once.
        await(() -> findText(rows(centre, "giftRecyclerView"), "领取") != null);
        return centre;
    }

    @Test
    public void aClaimedGiftShowsItsCode() {
        // Two gifts give two rows; the first draw button found belongs to gift 3.
        gift(3);
        gift(4);
        Activity centre = openUserCentre(player);
        tap(centre, "user_center_tabitem_gift");
        await(() -> findText(rows(centre, "giftRecyclerView"), "新手礼包") != null);
        assertFalse(refreshing(centre, "giftSwipeRefreshLayout"));
        // Exactly one item decoration is expected on the gift list.
        assertEquals(1, ((RecyclerView) view(centre, "giftRecyclerView")).getItemDecorationCount());

        findText(rows(centre, "giftRecyclerView"), "领取").performClick();
        // The code for gift 3 starts with G3-; the rest comes from the server.
        await(() -> text(centre, "giftcode").startsWith("礼包码：G3-"));
    }

    @Test
    public void aRecycledGiftRowShowsOnlyWhatItsOwnGiftHas() {
        gift(3);
        gift(4);
        Activity centre = giftPage();
        findText(rows(centre, "giftRecyclerView"), "领取").performClick();
        await(() -> text(centre, "giftcode").startsWith("礼包码：G3-"));
        // Closing and reopening makes the list load again with gift 3 claimed, so row 0 binds as
        // claimed and row 1 as unclaimed.
        tap(centre, "v_close_user_center");

        RecyclerView list = (RecyclerView) rows(giftPage(), "giftRecyclerView"); // gift 3 claimed, gift 4 not
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to rows 0 and 1 in turn, as recycling would do, to check that a bind
        // keeps nothing from the previous item. After gift 4 its code view must be gone, and after
        // gift 3 again its draw button must be gone.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Ids taken from the first centre are resource ids, which are the same across activities,
        // so they find views in the new centre's rows.
        assertEquals(View.GONE, row.itemView.findViewById(view(centre, "giftcode").getId()).getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(view(centre, "giftdraw").getId()).getVisibility());
    }

    @Test
    public void aRefusedGiftClaimSaysWhyAndShowsNoCode() {
        Map<String, Object> gift = gift(3);
        Activity centre = giftPage();
        // Removed only after the list shows, so the row still offers a draw that the server then
        // refuses.
        player.server.gifts().remove(gift);
        findText(rows(centre, "giftRecyclerView"), "领取").performClick();
        await(() -> "礼包不存在".equals(toast()));
        // After a refused claim no code view shows.
        assertEquals(View.GONE, view(centre, "giftcode").getVisibility());
    }

    @Test
    public void theCouponsShowAndAPullShowsTheNewOnes() {
        // Five coupons in all: ids 1, 9, 11, 12 and 13.
        player.server.coupons().add(coupon(1, "满10减2"));
        Map<String, Object> rebate = coupon(9, "八五折");
        // With type 2, offValue 85 and feeLimit 10, the row must read as spend 10 for an 8.5
        // discount: 85 / 10 = 8.5.
        rebate.put("couponType", 2);
        rebate.put("offValue", 85);
        player.server.coupons().add(rebate);
        for (int id = 11; id <= 13; id++) player.server.coupons().add(coupon(id, "满10减" + id));
        Activity centre = openUserCentre(player);
        tap(centre, "user_center_tabitem_card");
        await(() -> findText(rows(centre, "cardRecyclerView"), "满10减2") != null);
        assertFalse(refreshing(centre, "cardSwipeRefreshLayout"));
        assertNotNull(findText(rows(centre, "cardRecyclerView"), "使用条件：充值满10享受8.5折优惠"));
        RecyclerView list = (RecyclerView) rows(centre, "cardRecyclerView");
        int shown = list.getAdapter().getItemCount();
        // Scrolls to the last item, then fires an idle scroll state on each listener in the
        // private mScrollListeners field, as a stop after scrolling would; with all five loaded,
        // the count must not grow.
        list.scrollToPosition(shown - 1);
        rows(centre, "cardRecyclerView");
        Reflect.on(list).<List<RecyclerView.OnScrollListener>>get("mScrollListeners")
                .forEach(l -> l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)); // at the end: no load-more
        advance(300);
        assertEquals(shown, list.getAdapter().getItemCount());

        // A coupon added later shows only after a pull, raising the count by one.
        player.server.coupons().add(coupon(2, "满20减5"));
        pull(centre, "cardSwipeRefreshLayout");
        await(() -> list.getAdapter().getItemCount() == shown + 1);
    }

    /**
     * Builds a type-1 coupon with discount 2 and fee limit 10 and records it in added; unlike
     * gift(), it does not add the coupon to the server, so callers do that themselves.
     */
    private Map<String, Object> coupon(int id, String name) {
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", id);
        coupon.put("couponName", name);
        coupon.put("couponType", 1);
        coupon.put("discountValue", 2);
        coupon.put("offValue", 0);
        coupon.put("feeLimit", 10);
        coupon.put("endTime", "2030-01-01");
        coupon.put("gameName", "");
        coupon.put("status", 1);
        added.add(coupon);
        return coupon;
    }

    @Test
    public void theMessagesPageSaysThereAreNone() {
        Activity centre = openUserCentre(player);
        tap(centre, "user_center_tabitem_message");
        assertEquals(8, page(centre));
        // With no messages, the list shows its empty-state text as a row.
        assertNotNull(findText(rows(centre, "msgRecyclerView"), "暂无消息"));
        assertFalse(refreshing(centre, "msgSwipeRefreshLayout"));
    }

    @Test
    public void thePlatformCoinPageShowsTheBalanceAndATopUpOpensTheH5Page() {
        // Seeds a coin order for this user with fee 3.0 and status 2; the refresh below must then
        // show a balance of 3.
        Map<String, Object> bought = new HashMap<>();
        bought.put("oid", "coins-" + user.getUserId());
        bought.put("uid", user.getUserId());
        bought.put("kind", "coin");
        bought.put("fee", 3.0);
        bought.put("coins", 0);
        bought.put("status", 2);
        player.server.orders().put((String) bought.get("oid"), bought);
        Activity centre = openUserCentre(player);
        tap(centre, "ll_platfrom_coin");
        assertEquals(9, page(centre));
        tap(centre, "btn_refush");
        await(() -> "我的平台币：3".equals(text(centre, "textView2")));

        // An 11-digit count is refused with the enter-coins toast.
        type(centre, "et_count", "12345678901");
        tap(centre, "btn_confirm");
        assertEquals("请输入平台币", toast());
        type(centre, "et_count", "5");
        tap(centre, "btn_confirm");
        // Confirming 5 opens a pay-method popup, and picking Alipay leads to H5PayActivity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(popup.getContentView(), "支付宝支付").performClick();
        Activity h5 = player.launch(H5PayActivity.class);
        // The new order is found as this user's coin order with status 1, which rules out the
        // seeded status-2 one. Its fee must equal the 5 coins typed, and the H5 URL must be the
        // server base plus /pay/ and its oid.
        Map<String, Object> order = player.server.orders().values().stream()
                .filter(o -> "coin".equals(o.get("kind")) && user.getUserId().equals(o.get("uid"))
                        && Integer.valueOf(1).equals(o.get("status"))).findFirst().get();
        assertEquals(5.0, ((Number) order.get("fee")).doubleValue(), 0.001);
        assertEquals(player.server.url() + "/pay/" + order.get("oid"), h5.getIntent().getStringExtra(H5PayActivity.URL));
    }

    @Test
    public void aConfirmedLogoutLogsTheUserOut() {
        Activity centre = openUserCentre(player);
        tap(centre, "btnOpenExitLogin");
        // Confirming the dialog must log the user out and finish the centre once advance has run.
        tapOnAlert(centre, "game_activity_user_center_logout_dialog_fragment", "确定");
        advance(300);
        assertFalse(DelegateGame.defaultSdk().isLogined());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void fifteenTapsOnTheVersionOpenTheDebugScreen() {
        Activity centre = openUserCentre(player);
        // Fourteen taps leave the debug button hidden; the fifteenth turns debug mode on with a
        // toast.
        for (int i = 0; i < 14; i++) tap(centre, "tvSdkVersion");
        assertEquals(View.GONE, view(centre, "btnOpenDebug").getVisibility());
        tap(centre, "tvSdkVersion");
        assertEquals("调试模式已经打开", toast());

        tap(centre, "btnOpenDebug");
        Activity debug = player.launch(DebugActivity.class);
        assertNotNull(findText(rows(debug, "recyclerView"), "Body"));
    }

    @Test
    public void theFloaterDroppedOnTheBottomZoneHidesOnceConfirmed() {
        View floater = floater(player);
        // lp holds the floater's window position; the move below is an offset from there.
        WindowManager.LayoutParams at = Reflect.on(floater).get("lp");
        Rect window = new Rect();
        floater.getWindowVisibleDisplayFrame(window);
        // The density is truncated to a whole number, so 1.5 becomes 1.
        int density = (int) floater.getResources().getDisplayMetrics().density;
        // The target is 24 dp left of the window centre and 72 dp above its bottom. For example, a
        // 320 by 480 window at density 1 with the floater at (0, 100) gives toX = 160 - 24 - 0 =
        // 136 and toY = 480 - 72 - 100 = 308.
        float toX = window.width() / 2f - 24 * density - at.x, toY = window.height() - 72 * density - at.y;
        touch(floater, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floater, MotionEvent.ACTION_MOVE, 10 + toX, 10 + toY);
        touch(floater, MotionEvent.ACTION_UP, 10 + toX, 10 + toY);

        // A drop there asks for a confirmation, and confirming must take the floater out of its
        // window.
        tapOnAlert(player.game, "game_tip_floater_message_window", "确定隐藏");
        assertNull(floater.getParent());
    }

    @Test
    public void aFlipTogglesTheFloaterOfTheActivityShownLast() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the sensor manager, so it can be fetched below and
        // events sent to its listeners.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A second activity with its own floater; pausing the game and resuming this one makes it
        // the one shown last.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FloaterIcon.bind(next);
        DelegateGame.defaultSdk().onPause(player.game);
        DelegateGame.defaultSdk().onResume(next);
        assertNotNull(floater(next).getParent());

        Sensor gravity = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Face down, then face up on the z axis, sent in that order to the sensor's listeners.
        for (float z : new float[] {-9.8f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gravity).setValues(new float[] {0, 0, z}).build(), gravity);
        }
        // After the flip, neither the last shown activity's floater nor the game's has a parent.
        assertNull(floater(next).getParent());
        assertNull(floater(player).getParent());
        FloaterIcon.unbind(next);
    }
}
