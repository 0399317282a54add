// Stand-in for the HT account service's sign-in calls: accounts and sessions kept in memory, in-process.
package obnerel.core.http.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.LoginListener;

public class LoginRequest {
    /** user name → {password, uid} */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Set<String> sessions = new HashSet<>();
    private static int lastUid = 10000;

    public static void accountLogin(Context context, String userName, String password, LoginListener listener) {
        String[] account = accounts.get(userName);
        if (account == null) {
            listener.login(false, "账号不存在");
        } else if (!account[0].equals(password)) {
            listener.login(false, "密码错误");
        } else {
            signIn(account[1]);
            listener.login(true, "登录成功");
        }
    }

    public static void guestLogin(Activity activity, GuestLoginListener listener) {
        String uid = String.valueOf(++lastUid);
        accounts.put("guest" + uid, new String[]{UUID.randomUUID().toString(), uid});
        signIn(uid);
        listener.success();
    }

    public static void smsLogin(Activity activity, String phone, String code, String token) {
        if (!SmsRequest.check(token, phone, code)) {
            Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] account = accounts.get(phone);
        if (account == null) {
            account = new String[]{UUID.randomUUID().toString(), String.valueOf(++lastUid)};
            accounts.put(phone, account);
        }
        signIn(account[1]);
        report(activity);
    }

    public static void accountRegister(Activity activity, String userName, String password, String password2) {
        String refusal = null;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            refusal = "请检查是否有未填写的项";
        } else if (!password.equals(password2)) {
            refusal = "两次输入的密码不一致";
        } else if (accounts.containsKey(userName)) {
            refusal = "账号已存在";
        }
        if (refusal != null) {
            Toast.makeText(activity, refusal, Toast.LENGTH_SHORT).show();
            return;
        }
        String uid = String.valueOf(++lastUid);
        accounts.put(userName, new String[]{password, uid});
        signIn(uid);
        report(activity);
    }

    static boolean isSignedIn(String token) {
        return sessions.contains(token);
    }

    /** A new session; the stand-in's accounts count as having passed the real-name check. */
    private static void signIn(String uid) {
        KyzhSpDatas.TOKEN = UUID.randomUUID().toString().replace("-", "");
        KyzhSpDatas.UID = uid;
        KyzhSpDatas.IDCARD_VERIFY = true;
        sessions.add(KyzhSpDatas.TOKEN);
    }

    private static void report(Activity activity) {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
        activity.finish();
    }
}
