/*
 * Implements the ChannelSdk calls for a channel whose accounts live on its own server: init,
 * login, role submission, pay, custom execute requests, exit and the activity lifecycle hooks.
 * Login either opens LoginActivity or, for a single-play request, signs in a saved or newly
 * registered account through HttpClient; each path stores a success wrapper in the static
 * sOnLoginSucc, and the single-play paths invoke it themselves. That wrapper reports to the caller
 * and then runs the real-name and mobile prompts, the minor-limit dialog and a once-a-minute
 * heartbeat. The logged-in user is held in mUserParam, which saveUserWithRoleInfo also hands to
 * AESession and the local database; isLogined, pay, the heartbeat and the floating icon all read
 * it, so a login has to finish before pay is called. Network calls run on the io scheduler and
 * deliver results on the main thread, where every dialog and activity start in this class happens.
 */
package com.cytelix.game.plugin.channel.selfgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cytelix.game.app.Alert;
import com.cytelix.game.app.AlertAndroid;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.bus.BaseReceiver;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.ApkCompat;
import com.cytelix.game.compat.DateCompat;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.core.interfaces.ChannelSdk;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.permission.AndPermission;
import com.cytelix.game.plugin.channel.selfgame.alert.AlertUpdate;
import com.cytelix.game.plugin.channel.selfgame.app.LoginActivity;
import com.cytelix.game.plugin.channel.selfgame.app.MobileActivity;
import com.cytelix.game.plugin.channel.selfgame.app.PayActivity;
import com.cytelix.game.plugin.channel.selfgame.app.RealNameActivity;
import com.cytelix.game.plugin.channel.selfgame.db.DBGame;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertLoad;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertMsg;
import com.cytelix.game.plugin.channel.selfgame.floater.FloaterIcon;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonBind;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.json.JsonHeartBeat;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.game.plugin.channel.selfgame.notify.Notify;
import com.cytelix.game.plugin.channel.selfgame.reward.RewardManager;
import com.cytelix.game.plugin.channel.selfgame.update.Update;
import com.cytelix.game.plugin.channel.selfgame.update.UpdateDialog;
import com.cytelix.game.preference.Preferences;
import org.joor.Reflect;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.union.common.AESession;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DelegateGame implements ChannelSdk {

    /**
     * Holds the most recently constructed instance; defaultSdk returns null until the constructor
     * has run once, and each later construction silently replaces the earlier one.
     */
    private static DelegateGame selfChannelGame;
    public static DelegateGame defaultSdk() {
        return selfChannelGame;
    }

    public DelegateGame() {
        selfChannelGame = this;
    }

    /* update */
    private Update mUpdate;

    /* login */
    public SDKParam mSdkParam;
    /**
     * Success consumer for the current login attempt. login and the single-play paths replace it
     * with a wrapper that forwards to the caller and then starts the post-login checks, so each
     * new attempt overwrites the previous one.
     */
    public static Consumer<SDKParam> sOnLoginSucc;
    public static Consumer<String> sOnLoginFailed;
    public static long mDuration = 0;
    /**
     * Gate for whether a heartbeat may open the real-name screen: init sets 1, showIdentity sets
     * 2, and the heartbeat calls showIdentity only while the value is 1 or 3.
     */
    public static int heartbeat = 0;              // 心跳请求状态
    // CJInit { package { appId, shareUrl } }
    private Object mWxApi;


    /* pay */
    public static Consumer<SDKParam> sOnPaySucc;
    /**
     * Both pay callbacks are set by pay just before PayActivity starts; each call to pay
     * overwrites the pair from the previous order.
     */
    public static Consumer<String> sOnPayFailed;

    /* login, userParam with roleParam */
    private UserParam mUserParam;

    /* heart beat */
    private CountDownTimer countDownTimer;

    // region game interface
    @Override
    public void init(final Activity activity,
                     SDKParam sdkParam,
                     final Consumer<SDKParam> succ,
                     Consumer<String> failed) {
        // Records the start time, sets the heartbeat gate to 1 and reports an active_start event,
        // then prepares the database and floating icon and reports success synchronously on the
        // calling thread; failed is never invoked here.
        LogCompat.printMethod();
        mDuration = System.currentTimeMillis();
        heartbeat = 1;

        HttpClient.manager().listen("active_start", "1", "");

        // Starts RewardManager before the caller hears of success; a reward failure is only
        // printed so it cannot stop the success callback, and the active event is sent only after
        // the caller's consumer returns.
        Consumer<SDKParam> delegateSucc = new Consumer<SDKParam>() {
            @Override
            public void accept(SDKParam param) {
                try {
                    RewardManager.player().init(activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                succ.accept(param);
                HttpClient.manager().listen("active", "1", "");
            }
        };

        // Database creation and icon binding are best effort: a throw from either is printed and
        // init still reports success. Because they share one try, a throw from DBGame also skips
        // FloaterIcon.bind.
        try {
            DBGame.createDataBase();
            FloaterIcon.bind(activity);
        } catch (Throwable e) {
            e.printStackTrace();

        }

        // Success is reported here, before the receiver check below, so the caller is told init
        // succeeded even when that check then shows its failure toast.
        delegateSucc.accept(sdkParam);

        try {
            // Reads the static mContainer list of BaseReceiver by reflection; a null or empty list
            // shows a long toast, otherwise its size is logged. Reflection errors, such as the
            // field being absent, are caught and only printed.
            Reflect reflect = Reflect.on(BaseReceiver.class);
            List list = (List) reflect.get("mContainer");
            if (list == null || list.size() == 0) {
                ToastCompat.longShow("内存不足，游戏初始化失败!");
            } else {
                Log.e("TAG", "Receiver Count:" + list.size());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An SDK function of singlePlayGame takes the account-less path in doDanJiLogin; anything
     * else, a null sdkParam included, opens LoginActivity with the caller's callbacks parked in
     * the static fields.
     */
    @Override
    public void login(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ,
                      Consumer<String> failed) {
        LogCompat.printMethod();
        mSdkParam = sdkParam;

        HttpClient.manager().listen("click_game_login", "1", "");

        // A null getSdkFunction makes equals throw; the empty catch turns that into the normal
        // LoginActivity path.
        try {
            if (sdkParam != null && sdkParam.getSdkFunction().equals("singlePlayGame")) {
                doDanJiLogin(activity, sdkParam, succ, failed); return;
            }
        } catch (Throwable e) {
        }

        try {
            sOnLoginSucc = succ;
            // The caller hears of success first; then come the real-name or mobile screen, the
            // minor-limit dialog, the heartbeat and startCheckUpdate. The first two are each
            // wrapped in their own try so a failure in either cannot keep the heartbeat from
            // starting.
            sOnLoginSucc = new Consumer<SDKParam>() {
                @Override
                public void accept(SDKParam param) {
                    succ.accept(param);
                    try {
                        checkUserInfo(activity);
                    } catch (Throwable e) {
                        e.printStackTrace();

                    }
                    try {
                        // Passes whatever JsonUser JacksonManager currently holds; if that is
                        // null, checkUnderAgeLimit finds neither source and shows nothing.
                        checkUnderAgeLimit(activity, JacksonManager.manager().get(JsonUser.class), null);
                    } catch (Throwable e) {
                        e.printStackTrace();

                    }
                    startHeartBeat(activity);
                    startCheckUpdate(activity);
                }
            };
            sOnLoginFailed = failed;
            // Only a failure to build or start the login screen reaches failed here; later
            // outcomes go through sOnLoginSucc and sOnLoginFailed.
            Intent intent = Dctivity.dynamicIntent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            failed.accept(e.getMessage());
        }
    }

    /**
     * Dispatches on the singlePlayGame.way value, empty when absent. Only guest and quick lead to
     * a callback; any other value, wechat and the empty string included, calls neither succ nor
     * failed.
     */
    private void doDanJiLogin(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ,
                              Consumer<String> failed) {
        try {
            // Same key execute reads for its single-play queries.
            String way = sdkParam.get("singlePlayGame" + ".way", "");
            switch (way) {
                case "guest": {
                    loginGuest(activity, sdkParam, succ, failed);
                    break;
                }
                case "wechat": {
                    registerToWechat();
                    break;
                }
                case "quick": {
                    loginQuick(activity, sdkParam, succ, failed);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading dialog that neither back nor an outside touch can close, so each login path calls
     * hideLoading on both its success and its error branch.
     */
    private AlertLoad showLoading(Activity activity, String msg) {
        return (AlertLoad) new AlertLoad(activity).setTitle(msg).setBackPressedOnTouchOutside(false).setBackPressable(false).showAlert();
    }

    /**
     * Swallows dismiss errors so a failing dismiss cannot stop the callback code that follows it.
     */
    private void hideLoading(AlertLoad load) {
        try {
            load.dismissAlert();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Account names are HT followed by the current time in milliseconds, so two calls within the
     * same millisecond produce the same name.
     */
    public String makeAccount() {
        return "HT" + System.currentTimeMillis();
    }

    /**
     * Builds six decimal digits from SecureRandom, one per pass; each digit is the absolute value
     * of nextInt modulo 10, so a draw of -1234567 adds 7. Digits are concatenated as text, so
     * leading zeros are kept, as in 047193.
     */
    public String makePassword() {
        String strRand = "";
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            strRand += (Math.abs(random.nextInt()) % 10);
        }
        return strRand;

    }

    /**
     * Signs in from saved state with no login screen. A saved WeChat union id wins and goes to
     * unionIdLogin; otherwise the saved user name and password go to login. With neither a union
     * id nor both credentials, failed is called at once and no loader is shown.
     */
    private void loginQuick(Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ,
                            final Consumer<String> failed) {
        // Preferences.getString takes the default first and the key second, so a missing entry
        // reads as the empty string.
        String user = Preferences.system().getString("", "danji.game.user");
        String pawd = Preferences.system().getString("", "danji.game.pawd");
        final String unionId = Preferences.system().getString("", "danji.game.union.id");
        if (TextUtils.isEmpty(unionId) && (TextUtils.isEmpty(user) || TextUtils.isEmpty(pawd))) {
            failed.accept("快速进入游戏失败"); return;
        }
        final AlertLoad load = showLoading(activity, "正在获取用户信息");
        if (TextUtils.isEmpty(unionId)) {
            HttpClient.manager().login(user, pawd).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
                @Override
                public void accept(final JsonUser jsonUser) {
                    hideLoading(load);
                    // On a successful response a fresh sOnLoginSucc wrapper is installed first,
                    // then the user is saved and the wrapper is called directly, so the post-login
                    // checks run with mUserParam and AESession already filled.
                    if (jsonUser.success()) {
                        sOnLoginSucc = new Consumer<SDKParam>() {
                            @Override
                            public void accept(SDKParam param) {
                                try {
                                    // A union id in the response is stored so the next quick login
                                    // takes the union-id branch instead of sending the password.
                                    String unionId = jsonUser.getWechatUnionId();
                                    if (!TextUtils.isEmpty(unionId)) {
                                        Preferences.system().setString(unionId, "danji.game.union.id");
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                succ.accept(param);
                                try {
                                    checkUserInfo(activity);
                                } catch (Throwable e) {
                                    e.printStackTrace();

                                }
                                try {
                                    checkUnderAgeLimit(activity, JacksonManager.manager().get(JsonUser.class), null);
                                } catch (Throwable e) {
                                    e.printStackTrace();

                                }
                                startHeartBeat(activity);
                                startCheckUpdate(activity);
                            }
                        };
                        UserParam userParam = new UserParam();
                        // The UserParam reported to the caller carries only id and token; the one
                        // stored by saveDanJiUser also has openId, name and password.
                        userParam.setUserId(jsonUser.getUserId()).setUserToken(jsonUser.getToken());
                        try {
                            FloaterIcon.show(activity);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Saves the name and password that were just sent, since this branch had
                        // them on hand.
                        saveDanJiUser(jsonUser, user, pawd);
                        sOnLoginSucc.accept(userParam);
                    } else failed.accept(jsonUser.message());
                }
            }, new Consumer<Throwable>() {
                // Transport errors close the loader and pass the throwable's message, which can be
                // null, to failed.
                @Override
                public void accept(Throwable throwable) {
                    hideLoading(load);
                    failed.accept(throwable.getMessage());
                }
            });
        } else {
            // Union-id branch: the server supplies the account, so the user name and password
            // saved below come from the response.
            HttpClient.manager().unionIdLogin(unionId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
                @Override
                public void accept(final JsonUser jsonUser) {
                    hideLoading(load);
                    if (jsonUser.success()) {
                        // Unlike the password branch, this wrapper stores no union id, since the
                        // one just used is already saved.
                        sOnLoginSucc = new Consumer<SDKParam>() {
                            @Override
                            public void accept(SDKParam param) {
                                succ.accept(param);
                                try {
                                    checkUserInfo(activity);
                                } catch (Throwable e) {
                                    e.printStackTrace();

                                }
                                try {
                                    checkUnderAgeLimit(activity, JacksonManager.manager().get(JsonUser.class), null);
                                } catch (Throwable e) {
                                    e.printStackTrace();

                                }
                                startHeartBeat(activity);
                                startCheckUpdate(activity);
                            }
                        };
                        UserParam userParam = new UserParam();
                        userParam.setUserId(jsonUser.getUserId()).setUserToken(jsonUser.getToken());
                        try {
                            FloaterIcon.show(activity);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        saveDanJiUser(jsonUser, jsonUser.getUserName(), jsonUser.getPassword());
                        sOnLoginSucc.accept(userParam);
                    } else failed.accept(jsonUser.message());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    hideLoading(load);
                    failed.accept(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Reuses a saved account through loginQuick when both credentials exist; otherwise registers a
     * new account and signs it in.
     */
    private void loginGuest(final Activity activity, SDKParam sdkParam, final Consumer<SDKParam> succ,
                            final Consumer<String> failed) {
        String user = Preferences.system().getString("", "danji.game.user");
        String pawd = Preferences.system().getString("", "danji.game.pawd");
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pawd)) {
            // Clearing the union id forces loginQuick onto the password branch, so a guest login
            // does not sign in through a saved WeChat link.
            Preferences.system().setString("", "danji.game.union.id");
            loginQuick(activity, sdkParam, succ, failed);
            return;
        }
        // New credentials are generated locally and registered with nameRegister; they reach
        // preferences only inside the success wrapper, so a failed registration leaves nothing
        // saved and the next guest attempt registers afresh.
        final String newUser = makeAccount();
        final String newPawd = makePassword();
        final AlertLoad load = showLoading(activity, "正在获取用户信息");
        HttpClient.manager().nameRegister(newUser, newPawd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonUser>() {
            @Override
            public void accept(final JsonUser jsonUser) {
                hideLoading(load);
                if (jsonUser.success()) {
                    sOnLoginSucc = new Consumer<SDKParam>() {
                        @Override
                        public void accept(SDKParam param) {
                            try {
                                String unionId = jsonUser.getWechatUnionId();
                                if (!TextUtils.isEmpty(unionId)) {
                                    Preferences.system().setString(unionId, "danji.game.union.id");
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            Preferences.system().setString(newUser, "danji.game.user");
                            Preferences.system().setString(newPawd, "danji.game.pawd");
                            succ.accept(param);
                            try {
                                checkUserInfo(activity);
                            } catch (Throwable e) {
                                e.printStackTrace();

                            }
                            try {
                                checkUnderAgeLimit(activity, JacksonManager.manager().get(JsonUser.class), null);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            startHeartBeat(activity);
                            startCheckUpdate(activity);
                        }
                    };
                    UserParam userParam = new UserParam();
                    userParam.setUserId(jsonUser.getUserId()).setUserToken(jsonUser.getToken());
                    try {
                        FloaterIcon.show(activity);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // saveDanJiUser runs before the wrapper, so mUserParam holds the new user
                    // before the wrapper writes the credentials to preferences.
                    saveDanJiUser(jsonUser, newUser, newPawd);
                    sOnLoginSucc.accept(userParam);
                } else failed.accept(jsonUser.message());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hideLoading(load);
                failed.accept(throwable.getMessage());
            }
        });
    }

    /**
     * Saves a guest or quick login as the login screen does, so the session, the saved accounts
     * and the heartbeat have the user before success is reported.
     */
    private void saveDanJiUser(JsonUser jsonUser, String name, String password) {
        // openId is set to the user id because saveUserWithRoleInfo writes the database row only
        // when both are non-empty; the role is null, so the role and server names go in empty.
        UserParam userParam = new UserParam();
        userParam.setUserId(jsonUser.getUserId()).setUserToken(jsonUser.getToken())
                .put("openId", jsonUser.getUserId()).put("userName", name).put("password", password);
        AESession.setJsonUser(jsonUser);
        saveUserWithRoleInfo(userParam, null);
    }

    /**
     * Reads data.package.appId from the cached init response; the empty default covers a missing
     * path, and a null CJInit throws into the catch, which also returns empty.
     */
    public static String getWxAppId() {
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            return init.get("", "data", "package", "appId");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Empty when no JsonUser is cached or the lookup throws; otherwise the nickname the user
     * object reports.
     */
    public static String getWxNickName() {
        try {
            JsonUser user = JacksonManager.manager().get(JsonUser.class);
            if (user != null) {
                return user.getWxNickName();
            }
        } catch (Throwable e) {
            return "";
        }
        return "";
    }

    /**
     * No try block here: a null user gives the empty string, but an exception from the lookup
     * propagates to the caller.
     */
    public static String getWxHeadImageUrl() {
        JsonUser user = JacksonManager.manager().get(JsonUser.class);
        if (user != null) {
            return user.getWxHeadImageUrl();
        } else return "";
    }

    /**
     * Same lookup as getWxAppId, under data.package.shareUrl.
     */
    public static String getWxShareUrl() {
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            return init.get("", "data", "package", "shareUrl");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the init data carries a non-empty appId; false when it is empty or missing or when
     * CJInit is absent.
     */
    public static boolean isDanJiGame() {
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            String appId = init.get("", "data", "package", "appId");
            return appId.length() > 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean registerToWechat() {
        try {
            String appId = getWxAppId();
            if (TextUtils.isEmpty(appId)) return false;

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    // 微信绑定
    private void bindWechat(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
    }

    private void insertWxUserInfoToJsonUser(JsonBind jsonBind) {
        try {
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put("nickname", jsonBind.getWxNickName());
            userInfo.put("headimgurl", jsonBind.getWxHeadImageUrl());
            JsonUser user = JacksonManager.manager().get(JsonUser.class);
            ((Map) user.getContainer().get("data")).put("wechatUserInfo", userInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void processWechatResp(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
    }
    // 微信绑定结束

    public boolean needShowIdentityCardActivity() {
        // A missing entry reads as an earlier day. True comes at most once per day; that call
        // also stores today.
        try {
            long shownDay = Preferences.system().getLong(0, "show_identity_tip_time");
            if (shownDay != DateCompat.today()) {
                Preferences.system().setLong(DateCompat.today(), "show_identity_tip_time");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same once-per-day rule as needShowIdentityCardActivity under its own key, so the two prompts
     * are rationed separately; a true result is what spends the day's turn.
     */
    public boolean needShowBindMobileActivity() {
        try {
            long shownDay = Preferences.system().getLong(0, "show_mobile_tip_time");
            if (shownDay != DateCompat.today()) {
                Preferences.system().setLong(DateCompat.today(), "show_mobile_tip_time");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the real-name check, and reaches the mobile check only when the user already has an ID
     * card on record or the init config does not ask for real-name.
     */
    private void checkUserInfo(final Activity activity) {
        final Action checkMobileAction = new Action() {
            @Override
            public void run() {
                // With this order the daily mobile turn is spent only when no mobile number is on
                // record.
                if (TextUtils.isEmpty(UserConfig.getMobile()) && needShowBindMobileActivity()) {
                    try {
                        Intent intent = Dctivity.dynamicIntent(activity, MobileActivity.class);
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        final Action checkIdentityCardAction = new Action() {
            @Override
            public void run() {
                try {
                    CJInit jsonInit = JacksonManager.manager().get(CJInit.class);
                    boolean realname = !TextUtils.isEmpty(UserConfig.getIdentityCard());
                    boolean check = jsonInit.needRealName();
                    boolean force = jsonInit.forceRealName();
                    // showIdentity runs on every check, whatever the init config says. It acts on
                    // the server's per-user flag; the screen it opens is the one of this check.
                    boolean shown = showIdentity(activity);
                    // Without a stored ID card and with real-name required, the screen opens here
                    // only if showIdentity did not already open it, and then only when forced or
                    // on the first check of the day. needShowIdentityCardActivity is skipped when
                    // force is true, so a forced open does not use up the day's turn.
                    if (!realname && check) {
                        if (!shown && (force || needShowIdentityCardActivity())) {
                            try {
                                Intent intent = Dctivity.dynamicIntent(activity, RealNameActivity.class);
                                intent.putExtra("forceIntent", force);
                                activity.startActivity(intent);
                            } catch (Throwable e) {
                                e.printStackTrace();

                            }
                        }
                    } else {
                        checkMobileAction.run();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        checkIdentityCardAction.run();
    }

    /** True when it opened the real-name screen. */
    public boolean showIdentity(Activity activity) {
        // Sets the heartbeat gate to 2 before anything else, even when it then returns early. A
        // stored ID card ends the call; otherwise data.user.showIdentify, 0 when absent, decides:
        // 0 does nothing, 2 opens a forced screen and any other non-zero value opens one that is
        // not forced.
        try {
            heartbeat = 2;
            boolean realname = !TextUtils.isEmpty(UserConfig.getIdentityCard());
            if (realname) return false;
            JsonUser user = JacksonManager.manager().get(JsonUser.class);
            int showIdentify = user.get(0, "data", "user", "showIdentify");
            if (showIdentify != 0) {
                Intent intent = Dctivity.dynamicIntent(activity, RealNameActivity.class);
                intent.putExtra("forceIntent", showIdentify == 2);
                activity.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /* 未成年限制
      如果未成年限制，则显示提醒窗口 */
    private AlertMsg mAlertMsg;

    /**
     * While a previous notice is still showing the call returns, so the once-a-minute heartbeat
     * does not stack dialogs. The login response is preferred when both sources are given; with
     * neither, every flag stays false and nothing is shown.
     */
    public void checkUnderAgeLimit(final Activity activity, JsonUser user,
                                   JsonHeartBeat heartBeat) {
        try {
            if (mAlertMsg != null && mAlertMsg.isShowing()) {
                return;
            }

            boolean showMinorNotice = false, showForbiddenNotice = false;
            int limitTime = 0, forbiddenStart = 0, forbiddenEnd = 0;
            if (user != null) {
                showMinorNotice = user.showMinorNotice();
                showForbiddenNotice = user.showForbiddenNotice();
                limitTime = user.getLimitTime();
                forbiddenStart = user.getForbiddenStart();
                forbiddenEnd = user.getForbiddenEnd();
            } else if (heartBeat != null) {
                showMinorNotice = heartBeat.showMinorNotice();
                showForbiddenNotice = heartBeat.showForbiddenNotice();
                limitTime = heartBeat.getLimitTime();
                forbiddenStart = heartBeat.getForbiddenStart();
                forbiddenEnd = heartBeat.getForbiddenEnd();
            }

            // A minor notice takes priority for the text: limitTime 3 gives a message about three
            // accumulated hours, while with only the forbidden flag set, start 22 and end 8 give a
            // ban message for 22:00 to 8:00.
            if (showMinorNotice || showForbiddenNotice) {
                mAlertMsg = (AlertMsg) new AlertMsg(activity).setTitle("温馨提示")
                        .setContent(showMinorNotice ? "您已经累计登陆" + limitTime + "小时" : forbiddenStart + ":00至" + forbiddenEnd + ":00时间段禁止登陆游戏")
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This button finishes the activity and ends the process; with
                                // back and outside touches disabled and the other button left
                                // without a label, the notice offers no way back into the game.
                                try {
                                    dialog.dismiss();
                                    activity.finish();
                                    System.exit(0);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setBackPressable(false).setBackPressedOnTouchOutside(false).showAlert();

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the heartbeat and clears mUserParam, which makes isLogined false so onResume and
     * onPause stop touching the floating icon; AESession and the database row are left as they
     * were. succ may be null, and failed is never called.
     */
    @Override
    public void logout(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        LogCompat.printMethod();
        stopHeartBeat();
        mUserParam = null;
        FloaterIcon.hide(activity);

        if (succ != null) {
            succ.accept(sdkParam);
        }
    }

    /**
     * Copies the caller's parameters into a RoleParam and submits them with the id and token from
     * UserConfig. A RoleParam that fails check only shows its error as a toast and calls neither
     * callback; a server rejection passes the response message to failed.
     */
    @Override
    public void role(Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        LogCompat.printMethod();
        final RoleParam roleParam = (RoleParam) new RoleParam().putAll(sdkParam);
        if (!roleParam.check()) {
            ToastCompat.shortShow(roleParam.getError());
        } else {
            HttpClient.manager().submitRole(UserConfig.getUserId(), UserConfig.getToken(), roleParam.toMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonCode>() {
                @Override
                public void accept(JsonCode jsonCode) {
                    if (jsonCode.success()) {
                        if (succ != null) succ.accept(sdkParam);
                    } else {
                        failed.accept(jsonCode.message());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    failed.accept(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Starts PayActivity with the order and the id and token of the logged-in user, so mUserParam
     * must have been set by a login first. The intent is built before the try, so only the
     * callback setup and the activity start are guarded.
     */
    @Override
    public void pay(final Activity activity, final SDKParam sdkParam,
                    final Consumer<SDKParam> succ, final Consumer<String> failed) {
        LogCompat.printMethod();
        Intent intent = Dctivity.dynamicIntent(activity, PayActivity.class);
        intent.putExtra("paymentBundle", sdkParam);
        intent.putExtra("uidBundle", mUserParam.getUserId());
        intent.putExtra("tokenBundle", mUserParam.getUserToken());
        try {
            // Reports the order parameters passed to pay, whatever value the pay screen hands this
            // consumer.
            sOnPaySucc = new Consumer<SDKParam>() {
                @Override
                public void accept(SDKParam param) {
                    succ.accept(sdkParam);
                }
            };
            sOnPayFailed = failed;
            activity.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the request, answers a few single-play queries synchronously, then passes the same
     * request on to RewardManager. WXEntryActivity is the only function that returns before that
     * hand-off.
     */
    @Override
    public void execute(Activity activity, SDKParam sdkParam, Consumer<SDKParam> succ, Consumer<String> failed) {
        LogCompat.printMethod();
        try {
            LogCompat.e(sdkParam.toString());
        } catch (Throwable e) {
            e.printStackTrace();

        }
        try {
            LogCompat.e(sdkParam.getSdkFunction());
        } catch (Throwable e) {
            e.printStackTrace();

        }

        if (sdkParam != null) {
            try {
                String function = sdkParam.getSdkFunction(); if (function == null) {

                } else {
                    switch (function) {
                        case "WXEntryActivity" : return;
                        // Each recognised way puts its answer into sdkParam and calls succ; break
                        // leaves only the inner switch, so the request still reaches RewardManager
                        // afterwards. A missing way makes the string switch throw, which the catch
                        // below prints.
                        case "singlePlayGame" : {
                            String msg = (String) sdkParam.get("singlePlayGame.way");
                            switch (msg) {
                                case "wechat.bind" : {
                                    // Throws into the catch when no JsonUser is cached, so succ is
                                    // not called for this way.
                                    sdkParam.put("wechat.isBind", JacksonManager.manager().get(JsonUser.class).isWechatUser());
                                    succ.accept(sdkParam);
                                    break;
                                }
                                case "getWxUserInfo": {
                                    sdkParam.put("wechat.icon", getWxHeadImageUrl());
                                    sdkParam.put("wechat.nickname", getWxNickName());
                                    succ.accept(sdkParam);
                                    break;
                                }
                                case "getWxShareUrl": {
                                    sdkParam.put("wechat.shareUrl", getWxShareUrl());
                                    succ.accept(sdkParam);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        RewardManager.player().exec(activity, sdkParam, succ, failed);
    }

    /**
     * Shows a confirm dialog that back and outside touches cannot close. Confirming stops the
     * heartbeat and reports the exit to the server, and succ is called whether that request
     * succeeds or fails; the cancel button and a cancel of the dialog both report a user-cancelled
     * message to failed.
     */
    @Override
    public void exit(final Activity activity, final SDKParam sdkParam, final Consumer<SDKParam> succ, final Consumer<String> failed) {
        LogCompat.printMethod();
        new AlertApple().setTitle("退出游戏").setAlpha(0.5F)
                .setContent("确定要离开我吗?")
                .setPositiveButton("确定", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        stopHeartBeat();
                        String token = UserConfig.getToken();
                        HttpClient.manager().exit(token).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<JsonCode>() {
                                    @Override
                                    public void accept(JsonCode jsonCode) {
                                        succ.accept(sdkParam);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        succ.accept(sdkParam);
                                    }
                                });
                    }
                }).setNegativeButton("取消", new Alert.OnAlertClickListener() {
            @Override
            public void onClick(View view, Alert alert) {
                failed.accept("用户取消");
            }
        }).setOnAlertCancelListener(new Alert.OnAlertCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface, Alert alert) {
                failed.accept("用户取消");
            }
        }).setCanceledOnTouchOutside(false).setBackPressable(false)
        .show(activity, "game_activity_exit_dialog_fragment");
    }

    @Override
    public void onCreate(Activity activity) {
        LogCompat.printMethod();
    }

    /**
     * Shows the floating icon only for a logged-in user; onPause hides it under the same test, so
     * the two stay paired.
     */
    @Override
    public void onResume(Activity activity) {
        LogCompat.printMethod();
        if (isLogined()) {
            FloaterIcon.show(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        LogCompat.printMethod();
    }

    @Override
    public void onStart(Activity activity) {
        LogCompat.printMethod();
    }

    @Override
    public void onPause(Activity activity) {
        LogCompat.printMethod();
        if (isLogined()) {
            FloaterIcon.hide(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        LogCompat.printMethod();
    }

    /**
     * Stops the heartbeat so its timer does not keep firing after the activity it captured is
     * destroyed.
     */
    @Override
    public void onDestroy(Activity activity) {
        LogCompat.printMethod();
        stopHeartBeat();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogCompat.printMethod();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        LogCompat.printMethod();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogCompat.printMethod();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogCompat.printMethod();
    }

    // endregion

    // 保存用户信息 -- 用户属于本渠道
    public void saveUserWithRoleInfo(UserParam userParam, RoleParam param) {
        // Session and field are updated before the null check, so passing null clears the login:
        // isLogined turns false and the heartbeat skips its requests.
        AESession.setUserParam(userParam);
        mUserParam = userParam;                 // 更新玩家信息
        
        if (userParam == null) return;

        // A database row is written only when both user id and openId are non-empty; the user id
        // doubles as the unique key, and the role and server names are empty when no RoleParam is
        // given.
        try {
            // 在本地记录登录信息
            if (!TextUtils.isEmpty(userParam.getUserId()) && !TextUtils.isEmpty((String)mUserParam.get("openId"))) {
                String uniqueId = mUserParam.getUserId();
                DBGame.writeChannelUserInfoToDataBase(uniqueId,
                        (String)mUserParam.get("openId"),
                        "",
                        mUserParam.getUserId(),
                        mUserParam.getUserToken(),
                        (String) mUserParam.get("userName"),
                        (String) mUserParam.get("password"),
                        param == null ? "" : param.getRoleName(),
                        param == null ? "" : param.getServerName(),
                        mUserParam.getUserType(),
                        "", "", "", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * Logged in means an mUserParam with both a non-empty user id and a non-empty token.
     */
    public boolean isLogined() {
        try {
            return mUserParam != null && !TextUtils.isEmpty(mUserParam.getUserId())
                    && !TextUtils.isEmpty(mUserParam.getUserToken());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels any running timer first, so repeated logins keep a single heartbeat.
     */
    private void startHeartBeat(final Activity activity) {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        try {
            // A seven-day countdown ticking every 60000 ms: 7 × 86400000 = 604800000 ms, about
            // 10080 ticks. onFinish does nothing, so the heartbeat ends after a week unless
            // started again.
            countDownTimer = new CountDownTimer(7 * (24 * 60 * 60 * 1000), 60 * 1000) {

                boolean first = true;
                @Override
                public void onTick(long millisUntilFinished) {
                    // CountDownTimer calls onTick once right at start; skipping that call makes
                    // the first request go out about a minute after login.
                    if(first){ first = false; return; }
                    // With no logged-in user the tick is skipped but the timer keeps running, so
                    // requests resume once a user is saved again.
                    if (mUserParam == null || TextUtils.isEmpty(mUserParam.getUserId())
                            || TextUtils.isEmpty(mUserParam.getUserToken())) {
                        return;
                    }
                    String uid = mUserParam.getUserId();
                    String token = mUserParam.getUserToken();
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) return;

                    HttpClient.manager().heartBeat(uid, token).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<JsonHeartBeat>() {
                                @Override
                                public void accept(JsonHeartBeat jsonHeartBeat) {
                                    // On success the notice content is shown, the minor-limit
                                    // check runs from the heartbeat data, and a non-zero
                                    // showIdentify is written into the cached JsonUser under
                                    // data.user, which is where showIdentity reads it.
                                    if (jsonHeartBeat.success()) {
                                        Notify.show(activity, jsonHeartBeat);
                                        try {
                                            checkUnderAgeLimit(activity, null, jsonHeartBeat);
                                        } catch (Throwable e) {
                                            e.printStackTrace();

                                        }
                                        if (jsonHeartBeat.showIdentify() != 0) {
                                            try {
                                                JsonUser user = JacksonManager.manager().get(JsonUser.class);
                                                Map dataMap = ((Map) user.getContainer().get("data"));
                                                ((Map) dataMap.get("user")).put("showIdentify", jsonHeartBeat.showIdentify());
                                                // Only gate values 1 or 3 reopen the real-name
                                                // screen from here; showIdentity itself sets the
                                                // gate to 2, so once it has run, later heartbeats
                                                // update the flag without opening the screen.
                                                if (heartbeat == 1 || heartbeat == 3) {
                                                    showIdentity(activity);
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // A 401 response opens a dialog that back and outside
                                        // touches cannot close; any other failure code is ignored.
                                        if (jsonHeartBeat.code() == 401) {
                                            new AlertApple().setTitle("登录失效").setAlpha(0.5F)
                                                    .setContent("您的账号已经过期或失效!")
                                                    .setPositiveButton("重启游戏", new Alert.OnAlertClickListener() {
                                                        @Override
                                                        public void onClick(View view, Alert alert) {
                                                            // An alarm fires the app's launch intent one second
                                                            // later, then the activity finishes and the process
                                                            // exits, so the relaunch starts a fresh process.
                                                            Intent intent = activity.getPackageManager()
                                                                    .getLaunchIntentForPackage
                                                                            (activity.getPackageName());
                                                            PendingIntent restartIntent = PendingIntent
                                                                    .getActivity(activity, 0,
                                                                            intent, PendingIntent.FLAG_ONE_SHOT);
                                                            AlarmManager mgr = (AlarmManager) activity
                                                                    .getSystemService(Context.ALARM_SERVICE);
                                                            mgr.set(AlarmManager.RTC,
                                                                    System.currentTimeMillis() + 1000,
                                                                    restartIntent); // 1秒钟后重启应用
                                                            activity.finish();
                                                            System.exit(0);
                                                        }
                                                    }).setNegativeButton("取消", new Alert.OnAlertClickListener() {
                                                @Override
                                                public void onClick(View view, Alert alert) {
                                                    // Cancel only finishes the activity and does not
                                                    // stop the heartbeat.
                                                    activity.finish();
                                                }
                                            }).setCanceledOnTouchOutside(false).setBackPressable(false)
                                                    .show(activity, "game_activity_exit_heart_beat_dialog_fragment");
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                // Network errors are only logged; a null message makes Log.e
                                // throw, which the inner catch absorbs.
                                @Override
                                public void accept(Throwable throwable) {
                                    try {
                                        Log.e("TAG", throwable.getMessage());
                                    } catch (Throwable e) {

                                    }
                                }
                            });
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * With no timer the cancel call on null throws and is caught, so stopping twice, as exit
     * followed by onDestroy can do, only prints a stack trace.
     */
    private void stopHeartBeat() {
        try {
            countDownTimer.cancel();
            countDownTimer = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int getVersionCode() {
        int versionCode;
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            if (init != null) {
                versionCode = init.getTargetVersionCode();
            } else {
                Class clazz = Class.forName("com.cytelix.game.publish.json.PJInit");
                Jackson jackson = JacksonManager.manager().get(clazz);
                versionCode = jackson.get(1, "data", "package", "versionCode");
            }
        } catch (Throwable e) {
            versionCode = 1;
        }
        return versionCode;
    }

    /**
     * Takes the download address from CJInit when one is cached, otherwise from the PJInit class
     * loaded by name; any failure, such as that class being absent, leaves the empty string, which
     * is logged before returning.
     */
    private String getUrl() {
        String url = "";
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            if (init != null) {
                url = init.getTargetVersionDownload();
            } else {
                Class clazz = Class.forName("com.cytelix.game.publish.json.PJInit");
                Jackson jackson = JacksonManager.manager().get(clazz);
                url = jackson.get("", "data", "package", "url");
            }
        } catch (Throwable e) {

        }
        Log.e("TAG", url);
        return url;
    }

    /**
     * Same source order as getUrl, reading data.package.md5; empty on any failure.
     */
    private String getMd5() {
        try {
            CJInit init = JacksonManager.manager().get(CJInit.class);
            if (init != null) {
                return init.get("", "data", "package", "md5");
            } else {
                Class clazz = Class.forName("com.cytelix.game.publish.json.PJInit");
                Jackson jackson = JacksonManager.manager().get(clazz);
                return jackson.get("", "data", "package", "md5");
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Hashes the file off the main thread and reports on the main thread whether its hex digest
     * equals md5 exactly. The comparison is case-sensitive against lower-case hex, and a null
     * digest makes equals throw, which reports false.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkMd5(final File file, final String md5, final Consumer<Boolean> listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    String fileMd5 = getFileMD5(file); Log.e("TAG", fileMd5); Log.e("TAG", md5);
                    return fileMd5.equals(md5);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                listener.accept(aBoolean);
            }

            public String getFileMD5(File file) {
                // A path that is not a regular file, a missing one included, yields null rather
                // than an exception.
                if (!file.isFile()) {
                    return null;
                }
                MessageDigest digest;
                FileInputStream in;
                byte buffer[] = new byte[1024];
                int len;
                try {
                    digest = MessageDigest.getInstance("MD5");
                    in = new FileInputStream(file);
                    // Feeds the digest 1024 bytes at a time so the file is never held whole in
                    // memory; len limits the update to the bytes the final short read returned.
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        digest.update(buffer, 0, len);
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return bytesToHexString(digest.digest());
            }


            public String bytesToHexString(byte[] src) {
                StringBuilder stringBuilder = new StringBuilder("");
                if (src == null || src.length <= 0) {
                    return null;
                }
                for (int i = 0; i < src.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0 to 255, and a single hex digit
                    // gets a leading zero: byte -1 gives ff, byte 10 gives 0a.
                    int v = src[i] & 0xFF;
                    String hv = Integer.toHexString(v);
                    if (hv.length() < 2) {
                        stringBuilder.append(0);
                    }
                    stringBuilder.append(hv);
                }
                return stringBuilder.toString();
            }
        }.execute();
    }

    /**
     * True only when both md5 and url are configured, a non-empty file named after the md5 plus
     * .f.apk exists in the external cache, and the installed version code is at most 10000; any
     * exception gives false.
     */
    private boolean isDownloadExits(Activity activity) {
        try {
            if (TextUtils.isEmpty(getMd5()) || TextUtils.isEmpty(getUrl())) {return false;}
            String name = getMd5() + ".f.apk";
            File file = new File(activity.getExternalCacheDir(), name);
            if (file.exists() && file.length() > 0) {
            } else {
                return false;
            }
            if (ApkCompat.getVersionCode(activity) > 10000) return false;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private void startCheckUpdate(final Activity activity) {
        if (true) return;
        JsonUser user = JacksonManager.manager().get(JsonUser.class);
        if (user != null && user.isMigrate()) {
            if (ApkCompat.getVersionCode(activity) <= 10000) {
                ToastCompat.longShow("正在下载新包，请在新包登陆，无法安装请联系客服Q号:100000001");
            }
        }
        if (!(user != null && user.success() && user.needUpdate() && mUpdate == null
                && ApkCompat.getVersionCode(activity) <= 10000 && !TextUtils.isEmpty(getMd5())
                && !TextUtils.isEmpty(getUrl()) || isDownloadExits(activity))) {
            return;
        }
        final String uid = user.getUserId();
        String url = getUrl();
        String name = getMd5() + ".f.apk";
        final File file = new File(activity.getExternalCacheDir(), name);
        mUpdate = new Update(file, url)
                .onStart(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            HttpClient.manager().downloadState(uid, 1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<JsonCode>() {
                                        @Override
                                        public void accept(JsonCode jsonCode) {

                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });
                        }
                    }
                })
                .onSucc(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        checkMd5(file, getMd5(), new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    HttpClient.manager().downloadState(uid, 2)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<JsonCode>() {
                                                @Override
                                                public void accept(JsonCode jsonCode) {

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {

                                                }
                                            });
                                    install(activity, file, false);
                                } else {
                                    try {
                                        file.delete(); UiThreadCompat.runDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                mUpdate.download();
                                            }
                                        }, 60000);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                })
                .onFail(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        try {
                            UiThreadCompat.runDelay(new Runnable() {
                                @Override
                                public void run() {
                                    mUpdate.download();
                                }
                            }, 60000);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (Preferences.system().getBoolean(true, "isFirstDownloadForUser")) {
            Preferences.system().setBoolean(false, "isFirstDownloadForUser");
            showTip(activity, new Action() {
                @Override
                public void run() { mUpdate.download(); }
            });
        } else {
            if (isWifi(activity)) {
                mUpdate.download();
            } else {
                showTip(activity, new Action() {
                    @Override
                    public void run() {
                        mUpdate.download();
                    }
                });
            }
        }
    }

    /**
     * Waits for the update dialog to be dismissed, then runs the action at once on Wi-Fi or asks
     * first on any other network; that prompt's only labelled button is confirm, and back and
     * outside touches cannot close it.
     */
    private void showTip(final Activity activity, final Action action) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isWifi(activity)) {
                    action.run();
                } else {
                    new AlertAndroid().setTitle("温馨提示").setContent("当前检测为4G网络，建议切换Wifi，4G下载请\"确认\"")
                            .setPositiveButton("确认", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View view, Alert alert) {
                                    action.run();
                                }
                            }).setNegativeButton("", new Alert.OnAlertClickListener() {
                                @Override
                                public void onClick(View view, Alert alert) {

                                }
                            }).setBackPressable(false).setCanceledOnTouchOutside(false)
                            .show(activity, "4g_tip_update");
                }
            }
        });
        dialog.show();
    }

    /**
     * Built once by startInstallDialog and reused, so its buttons keep the activity and file from
     * the first call.
     */
    private Alert installDialog;

    /**
     * Requests the install permission for the file. On grant the install dialog is shown; on
     * denial it is shown only when close is true. With close true the dialog is also shown right
     * away, before the permission result arrives.
     */
    private void install(final Activity activity, final File file, final boolean close) {
        AndPermission.with(activity).install().file(file)
                .onGranted(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        startInstallDialog(activity, file, close);
                    }
                })
                .onDenied(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (close) startInstallDialog(activity, file, close);
                    }
                })
                .start();
        if (close) {
            startInstallDialog(activity, file, close);
        }
    }

    /**
     * The install button calls install again with close false, so a denied permission then shows
     * nothing further; the other button finishes the activity.
     */
    private void startInstallDialog(final Activity activity, final File file, final boolean close) {
        if (installDialog == null) {
            installDialog = new AlertUpdate().setTitle("提示")
                    .setContent("游戏已下载完成，是否安装最新版？\n\n")
                    .setPositiveButton("立即安装", new Alert.OnAlertClickListener() {
                        @Override
                        public void onClick(View view, Alert alert) {
                            install(activity, file, false);

                        }
                    })
                    .setNegativeButton("退出游戏", new Alert.OnAlertClickListener() {
                        @Override
                        public void onClick(View view, Alert alert) {
                            activity.finish();
                        }
                    }).setCanceledOnTouchOutside(false).setBackPressable(false);
        }

        installDialog.show(activity, "user_splash_install_dialog");
    }

    /**
     * True only when the active network is Wi-Fi; with no active network getActiveNetworkInfo
     * returns null, the call throws and false is returned.
     */
    @SuppressLint("MissingPermission")
    private boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            return cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
