/*
 * Drives the account, register and SMS login screens through their views, finding each view by its
 * resource id name and idling the main looper after every click. Each test clears the session's
 * static token, uid and id-card flags. It installs an account listener that records each success
 * or error as one line in heard, so the assertions check exactly what the host is told. Accounts
 * are registered through the screen itself under time-based names. Saved accounts are written
 * straight into shared preferences as JSON.
 */
package obnerel.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytelix.game.app.Dctivity;
import com.cytelix.game.plugin.channel.selfgame.app.WebViewActivity;
import com.cytelix.union.common.AESession;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.MemberUserBean;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.AccountListener;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class KyzhLoginActivityTest {
    /**
     * Each listener call as one string, "success <token> <uid>" or "error <message>". A new list
     * is made for each test instance.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AESession.init(RuntimeEnvironment.getApplication());
        // Clears the static session values so an earlier test's login cannot satisfy this test's
        // assertions.
        KyzhSpDatas.TOKEN = "";
        KyzhSpDatas.UID = "";
        KyzhSpDatas.IDCARD_VERIFY = false;
        KyzhLib.accountListener = new AccountListener() {
            @Override
            public void success(String token, String uid) {
                heard.add("success " + token + " " + uid);
            }

            @Override
            public void error(String error) {
                heard.add("error " + error);
            }
        };
    }

    @Test
    public void accountLoginRefusesEmptyFieldsThenSignsInAndSavesTheAccount() {
        // register leaves its own success in heard. Clearing it lets the test count only this
        // login's calls.
        String name = register("login", "secret1");
        heard.clear();
        KyzhLoginActivity activity = open();
        agree(activity, "cblogin");
        click(activity, "btAccountLogin");
        // With the agreement ticked but both fields empty, the screen shows a toast and tells the
        // listener nothing.
        assertEquals("请检查是否有未填写的项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, heard.size());

        type(activity, "etAccount", name);
        type(activity, "etAccountPassword", "secret1");
        click(activity, "btAccountLogin");
        // The single success carries the token and uid that the login stored in the static session
        // fields.
        assertEquals(Collections.singletonList("success " + KyzhSpDatas.TOKEN + " " + KyzhSpDatas.UID), heard);
        assertFalse(KyzhSpDatas.TOKEN.isEmpty() || KyzhSpDatas.UID.isEmpty());
        assertTrue(activity.isFinishing());
        // The saved-account JSON must now hold the name as a quoted string.
        assertTrue(new SPUtils(activity).getString(SPUtils.KYZH_MEMBER, "").contains("\"" + name + "\""));
    }

    @Test
    public void wrongPasswordGivesNoSuccessAndDropsTheSavedAccount() {
        String name = register("wrong", "secret1");
        // Seeds the saved list with the same name, so the test can see a failed login remove it.
        saveAccount(name, "old");
        heard.clear();
        KyzhLoginActivity activity = open();
        agree(activity, "cblogin");
        type(activity, "etAccount", name);
        type(activity, "etAccountPassword", "secret2");
        click(activity, "btAccountLogin");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, heard.size());
        assertFalse(activity.isFinishing());
        // The failed login removed the saved entry, and the screen stays open.
        assertFalse(new SPUtils(activity).getString(SPUtils.KYZH_MEMBER, "").contains(name));
    }

    @Test
    public void registerRefusesDifferingPasswordsAndReportsALogin() {
        KyzhLoginActivity activity = open();
        click(activity, "btRegister");
        // The register button switches the screen to the register panel.
        assertEquals(View.VISIBLE, view(activity, "rev_regist").getVisibility());
        click(activity, "cbregister");
        type(activity, "etRegister", "reg" + System.nanoTime());
        type(activity, "etRegisterPassword", "abc123");
        type(activity, "etRegisterPassword2", "abc124");
        click(activity, "btAccountRegister");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords are caught before any listener call.
        assertEquals(0, heard.size());

        type(activity, "etRegisterPassword2", "abc123");
        click(activity, "btAccountRegister");
        // A successful registration is reported as a login success, and the screen then finishes.
        assertEquals(Collections.singletonList("success " + KyzhSpDatas.TOKEN + " " + KyzhSpDatas.UID), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsLoginNeedsTheAgreementThenTheCodeCountsDownAndSignsIn() {
        KyzhLoginActivity activity = open();
        click(activity, "tvPhoneLogin");
        assertEquals(View.VISIBLE, view(activity, "rev_phone").getVisibility());
        // Builds a number that changes per run: nanoTime % 89999999 plus 10000000 gives eight
        // digits. For example, a remainder of 5 gives 13810000005.
        String phone = "138" + (10000000 + System.nanoTime() % 89999999);
        type(activity, "etPhone", phone);
        click(activity, "btPhoneLogin");
        // Without the agreement box ticked, the login button only shows a toast.
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());

        click(activity, "cbphone");
        click(activity, "tvGetCode");
        // The test takes the verification code as the last six characters of the toast that
        // tvGetCode shows.
        String sms = ShadowToast.getTextOfLatestToast();
        String code = sms.substring(sms.length() - 6);
        TextView getCode = view(activity, "tvGetCode");
        assertFalse(getCode.isEnabled());
        // While counting down, the button is disabled and its text ends in "s".
        assertTrue(getCode.getText().toString().endsWith("s"));
        // Seven seconds of looper time run out the countdown and re-enable the button. No login
        // happens on its own meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(getCode.isEnabled());
        assertEquals(0, heard.size());

        type(activity, "etPhoneCode", code);
        click(activity, "btPhoneLogin");
        assertEquals(Collections.singletonList("success " + KyzhSpDatas.TOKEN + " " + KyzhSpDatas.UID), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAccountsDropDownFillsTheFields() {
        saveAccount("saved", "pw9");
        KyzhLoginActivity activity = open();
        // With a saved account the ivAccountDelete toggle is visible. Clicking it opens mListPop,
        // whose first item is that account.
        assertEquals(View.VISIBLE, view(activity, "ivAccountDelete").getVisibility());
        click(activity, "ivAccountDelete");
        assertTrue(activity.mListPop.isShowing());
        activity.mListPop.performItemClick(0);
        // Picking the item fills in both the name and its saved password.
        assertEquals("saved", activity.etAccount.getText().toString());
        assertEquals("pw9", activity.etAccountPassword.getText().toString());
    }

    @Test
    public void agreementBoxesStayInStepAndAreRemembered() {
        KyzhLoginActivity activity = open();
        click(activity, "cblogin");
        // Ticking one agreement box ticks the other two. A newly opened screen starts ticked,
        // which shows the choice is stored.
        assertTrue(((CheckBox) view(activity, "cbregister")).isChecked());
        assertTrue(((CheckBox) view(activity, "cbphone")).isChecked());
        assertTrue(((CheckBox) view(open(), "cbphone")).isChecked());

        // Unticking any box unticks the rest and clears the stored agreement.
        click(activity, "cbphone");
        assertFalse(((CheckBox) view(activity, "cblogin")).isChecked());
        assertFalse(SPUtils.isAgreeXieYi(activity));
    }

    @Test
    public void agreementLinksOpenTheWebView() {
        KyzhLoginActivity activity = open();
        TextView links = view(activity, "tv11");
        Spanned text = (Spanned) links.getText();
        List<String> urls = new ArrayList<>();
        // Clicking each clickable span in the agreement text must start Dctivity with
        // WebViewActivity as its dynamic extra and one agreement URL.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(links);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Dctivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(WebViewActivity.class.getName(), intent.getStringExtra(Dctivity.DYNAMIC));
            urls.add(intent.getStringExtra("userAgentUrl"));
        }
        // Set equality plus a count of three means each of the three agreement URLs is opened
        // exactly once.
        assertEquals(new HashSet<>(Arrays.asList(KyzhHttpUrl.yonghu, KyzhHttpUrl.yinsi, KyzhHttpUrl.ertong)), new HashSet<>(urls));
        assertEquals(3, urls.size());
    }

    @Test
    public void forgotPasswordOpensTheChangePasswordScreen() {
        KyzhLoginActivity activity = open();
        click(activity, "tvForget");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KyzhChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void closingReportsAFailedLogin() {
        KyzhLoginActivity activity = open();
        // Closing without logging in reports "error 登录失败" to the listener and finishes the screen.
        click(activity, "ivClose");
        assertEquals(Collections.singletonList("error 登录失败"), heard);
        assertTrue(activity.isFinishing());
    }

    /** Registers a fresh account through the screen and returns its name. */
    private String register(String prefix, String password) {
        // The nanoTime suffix keeps names distinct across tests and runs.
        String name = prefix + System.nanoTime();
        KyzhLoginActivity activity = open();
        click(activity, "btRegister");
        agree(activity, "cbregister");
        type(activity, "etRegister", name);
        type(activity, "etRegisterPassword", password);
        type(activity, "etRegisterPassword2", password);
        click(activity, "btAccountRegister");
        // Registration must have reached the listener. Callers clear heard afterwards.
        assertNotEquals(0, heard.size());
        return name;
    }

    /**
     * Writes a one-entry saved-account list into shared preferences as MemberUserBean JSON,
     * replacing any list stored before.
     */
    private void saveAccount(String name, String password) {
        MemberUserBean.MemberUser user = new MemberUserBean.MemberUser();
        user.setName(name);
        user.setPassword(password);
        MemberUserBean bean = new MemberUserBean();
        bean.setMemberUserBeans(new ArrayList<>(Collections.singletonList(user)));
        new SPUtils(RuntimeEnvironment.getApplication()).putString(SPUtils.KYZH_MEMBER, new Gson().toJson(bean));
    }

    private KyzhLoginActivity open() {
        return Robolectric.buildActivity(KyzhLoginActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, String name) {
        return (T) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    /**
     * Clicks only when the box is unticked, because clicking a ticked box would untick it and, as
     * the agreement test shows, the other boxes too.
     */
    private static void agree(Activity activity, String name) {
        if (!((CheckBox) view(activity, name)).isChecked()) {
            click(activity, name);
        }
    }

    private static void click(Activity activity, String name) {
        view(activity, name).performClick();
        // Idling after every click lets work posted to the main looper run before the next step
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
