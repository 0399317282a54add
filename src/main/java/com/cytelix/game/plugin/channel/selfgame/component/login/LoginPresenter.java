/*
 * Drives the self-hosted login screen: it loads saved accounts from the local database, picks
 * which page the attached view shows, and runs the login, registration, verification-code and
 * password-reset requests. Each request goes through HttpClient on the io scheduler, and its
 * callbacks run on the Android main thread, where they update the view and log an event through
 * listen. In that event log "1" marks success, "0" a server rejection with its code, and "2" a
 * transport error. attach must come before init or any action, since every path calls view(). init
 * fills the two account lists that the auto-login timer and name login later read.
 */
package com.cytelix.game.plugin.channel.selfgame.component.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.ApkCompat;
import com.cytelix.game.compat.DateCompat;
import com.cytelix.game.compat.TextCompat;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract.Presener;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract.User;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract.View;
import com.cytelix.game.plugin.channel.selfgame.db.DBGame;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.game.preference.Preferences;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.union.common.CHParams;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class LoginPresenter implements Presener {
    private View mView;
    /**
     * Saved accounts that have a name but no complete openId/userType pair; filled only by
     * initAccounts and read by auto login and by the saved-token check in doNameLogin.
     */
    private List<User> mNameAccounts = new ArrayList<User>();
    /**
     * Saved third-party accounts that have both an openId and a userType; when non-empty, init
     * shows the role login page instead of auto login.
     */
    private List<User> mAuthAccounts = new ArrayList<User>();

    private CountDownTimer mAutoLoginCountDownTimer;
    /**
     * Becomes true when the auto-login countdown finishes; after that, cancelAutoLogin stops
     * cancelling and returns false.
     */
    private boolean mAutoLoginStarted = false;
    /**
     * Package ids that canLogin and canRegister refuse when the installed version code is at or
     * below their threshold.
     */
    private static List<String> blackPackages = Arrays.asList("pkg-543bcb646ef414b5", "pkg-acf31e7674e77870", "pkg-3318ee763ec3c73a", "pkg-75296bfe005a8b0f");

    @Override
    public void attach(View view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public View view() {
        return mView;
    }

    @Override
    public void init(Context context) {
        // Pages are chosen by priority: third-party accounts first, then name accounts (which
        // start the auto-login page), and otherwise the first-login page.
        initAccounts();
        if (mAuthAccounts != null && mAuthAccounts.size() > 0) {
            mView.showRoleLoginPage();
            mView.fillAuthLoginPageUserInfo(mAuthAccounts);
        } else if (mNameAccounts != null && mNameAccounts.size() > 0) {
            // 自动登录
            mView.fillNameLoginPageUserInfo(mNameAccounts);
            mView.showAutoLoginPage();
            HttpClient.manager().listen("show_auto_login_page", "1", "");
        } else {
            HttpClient.manager().listen("show_login_page", "1", "");
            mView.showFirstLoginPage();
        }
    }

    @Override
    public void doAutoLogin(User user) {
        // A 4000 ms countdown with 1000 ms ticks and an empty onTick, so the only effect is
        // onFinish firing about four seconds after start.
        mAutoLoginCountDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mAutoLoginStarted = true;
                mView.onAutoLoginStart();
                // Logs in with a copy of the first saved name account, not the argument, so
                // mNameAccounts must be non-empty; init only shows the auto-login page in that
                // case. Passing toast false skips input validation and sends failures back to the
                // name login page instead of a toast.
                doNameLogin(new User()
                        .setName(mNameAccounts.get(0).getName())
                        .setPassword(mNameAccounts.get(0).getPassword())
                        .setUid(mNameAccounts.get(0).getUid())
                        .setToken(mNameAccounts.get(0).getToken())
                        .setToast(false));
            }
        };
        mAutoLoginCountDownTimer.start();
    }

    @Override
    public boolean cancelAutoLogin() {
        // Cancelling only counts before the countdown has fired; once the login request has
        // started it cannot be withdrawn here.
        if (!mAutoLoginStarted) {
            // If doAutoLogin never ran, the timer is null and the resulting exception is caught,
            // so the view still switches to the name login page.
            try {
                mAutoLoginCountDownTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mView.showNameLoginPage();
        }
        return !mAutoLoginStarted;
    }

    private boolean isSameUid(User u1, User u2) {
        try {
            // A null uid on either side throws inside the try and is reported as not matching.
            return u1.getUid().equals(u2.getUid());
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void doNameLogin(User user) {
        // The toast flag separates user-initiated logins (true) from auto login (false). Only the
        // latter redirects to the name login page when the package is refused.
        if (!canLogin()) {
            if (user.isToast() == false) {
                HttpClient.manager().listen("show_login_page_old_package", "1", "");
                view().showNameLoginPage();
            }
            return;
        }
        if (user.isToast()) {
            // Only the lower bound of 6 characters is checked here.
            if (TextCompat.length(user.getName()) < 6) {
                view().showToast("请输入6-20位用户名或11位手机号");
                return;
            }
            if (TextCompat.length(user.getPassword()) < 6) {
                view().showToast("请输入6-20位登录密码");
                return;
            }
        }
        String uid = user.getUid();
        String token = user.getToken();
        String name = user.getName();
        String password = user.getPassword();
        boolean toast = user.isToast();
        // The saved uid/token pair is reused only if the first saved account with the same name
        // also has the same password and uid. For example, with saved name "player01", password
        // "abc123" and uid "42", typing password "abc124" clears uid and token, so the plain
        // password login below runs instead.
        if (mNameAccounts != null) {
            boolean findAccount = false;
            for (User u : mNameAccounts) {
                if (u.getName().equals(name)) {
                    findAccount = true;
                    if (!u.getPassword().equals(password))
                        findAccount = false;
                    if (!isSameUid(u, user))
                        findAccount = false;
                    break;
                }
            }
            if (!findAccount) {
                uid = "";
                token = "";
            }
        }
        // Token path: try the session login with uid and token first, and fall back to a
        // name/password login if the server rejects it or the request fails.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            if (toast) {
                view().showLoading("与服务器通讯中");
            }
            HttpClient.manager().auto(uid, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
                @Override
                public void accept(JsonUser jsonUser) {
                    view().hideLoading();
                    if (jsonUser.success()) {
                        HttpClient.manager().listen("login", "1", "");
                        // On this path the user name comes from the server response, while the
                        // password is the one supplied by the caller.
                        view().onLoginSuccess(jsonUser.getUserName(), password, jsonUser.getUserId(),
                                jsonUser.getToken(), jsonUser);
                    } else {
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                            doNameLogin(name, password, toast);
                        } else {
                            if (!toast) {
                                view().showNameLoginPage();
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    view().hideLoading();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                        doNameLogin(name, password, toast);
                    } else {
                        if (!toast) {
                            view().showNameLoginPage();
                        }
                    }
                }
            });
        } else {
            // Without a usable token and with an empty name or password, the method returns
            // without changing the view.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                doNameLogin(name, password, toast);
            }
        }
    }

    /**
     * Password login that both token-path failures and the no-token path end in. toast controls
     * whether the loading dialog and error toasts appear, or whether failures silently return to
     * the name login page.
     */
    private void doNameLogin(final String name, final String password, final boolean toast) {
        if (toast) {
            view().showLoading("与服务器通讯中");
        }
        HttpClient.manager().login(name, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(JsonUser jsonUser) {
                view().hideLoading();
                if (jsonUser.success()) {
                    HttpClient.manager().listen("login", "1", "");
                    // Unlike the token path, the name reported on success is the one the user
                    // entered, not the server's.
                    view().onLoginSuccess(name, password, jsonUser.getUserId(), jsonUser.getToken(), jsonUser);
                } else {
                    HttpClient.manager().listen("login", "0", "code:" + jsonUser.code());
                    if (toast) {
                        view().showToast(jsonUser.message());
                    } else {
                        view().showNameLoginPage();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().hideLoading();
                HttpClient.manager().listen("login", "2", "http error");
                if (toast) {
                    view().showToast(throwable.getMessage());
                } else {
                    view().showNameLoginPage();
                }
            }
        });
    }

    @Override
    public void doQuickRegister(final User user) {
        // When the package is refused, canRegister has already shown its toast, so this returns
        // without further feedback.
        if (!canRegister())
            return;
        if (TextCompat.length(user.getName()) < 6) {
            view().showToast("请输入6-20位用户名");
            return;
        }
        if (TextCompat.length(user.getPassword()) < 6) {
            view().showToast("请输入6-20位注册密码");
            return;
        }
        // Uses the same nameRegister request as doAccountRegister but logs under different event
        // names ("start_regist"/"register"), so the two entry points can be told apart in the
        // event log.
        HttpClient.manager().listen("start_regist", "1", "");
        view().showLoading("与服务器通讯中");
        HttpClient.manager().nameRegister(user.getName(), user.getPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(JsonUser jsonUser) {
                if (jsonUser.success()) {
                    HttpClient.manager().listen("register", "1", "");
                    view().onRegisterSuccess(user.getName(), user.getPassword(), jsonUser.getUserId(),
                            jsonUser.getToken(), jsonUser);
                } else {
                    HttpClient.manager().listen("register", "0", "code:" + jsonUser.code());
                    view().showToast(jsonUser.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HttpClient.manager().listen("register", "2", "http error");
                view().showToast(throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void doMobileRegister(final User user) {
        if (!canRegister())
            return;
        // The mobile number must be exactly 11 characters. The code and password need at least 6.
        if (TextCompat.length(user.getMobile()) != 11) {
            view().showToast("请输入11位手机号");
            return;
        }
        if (TextCompat.length(user.getCode()) < 6) {
            view().showToast("请输入6位手机验证码");
            return;
        }
        if (TextCompat.length(user.getPassword()) < 6) {
            view().showToast("请输入6-20位注册密码");
            return;
        }
        HttpClient.manager().listen("start_mobile_regist", "1", "");
        view().showLoading("与服务器通讯中");
        HttpClient.manager().mobileRegister(user.getMobile(), user.getCode(), user.getPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(JsonUser jsonUser) {
                if (jsonUser.success()) {
                    HttpClient.manager().listen("mobile_register", "1", "");
                    // Registration success reports the mobile number as the account name.
                    view().onRegisterSuccess(user.getMobile(), user.getPassword(), jsonUser.getUserId(),
                            jsonUser.getToken(), jsonUser);
                } else {
                    view().showToast(jsonUser.message());
                    HttpClient.manager().listen("mobile_register", "0", "code:" + jsonUser.code());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().showToast(throwable.getMessage());
                HttpClient.manager().listen("mobile_register", "2", "http error");
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void getMobileRegisterCode(final User user) {
        // Unlike the register and login actions, requesting a code does not go through the
        // package/version check.
        if (TextCompat.length(user.getMobile()) != 11) {
            view().showToast("请输入11位手机号");
            return;
        }
        view().showLoading("与服务器通讯中");
        HttpClient.manager().getMobileRegisterPhoneCheckCode(user.getMobile()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonCode>() {
            @Override
            public void accept(JsonCode jsonCode) {
                if (jsonCode.success()) {
                    view().showToast("验证码获取成功");
                    // The view disables the request button only after the server accepts, so a
                    // rejected or failed request leaves it usable for a retry.
                    view().disableGetMobileRegisterCodeButton();
                } else {
                    view().showToast(jsonCode.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().showToast(throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void doAccountRegister(final User user) {
        if (!canRegister())
            return;
        if (TextCompat.length(user.getName()) < 6) {
            view().showToast("请输入6-20位用户名");
            return;
        }
        if (TextCompat.length(user.getPassword()) < 6) {
            view().showToast("请输入6-20位注册密码");
            return;
        }
        // Same request as doQuickRegister, logged as "start_name_regist"/"name_register".
        HttpClient.manager().listen("start_name_regist", "1", "");
        view().showLoading("与服务器通讯中");
        HttpClient.manager().nameRegister(user.getName(), user.getPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(JsonUser jsonUser) {
                if (jsonUser.success()) {
                    HttpClient.manager().listen("name_register", "1", "");
                    view().onRegisterSuccess(user.getName(), user.getPassword(), jsonUser.getUserId(),
                            jsonUser.getToken(), jsonUser);
                } else {
                    HttpClient.manager().listen("name_register", "0", "code:" + jsonUser.code());
                    view().showToast(jsonUser.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HttpClient.manager().listen("name_register", "2", "http error");
                view().showToast(throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void doResetAccountPassword(final User user) {
        // Password reset has no package/version check and needs the mobile number, the SMS code
        // and the new password.
        if (TextCompat.length(user.getMobile()) != 11) {
            view().showToast("请输入11位手机号");
            return;
        }
        if (TextCompat.length(user.getCode()) < 6) {
            view().showToast("请输入6位手机验证码");
            return;
        }
        if (TextCompat.length(user.getPassword()) < 6) {
            view().showToast("请输入6-20位新密码");
            return;
        }
        view().showLoading("与服务器通讯中");
        HttpClient.manager().resetPasswordByMobile(user.getMobile(), user.getCode(), user.getPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonCode>() {
            @Override
            public void accept(JsonCode jsonCode) {
                if (jsonCode.success()) {
                    view().showToast("密码修改成功");
                    // After a successful reset the user goes back to the name login page to sign
                    // in with the new password.
                    view().showNameLoginPage();
                } else {
                    view().showToast(jsonCode.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().showToast(throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void getResetAccountPasswordCode(final User user) {
        if (TextCompat.length(user.getMobile()) != 11) {
            view().showToast("请输入11位手机号");
            return;
        }
        view().showLoading("与服务器通讯中");
        HttpClient.manager().getResetPasswordPhoneCheckCode(user.getMobile()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonCode>() {
            @Override
            public void accept(JsonCode jsonCode) {
                if (jsonCode.success()) {
                    view().showToast("验证码获取成功");
                    view().disableGetResetPasswordCodeButton();
                } else {
                    view().showToast(jsonCode.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().showToast(throwable.getMessage());
            }
        }, new Action() {
            @Override
            public void run() {
                view().hideLoading();
            }
        });
    }

    @Override
    public void getUserAgentInfo() {
        try {
            // Any failure while reading the init config is printed and swallowed; when no URL is
            // configured, the view gets no call.
            String userAgentUrl = JacksonManager.manager().get(CJInit.class).getUserProtocalUrl();
            if (!TextUtils.isEmpty(userAgentUrl)) {
                view().showUserAgentWindow(userAgentUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<User> getNameAccounts() {
        return mNameAccounts;
    }

    @Override
    public String makeAccount() {
        // Prefixes the current millisecond time, e.g. 123456789 gives "HT123456789"; two calls in
        // the same millisecond return the same name.
        return "HT" + System.currentTimeMillis();
    }

    @Override
    public String makePassword() {
        // Builds six independent SecureRandom digits 0-9 by string concatenation, so leading zeros
        // are kept (draws 0,4,7,1,9,3 give "047193").
        String strRand = "";
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            strRand += random.nextInt(10);
        }
        return strRand;
    }

    @Override
    public boolean needShowBindMobileActivity() {
        try {
            // Compares the value stored under "show_mobile_tip_time" with DateCompat.today(). When
            // they differ, today's value is written and true is returned, so later calls with the
            // same today() value return false. Any exception also yields false.
            long shownDay = Preferences.system().getLong(DateCompat.today(), "show_mobile_tip_time");
            if (shownDay != DateCompat.today()) {
                Preferences.system().setLong(DateCompat.today(), "show_mobile_tip_time");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAuthLogin(final User user) {
        // Both the user type and the openId must be present; the server resolves the account from
        // this pair.
        if (TextUtils.isEmpty(user.getUserType())) {
            view().showToast("无法获取用户归属渠道");
            return;
        }
        if (TextUtils.isEmpty(user.getOpenId())) {
            view().showToast("无法获取用户OPENID");
            return;
        }
        view().showLoading("登录中");
        HttpClient.manager().auth(user.getUserType(), user.getOpenId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(JsonUser jsonUser) {
                view().hideLoading();
                if (jsonUser.success()) {
                    // Uses the onLoginSuccess overload that also carries openId and user type,
                    // with name and password taken from the server response.
                    view().onLoginSuccess(jsonUser.getUserName(), jsonUser.getPassword(), jsonUser.getUserId(), jsonUser.getToken(), user.getOpenId(), user.getUserType(), jsonUser);
                } else {
                    view().showToast(jsonUser.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view().hideLoading();
                view().showToast(throwable.getMessage());
            }
        });
    }

    private void initAccounts() {
        // Sorts each database row: rows with both openId and userType count as third-party
        // accounts, rows with only a name count as name accounts, and rows with neither are
        // ignored. The lists are appended to and never cleared, so each init call adds the rows
        // again.
        List<User> users = DBGame.getChannelUserInfoFromDataBase();
        for (User user : users) {
            if (TextUtils.isEmpty(user.getOpenId()) == false
                    && TextUtils.isEmpty(user.getUserType()) == false) {
                mAuthAccounts.add(user);
            } else if (TextUtils.isEmpty(user.getName()) == false) {
                mNameAccounts.add(user);
            }
        }
    }

    private boolean canLogin() {
        try {
            String pkgId = CHParams.getParams("com.cytelix.game.package.id");
            // Refuses only when both conditions hold: version code at most 10000 and a package id
            // listed in blackPackages. Any exception while checking lets the login proceed.
            if (ApkCompat.getVersionCode(Constants.getApplication()) <= 10000 && blackPackages.contains(pkgId)) {
                view().showToast("因版本过低无法登陆，请添加官方Q群:100000001下载最新资源包！");
                return false;
            }
        } catch (Throwable e) {

        }
        return true;
    }

    private boolean canRegister() {
        try {
            String pkgId = CHParams.getParams("com.cytelix.game.package.id");
            // Same test as canLogin with a registration message; an exception here likewise allows
            // registration.
            if (ApkCompat.getVersionCode(Constants.getApplication()) <= 10000 && blackPackages.contains(pkgId)) {
                view().showToast("当前无法注册，请联系客服Q号:100000002下载最新资源包！");
                return false;
            }
        } catch (Throwable e) {

        }
        return true;
    }

}
