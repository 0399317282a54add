/*
 * Runs the union SDK facade through init, login, pay, order, role reports, logout, exit and
 * lifecycle calls. It checks what reaches the XT SDK object, the server's records and the game's
 * Answer callbacks. Setup installs the server on the application, sets its route, runs AESDK's
 * application hooks, resets UnionFlow and builds a bare game activity; most tests call
 * UnionFlow.mainInit with that activity before any other AESDK call. Results come back as Answer
 * objects whose ok and params the tests read, after await where the flow is asynchronous. The
 * logout Answer given to mainInit is the one a later logout completes.
 */
package com.cytelix.union.common;

import static com.cytelix.union.common.UnionFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.bigun.aesdk.server.StandInServer;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.plugin.channel.selfgame.app.LoginActivity;
import com.cytelix.game.plugin.channel.selfgame.db.Sqlite;
import com.cytelix.game.preference.Preferences;
import com.cytelix.union.common.UnionFlow.Answer;
import com.ixtalor.sdk.open.XTSDKApi;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import aaee.channel.AE3rdChannel;

/** AESDK as the game calls it, on the XT channel (route ql/qp not 1) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AESDKTest {
    private Application app;
    private StandInServer server;
    private Activity game;
    /**
     * Passed to mainInit as the logout listener; the logout test awaits it.
     */
    private final Answer logout = new Answer();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.install(app);
        // mainInit stores route 2, 3 as ht_ql and ht_qp; the test that sets 1, 1 gets the
        // self-publish login screen instead.
        server.setRoute(2, 3);
        AESDK.attachBaseContext(app);
        AESDK.onCreate(app);
        UnionFlow.freshInit();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void onCreateLoadsTheXtChannelAndReadsMetaDataAndTheApkJson() throws Exception {
        assertTrue(AEChannelManager.getInstance().Channel() instanceof AE3rdChannel);
        assertSame(app, AESession.getApplication());

        // The meta value anm1001 must read back as 1001, with its first three characters dropped.
        TestHost.putMeta(app, "union.meta", "anm1001");
        assertEquals("1001", CHParams.getParams("union.meta"));

        // A temporary zip becomes the APK once sourceDir points at it; after init reads its
        // META-INF/abc_ch_params.txt, the JSON value wins over the meta value for the same key.
        File apk = File.createTempFile("union", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/abc_ch_params.txt"));
            zip.write("{\"union.meta\":\"json\"}".getBytes(StandardCharsets.UTF_8));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        CHParams.init();
        assertEquals("json", CHParams.getParams("union.meta"));
        assertEquals("2001", CHParams.getParams("hd_pkgid"));
    }

    @Test
    public void mainInitRegistersXtThenInitsAndStoresTheRoute() {
        Answer init = UnionFlow.mainInit(game, logout);

        assertTrue(init.ok);
        assertTrue(AESDK.isInitSuccess);
        // The route from setup is kept in system preferences.
        assertEquals(2, Preferences.system().getInteger(0, "ht_ql"));
        assertEquals(3, Preferences.system().getInteger(0, "ht_qp"));
    }

    @Test
    public void loginSignsInWithXtThenAtTheServer() {
        UnionFlow.mainInit(game, logout);
        Answer login = login();

        assertTrue(login.ok);
        String uid = login.params.get("uid");
        assertFalse(uid.isEmpty());
        assertFalse(login.params.get("token").isEmpty());
        Map<String, Object> account = server.users().get(uid);
        assertEquals(uid, AESession.getUserParam().getUserId());
        // The server account's openId must equal the uid the XT channel holds.
        assertEquals(Reflect.on(AEChannelManager.getInstance().Channel()).get("mUid"), account.get("openId"));
        assertEquals(account.get("name"), Preferences.system().getString("", "ht_username"));
    }

    @Test
    public void loginRefusedByXtFailsWithItsMessage() {
        UnionFlow.mainInit(game, logout);
        // Clearing XT's activity makes XT refuse the login, and its not-initialised message must
        // reach the game unchanged.
        Reflect.on(XTSDKApi.with()).set("activity", null);
        Answer login = login();

        assertEquals(false, login.ok);
        assertEquals("SDK未初始化", login.params.get("message"));
    }

    @Test
    public void closingTheSelfPublishLoginScreenTellsTheGameTheLoginFailed() {
        // Route 1, 1 switches to the self-publish flow, and userTable is emptied before login.
        server.setRoute(1, 1);
        UnionFlow.mainInit(game, logout);
        Sqlite.database().getSqLiteOpenHelper().getWritableDatabase().delete("userTable", null, null);
        Answer login = new Answer();
        AESDK.login(login);
        Intent[] screen = new Intent[1];
        // Waits for a started Dctivity intent whose DYNAMIC extra names LoginActivity; the
        // assignment keeps the last intent seen, for use below.
        await(() -> (screen[0] = shadowOf(app).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(screen[0].getStringExtra(Dctivity.DYNAMIC)));
        // Building that screen and pressing back must fail the login with the user-cancelled
        // message.
        Robolectric.buildActivity(Dctivity.class, screen[0]).setup().get().onBackPressed();
        await(login);

        assertEquals(false, login.ok);
        assertEquals("用户取消", login.params.get("message"));
    }

    @Test
    public void payOrdersAtTheServerThenRechargesWithXtAndUnpaidIsNotPaid() {
        UnionFlow.mainInit(game, logout);
        login();
        Answer pay = new Answer();
        // The XT price of 6 from an amount of 600 shows amounts pass in hundredths. The XT order's
        // cpNumber keys the server order that holds cp-1, and the pay ends not ok because nothing
        // is paid.
        AESDK.pay(UnionFlow.order("cp-1", "600"), pay);
        await(pay);

        assertFalse(pay.ok);
        Reflect xtOrder = Reflect.on(XTSDKApi.with()).field("order");
        assertEquals("cp-1", server.orders().get(xtOrder.<String>get("cpNumber")).get("cpOrderId"));
        assertEquals(6, (int) xtOrder.<Integer>get("productPrice"));
    }

    @Test
    public void payRefusedByTheServerFails() {
        UnionFlow.mainInit(game, logout);
        login();
        Answer pay = new Answer();
        // An amount of 0 is refused by the server.
        AESDK.pay(UnionFlow.order("cp-3", "0"), pay);
        await(pay);

        assertEquals(false, pay.ok);
    }

    @Test
    public void orderRefusedByTheServerFailsWithNoOrderData() {
        UnionFlow.mainInit(game, logout);
        login();
        Answer order = new Answer();
        // A made-up session makes the server refuse, and the answer must then carry no params.
        AEHelper.chOrder(UnionFlow.order("cp-2", "600"), "a3011", "", "not-a-session", order);
        await(order);

        assertEquals(false, order.ok);
        assertTrue(order.params.isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void orderAmountIsInYuanWithADecimalPointInAnyLocale() {
        // German writes decimals with a comma, yet 499 must still read as 4.99.
        assertEquals("4.99", AEHelper.map2PayParam(UnionFlow.order("cp-4", "499")).getProductAmount());
    }

    @Test
    public void reportDataMapsTheTypeAndSendsRolesToXt() {
        UnionFlow.mainInit(game, logout);
        List<RoleParam> roles = new ArrayList<>();
        // Collects the RoleParam passed as the second argument of each onRoleResult call.
        UnionFlow.watchLifecycle((name, args) -> {
            if (name.equals("onRoleResult")) {
                roles.add((RoleParam) args[1]);
            }
        });

        AESDK.reportData(role("r7", "3"));
        await(() -> roles.size() == 1);
        AESDK.reportData(role("r8", "1"));
        await(() -> roles.size() == 2);

        // Report type 3 maps to submit type 1, and type 1 maps to 100.
        assertEquals(1, roles.get(0).getRoleSubmitType());
        assertEquals(100, roles.get(1).getRoleSubmitType());
        // XT's role still holds r7 after both reports, with combat and profession taken from
        // role_power and role_profession_name.
        Reflect xtRole = Reflect.on(XTSDKApi.with()).field("role");
        assertEquals("r7", xtRole.get("roleId"));
        assertEquals("4200", xtRole.get("combat"));
        assertEquals("mage", xtRole.get("roleProfession"));
    }

    @Test
    public void loginOutReachesTheGameAfterXtLogsOut() {
        UnionFlow.mainInit(game, logout);
        login();
        AESDK.loginOut();
        await(logout);

        assertTrue(logout.ok);
    }

    @Test
    public void exitAsksXtToConfirmThenTellsTheGame() {
        UnionFlow.mainInit(game, logout);
        Answer exit = new Answer();
        AESDK.exit(exit);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Until the dialog is answered, the exit Answer has no result, so ok is null.
        assertNull(exit.ok);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(exit.ok);
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleCallsReachTheSdkWithTheGameActivity() {
        UnionFlow.mainInit(game, logout);
        List<String> calls = new ArrayList<>();
        UnionFlow.watchLifecycle((name, args) -> {
            // Keeps only calls whose single argument is the game activity, showing that the SDK
            // passes on the activity given to mainInit.
            if (args.length == 1 && args[0] == game) {
                calls.add(name);
            }
        });

        AESDK.onStart();
        AESDK.onResume();
        AESDK.onPause();
        AESDK.onStop();
        // Runs 100 ms of main-looper time so the posted lifecycle calls arrive before the order is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(List.of("onStart", "onResume", "onPause", "onStop"), calls);
    }

    /**
     * Starts a login and returns only after await sees the Answer complete.
     */
    private Answer login() {
        Answer login = new Answer();
        AESDK.login(login);
        await(login);
        return login;
    }

    /**
     * Builds the string map that reportData takes; report_type picks the submit type, and
     * role_power and role_profession_name end up in XT's role as combat and roleProfession.
     */
    private static Map<String, String> role(String roleId, String type) {
        Map<String, String> role = new HashMap<>();
        role.put("report_type", type);
        role.put("cpuser_id", "1");
        role.put("server_id", "1");
        role.put("server_name", "s1");
        role.put("role_id", roleId);
        role.put("role_name", "hero");
        role.put("role_level", "3");
        role.put("vip_level", "1");
        role.put("role_power", "4200");
        role.put("role_profession_name", "mage");
        role.put("create_role_time", "1700000000000");
        return role;
    }
}
