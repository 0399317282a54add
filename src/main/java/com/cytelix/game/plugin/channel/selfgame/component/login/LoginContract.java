/*
 * Declares the login screen's view/presenter contract and the User holder passed between them. The
 * presenter declares actions that take a User from the view, covering registration, name, auth and
 * auto login, password reset and verification-code requests. The view declares what results can be
 * shown with: page switches, a loading indicator, toasts, account lists and success callbacks.
 * View and Presener extend the base contract, so a presenter is typed to this View through view,
 * attach and detach. User is a mutable holder whose setters return the same object, so fields can
 * be chained in one expression.
 */
package com.cytelix.game.plugin.channel.selfgame.component.login;

import android.content.Context;

import com.cytelix.game.plugin.channel.selfgame.component.Contract;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;

import java.util.List;

public interface LoginContract {

    /**
     * Screen-side operations the presenter can call: page navigation, loading and toast display,
     * filling account lists and reporting login or register results.
     */
    interface View extends Contract.View {

        void disableGetMobileRegisterCodeButton();

        void disableGetResetPasswordCodeButton();

        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);

        void showRoleLoginPage();

        void showNameLoginPage();

        /**
         * The list elements are the User holder declared below, so stored account data reaches the
         * page in that form.
         */
        void fillNameLoginPageUserInfo(List<User> account);

        void fillAuthLoginPageUserInfo(List<User> account);

        void showNameRegisterPage();

        void showMobileRegisterPage();

        void showFirstLoginPage();

        void showMisspasswordPage();

        void showAutoLoginPage();

        void showUserAgentWindow(String page);

        void onAutoLoginStart();

        void onLoginSuccess(String user, String token, String openId, String channel, JsonUser jsonUser);

        /**
         * This overload also carries a display name and role name on top of the fields of the
         * shorter one.
         */
        void onLoginSuccess(String user, String token, String openId, String channel, String name, String roleName, JsonUser jsonUser);

        void onRegisterSuccess(String user, String token, String openId, String roleName, JsonUser jsonUser);
    }

    /**
     * Typed to this View, so view() returns LoginContract.View and attach accepts only that type;
     * init takes an Android Context.
     */
    interface Presener extends Contract.Presenter<View> {

        void init(Context context);

        void doMobileRegister(User user);

        void getMobileRegisterCode(User user);

        void doResetAccountPassword(User user);

        void getResetAccountPasswordCode(User user);

        void getUserAgentInfo();

        void doAccountRegister(User user);

        List<User> getNameAccounts();

        void doNameLogin(User user);

        void doAuthLogin(User user);

        void doAutoLogin(User user);

        /**
         * Unlike the other actions it reports a boolean outcome instead of returning void.
         */
        boolean cancelAutoLogin();

        String makeAccount();

        String makePassword();

        void doQuickRegister(User user);

        boolean needShowBindMobileActivity();

    }


    /**
     * A class nested in an interface is implicitly public and static, so it is created without any
     * LoginContract instance, for example new LoginContract.User().setName(n).setPassword(p).
     */
    public class User {

        private String name;
        private String password;
        private String code;
        private String mobile;
        private String uid;
        private String token;
        private String openId;
        private String channel;
        private String roleName;
        private String serverName;
        /**
         * Primitive long, so it reads as 0 until set.
         */
        private long lastLoginTime;
        private String userType;
        /**
         * Primitive flag, false until setToast(true) is called.
         */
        private boolean toast;

        /**
         * Never returns null: an unset or null name comes back as the empty string.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public User setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Same null-to-empty rule as getName.
         */
        public String getPassword() {
            return password == null ? "" : password;
        }

        public User setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Can return null; from here on the getters apply no default.
         */
        public String getCode() {
            return code;
        }

        public User setCode(String code) {
            this.code = code;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public User setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public User setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getToken() {
            return token;
        }

        public User setToken(String token) {
            this.token = token;
            return this;
        }

        public String getOpenId() {
            return openId;
        }

        public User setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public User setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public String getRoleName() {
            return roleName;
        }

        public User setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public String getServerName() {
            return serverName;
        }

        public User setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }


        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public User setLastLoginTime(long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
            return this;
        }

        public String getUserType() {
            return userType;
        }

        public User setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public boolean isToast() {
            return toast;
        }

        public User setToast(boolean toast) {
            this.toast = toast;
            return this;
        }
    }
}
