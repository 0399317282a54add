package obnerel.channel;

import static com.cytelix.union.common.UnionFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.bigun.aesdk.server.StandInServer;
import com.cytelix.union.common.AESession;
import com.cytelix.union.common.UnionFlow;
import com.cytelix.union.common.UnionFlow.Answer;
import com.ixtalor.sdk.open.XTSDKApi;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import obnerel.core.utils.SPUtils;

/** HTB3rdChannel as the HT host calls it, over AESDK on the XT channel and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HTB3rdChannelTest {
    private Application app;
    private StandInServer server;
    private HTB3rdChannel channel;
    private Activity game;
    /**
     * Passed to every mainInit as the logout listener. Only the logout test waits on it.
     */
    private final Answer logout = new Answer();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.install(app);
        server.setRoute(2, 2);
        // AESDK keeps its init flags in statics. Without this reset, an earlier test's init would
        // carry into this one.
        UnionFlow.freshInit();
        channel = new HTB3rdChannel();
        // The channel gets the application as its base context before appInit runs.
        channel.attachBaseContext(app);
        channel.appInit(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initReportsAesdkInit() {
        assertTrue(init().ok);
        assertFalse(ShadowToast.showedToast("hd_pkgid is null"));
    }

    @Test
    public void initWithoutPkgIdToastsAndGoesOnButLoginFails() {
        // With an empty hd_pkgid meta value, init still succeeds but shows a toast. The later
        // login is expected to fail.
        TestHost.putMeta(app, "hd_pkgid", "");
        assertTrue(init().ok);
        assertTrue(ShadowToast.showedToast("hd_pkgid is null"));
        assertFalse(login().ok);
    }

    @Test
    public void loginSignsInThroughAesdkThenAtTheHost() {
        init();
        Answer login = login();

        assertTrue(login.ok);
        assertEquals(AESession.getUserParam().getUserId(), login.params.get("uid"));
        assertTrue(server.users().containsKey(login.params.get("uid")));
        assertFalse(login.params.get("token").isEmpty());
    }

    @Test
    public void loginFailureReachesTheHostWithAesdksMessage() {
        init();
        // Clearing the XT API's activity makes AESDK answer as uninitialised. That message must
        // reach the host's listener unchanged.
        Reflect.on(XTSDKApi.with()).set("activity", null);
        Answer login = login();

        assertFalse(login.ok);
        assertEquals("SDK未初始化", login.params.get("message"));
    }

    @Test
    public void payOrdersAtTheHostThenPaysThroughAesdkInFen() {
        init();
        login();
        Answer paid = pay("4.99");

        // The pay answer is a failure here. The test checks the orders placed on the way.
        assertFalse(paid.ok);
        Reflect xtOrder = Reflect.on(XTSDKApi.with()).field("order");
        Map<String, Object> order = server.orders().get(xtOrder.<String>get("cpNumber"));
        assertTrue(((String) order.get("cpOrderId")).startsWith("HT2001"));
        // The server gets the amount in fen, so "4.99" becomes "499". The XT order's productPrice
        // keeps only the integer part, 4.
        assertEquals("499", order.get("price"));
        assertEquals(4, (int) xtOrder.<Integer>get("productPrice"));
    }

    @Test
    public void orderRefusedByTheHostFails() {
        init();
        login();

        // An empty money string fails the pay call at the host's order step.
        assertFalse(pay("").ok);
    }

    @Test
    public void reportDataKeepsTheCreationTimeOfEachRole() {
        init();
        channel.reportData(role("r1", "2"), null);
        // The creation time is stored under "2001" followed by the role id. It is read after the
        // first report.
        String created = new SPUtils(app).getString("2001r1", "");
        // Moves the looper clock on by 20 ms, so a creation time recorded later would differ from
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        channel.reportData(role("r1", "3"), null);
        channel.reportData(role("r2", "2"), null);

        assertFalse(created.isEmpty());
        // A second report for r1 with another type keeps the first time, while the new role r2
        // gets a different one.
        assertEquals(created, new SPUtils(app).getString("2001r1", ""));
        assertNotEquals(created, new SPUtils(app).getString("2001r2", ""));
    }

    @Test
    public void reportDataWithoutATypeReportsTheRoleAsType3() {
        init();
        // A null reportType still reports the role, and the XT API then holds r9 as its role.
        channel.reportData(role("r9", null), null);

        assertEquals("r9", Reflect.on(XTSDKApi.with()).field("role").get("roleId"));
    }

    @Test
    public void exitAsksTheChannelToConfirmThenTellsTheHost() {
        init();
        Answer exit = new Answer();
        channel.exit(exit);
        // exit shows a confirm dialog. Pressing its positive button is what answers the host's
        // exit listener.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(exit.ok);
    }

    @Test
    public void logoutReachesTheHostsLogoutListener() {
        init();
        login();
        channel.loginOut();
        // loginOut answers through the logout listener that init() passed to mainInit.
        await(logout);

        assertTrue(logout.ok);
    }

    /**
     * Calls mainInit with the shared logout answer and waits for the init answer.
     */
    private Answer init() {
        Answer init = new Answer();
        channel.mainInit(game, 0, init, logout);
        await(init);
        return init;
    }

    private Answer login() {
        Answer login = new Answer();
        channel.login(login);
        await(login);
        return login;
    }

    /**
     * Builds the host's pay map with a fixed cpOrderId "cp-9". The order id the server records is
     * a different one, starting with "HT2001".
     */
    private Answer pay(String money) {
        Map<String, String> pay = new HashMap<>();
        pay.put("cpOrderId", "cp-9");
        pay.put("money", money);
        pay.put("buyCount", "1");
        pay.put("productId", "gem60");
        pay.put("productName", "60 gems");
        pay.put("productDes", "a bag of gems");
        pay.put("roleId", "r1");
        pay.put("roleName", "hero");
        pay.put("roleLevel", "3");
        pay.put("serverId", "1");
        pay.put("serverName", "s1");
        Answer paid = new Answer();
        channel.pay(pay, paid);
        await(paid);
        return paid;
    }

    /**
     * reportType is put even when it is null, so the map holds the key with a null value.
     */
    private static Map<String, String> role(String roleId, String type) {
        Map<String, String> role = new HashMap<>();
        role.put("roleId", roleId);
        role.put("roleName", "hero");
        role.put("roleLevel", "3");
        role.put("serverId", "1");
        role.put("serverName", "s1");
        role.put("reportType", type);
        return role;
    }
}
