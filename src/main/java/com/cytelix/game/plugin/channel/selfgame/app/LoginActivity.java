/*
 * Drives a login screen whose single container holds seven child pages, showing one at a time by
 * index and passing each button press to the presenter from createPresenter. The presenter calls
 * back through the view methods here to pick a page, fill in saved accounts or role entries, show
 * loading and toasts, and start countdowns on the verification-code buttons. On login success the
 * result is packed into a UserParam, saved through DelegateGame's default SDK, set as the activity
 * result and handed to DelegateGame's success consumer. The overridden finish reports a user
 * cancel to the failure consumer. mFromFirstLoginPageClick records which page the user came from,
 * so back navigation can return there.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelix.game.Constants;
import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.app.Rctivity;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.compat.BitmapCompat;
import com.cytelix.game.compat.DateCompat;
import com.cytelix.game.compat.KeyBoardCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginPresenter;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.game.plugin.channel.selfgame.util.ListUtils;
import com.cytelix.game.plugin.channel.selfgame.widget.AndroidBug5497Workaround;
import com.cytelix.game.plugin.channel.selfgame.widget.CheckedTextView;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.game.preference.Preferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;
import com.cytelix.union.common.AESession;
import com.bigun.aesdk.R;

import java.util.List;

public class LoginActivity extends PresenterActivity<LoginContract.Presener>
        implements LoginContract.View {

    public static final String OPEN_ID = "openId";
    public static final String PASSWORD = "password";
    public static final String USER_NAME = "userName";

    /**
     * Created lazily on the first showLoading and reused afterwards, so the dialog keeps the title
     * from that first call; later messages do not change it.
     */
    private AlertLoading mDialog;
    /**
     * Set when the one-tap, auto-login or role page is shown and cleared when the name-login page
     * is shown. The back handling of the register and forgot-password pages reads it to choose
     * where to return.
     */
    private boolean mFromFirstLoginPageClick = false;

    //容器中各页面对应的索引，不要改动顺序
    private final int PAGE_NAME_LOGIN = 0;
    /**
     * Each value must equal the position of its page among mContainer's children, because show()
     * and onBackPressed compare these numbers with getChildAt indices.
     */
    private final int PAGE_MOBILE_REGISTER = 1;
    private final int PAGE_NAME_REGISTER = 2;
    private final int PAGE_MISS_PASSWORD = 3;

    private final int PAGE_AUTO_LOGIN = 4;
    private final int PAGE_FIRST_LOGIN = 5;
    private final int PAGE_AUTH_LOGIN = 6;

    //输入框
    InputLayout mEdtLoginAccount;//帐号登录，帐号输入框
    InputLayout mEdtLoginPassword;//帐号登录，密码输入框
    InputLayout mEdtNameRegisterAccount;//帐号注册，帐号输入框
    InputLayout mEdtNameRegisterPassword;//帐号注册，密码输入框
    InputLayout mEdtMobileRegisterPhone;//手机注册，手机号输入框
    InputLayout mEdtMobileRegisterPhoneCheckCode;//手机注册，验证码输入框
    InputLayout mEdtMobileRegisterPassword;//手机注册，密码输入框
    InputLayout mEdtMissPasswordMobile;//忘记密码，手机号输入框
    InputLayout mEdtMissPasswordMobileCheckCode;//忘记密码，验证码输入框
    InputLayout mEdtMissPasswordNewPassword; //忘记密码，新密码输入框
    //自动登录
    View mBtnOpenNameLoginPage;
    TextView mTvAutoLoginUserName;
    //全局
    ViewGroup mContainer; //页面容器，按索引切换子视图
    View mShadowLayout; //注册透明层

    //角色列表
    RecyclerView mRoleRecyclerView;


    /**
     * Set only in onRegisterSuccess. It is passed on as isRegister in both the result intent and
     * the UserParam, so callers can tell a new account from a returning one.
     */
    private boolean mIsRegister = false;

    /**
     * Supplies the presenter the base class hands out through getPresenter(); every click handler
     * and several view callbacks below delegate to it.
     */
    @Override
    protected LoginContract.Presener createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before viewInit, which looks up every view by resource name;
        // otherwise each findViewById would return null.
        setContentView(BGUIHelper.layoutID("aaee_login"));
        viewInit();
        try {
            // The keyboard-resize helper is wrapped so that a failure there is only logged and
            // does not stop the screen from opening.
            AndroidBug5497Workaround.assistActivity(that);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The account dropdown arrow starts hidden. fillNameLoginPageUserInfo shows it only when
        // more than one saved account is passed in.
        mEdtLoginAccount.imageView().setVisibility(View.GONE);
        // Runs after all views are bound, since the view methods the presenter may call
        // dereference these fields.
        getPresenter().init(that);
    }

    /**
     * Resolves every view through BGUIHelper by name and wires each button to either a page switch
     * or a presenter request. Each request is a LoginContract.User built from the field text at
     * the moment of the click.
     */
    private void viewInit() {
        mContainer = (ViewGroup) findViewById(BGUIHelper.ID("layoutLoginContainer"));
        mShadowLayout = findViewById(BGUIHelper.ID("shadowLayout"));
        mTvAutoLoginUserName = (TextView) findViewById(BGUIHelper.ID("tvAutoUserName"));
        mBtnOpenNameLoginPage = findViewById(BGUIHelper.ID("btnOpenNameLoginPage"));
        mRoleRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("roleRecyclerView"));

        mEdtLoginAccount = (InputLayout) findViewById(BGUIHelper.ID("edtNameLoginName"));
        mEdtLoginPassword = (InputLayout) findViewById(BGUIHelper.ID("edtNameLoginPassword"));
        mEdtNameRegisterAccount = (InputLayout) findViewById(BGUIHelper.ID("edtNameRegisterAccount"));
        mEdtNameRegisterPassword = (InputLayout) findViewById(BGUIHelper.ID("edtNameRegisterPassword"));
        mEdtMobileRegisterPhone = (InputLayout) findViewById(BGUIHelper.ID("edtMobileRegisterPhone"));
        mEdtMobileRegisterPhoneCheckCode = (InputLayout) findViewById(BGUIHelper.ID("edtMobileRegisterPhoneCheckCode"));
        mEdtMobileRegisterPassword = (InputLayout) findViewById(BGUIHelper.ID("edtMobileRegisterPassword"));
        mEdtMissPasswordMobile = (InputLayout) findViewById(BGUIHelper.ID("edtMissPasswordMobile"));
        mEdtMissPasswordMobileCheckCode = (InputLayout) findViewById(BGUIHelper.ID("edtMissPasswordMobileCheckCode"));
        mEdtMissPasswordNewPassword = (InputLayout) findViewById(BGUIHelper.ID("edtMissPasswordNewPassword"));

        //跳转到“非自动登录”的其他登录方式
        mBtnOpenNameLoginPage.setOnClickListener(v -> {
            // Leaves the auto-login page only if the presenter reports that it cancelled the login
            // in progress; otherwise the click does nothing.
            if (getPresenter().cancelAutoLogin()) {
                show(PAGE_NAME_LOGIN);
            }
        });

        //跳转到“首次登录”的一键登录页面
        findViewById(BGUIHelper.ID("btnNameLoginBack")).setOnClickListener(v -> {
            show(PAGE_FIRST_LOGIN);
        });
        //跳转到“非自动登录”的快速注册页面
        findViewById(BGUIHelper.ID("btnQuickRegisterInNameLoginPage"))
                .setOnClickListener(v -> {
                    //点击快速注册，先跳转到快速注册页面，然后自动注册
                    show(PAGE_NAME_REGISTER);
                    //生成快速注册账号
                    mEdtNameRegisterAccount.editText()
                            .setText(getPresenter().makeAccount());
                    mEdtNameRegisterPassword.editText()
                            .setText(getPresenter().makePassword());
                    // The User is read back from the two fields just filled, so the request
                    // carries the same generated account and password the user now sees on the
                    // register page.
                    getPresenter()
                            .doQuickRegister(new LoginContract.User()
                                    .setName(mEdtNameRegisterAccount.editText().getText().toString())
                                    .setPassword(mEdtNameRegisterPassword.editText().getText().toString())
                                    .setToast(true));
                });
        //跳转到“非自动登录”的忘记密码页面
        findViewById(BGUIHelper.ID("btnOpenMissPasswordPage"))
                .setOnClickListener(v -> {
                    show(PAGE_MISS_PASSWORD);
                });
        //跳转到“非自动登录”的手机注册页面
        findViewById(BGUIHelper.ID("btnOpenMobileRegisterPage"))
                .setOnClickListener(v -> {
                    show(PAGE_MOBILE_REGISTER);
                });
        //执行帐号登录
        findViewById(BGUIHelper.ID("btnStartNameLogin"))
                .setOnClickListener(v -> {
                    // Uid and token travel in the two fields' view tags, set by
                    // fillNameLoginPageUserInfo or the account dropdown. Typing a different name
                    // does not change the tags, so they keep the last filled account's values, or
                    // null if none was filled.
                    getPresenter()
                            .doNameLogin(new LoginContract.User()
                                    .setName(mEdtLoginAccount.editText().getText().toString())
                                    .setPassword(mEdtLoginPassword.editText().getText().toString())
                                    .setUid((String) mEdtLoginAccount.getTag())
                                    .setToken((String) mEdtLoginPassword.getTag())
                                    .setToast(true));
                });
        //跳转到用户服务协议页面
        findViewById(BGUIHelper.ID("btnOpenUserAgent"))
                .setOnClickListener(v -> {
                    getPresenter().getUserAgentInfo();
                });
        //帐号注册返回按钮
        findViewById(BGUIHelper.ID("btnNameRegisterBack"))
                .setOnClickListener(v -> {
                    // Returns to the one-tap page when the user came from there, otherwise to the
                    // name-login page. The same choice is made by the other sub-page back buttons
                    // and by onBackPressed.
                    show(mFromFirstLoginPageClick ? PAGE_FIRST_LOGIN : PAGE_NAME_LOGIN);
                });
        //跳转到用户服务协议页面
        findViewById(BGUIHelper.ID("btnOpenUserAgentInNameRegister"))
                .setOnClickListener(v -> {
                    getPresenter().getUserAgentInfo();
                });
        //帐号注册
        findViewById(BGUIHelper.ID("btnNameRegister"))
                .setOnClickListener(v -> {
                    getPresenter()
                            .doAccountRegister(new LoginContract.User()
                                    .setName(mEdtNameRegisterAccount.editText().getText().toString())
                                    .setPassword(mEdtNameRegisterPassword.editText().getText().toString())
                                    .setToast(true));
                });
        //手机号注册返回按钮
        findViewById(BGUIHelper.ID("btnMobileRegisterBack"))
                .setOnClickListener(v -> {
                    show(mFromFirstLoginPageClick ? PAGE_FIRST_LOGIN : PAGE_NAME_LOGIN);
                });
        //获取注册验证码
        findViewById(BGUIHelper.ID("edtMobileRegisterPhoneCheckCode"))
                .setOnClickListener(v -> {
                    // The click target is the code InputLayout itself, the same view whose
                    // textView the countdown in disableGetMobileRegisterCodeButton disables and
                    // relabels. Only the phone number typed so far is sent.
                    getPresenter()
                            .getMobileRegisterCode(new LoginContract.User()
                                    .setMobile(mEdtMobileRegisterPhone.editText().getText().toString()));
                });
        //手机号注册
        findViewById(BGUIHelper.ID("btnMobileRegister"))
                .setOnClickListener(v -> {
                    getPresenter().doMobileRegister(new LoginContract.User()
                            .setMobile(mEdtMobileRegisterPhone.editText().getText().toString())
                            .setCode(mEdtMobileRegisterPhoneCheckCode.editText().getText().toString())
                            .setPassword(mEdtMobileRegisterPassword.editText().getText().toString())
                            .setToast(true)
                    );
                });
        findViewById(BGUIHelper.ID("btnOpenUserAgentInMobileRegister"))
                .setOnClickListener(v -> {
                    getPresenter().getUserAgentInfo();
                });
        //发送密码找回验证码
        findViewById(BGUIHelper.ID("edtMissPasswordMobileCheckCode"))
                .setOnClickListener(v -> {
                    // Works like the registration code request, but for the forgot-password page.
                    // Its countdown runs in disableGetResetPasswordCodeButton.
                    getPresenter().getResetAccountPasswordCode(
                            new LoginContract.User()
                                    .setMobile(mEdtMissPasswordMobile.editText()
                                            .getText().toString()));
                });
        //密码找回
        findViewById(BGUIHelper.ID("btnResetPassword"))
                .setOnClickListener(v -> {
                    getPresenter().doResetAccountPassword(
                            new LoginContract.User()
                                    .setMobile(mEdtMissPasswordMobile.editText().getText().toString())
                                    .setCode(mEdtMissPasswordMobileCheckCode.editText().getText().toString())
                                    .setPassword(mEdtMissPasswordNewPassword.editText().getText().toString())
                                    .setToast(true)
                    );
                });
        //忘记密码返回按钮
        findViewById(BGUIHelper.ID("btnMissPasswordBack"))
                .setOnClickListener(v -> {
                    show(mFromFirstLoginPageClick ? PAGE_FIRST_LOGIN : PAGE_NAME_LOGIN);
                });


        //一键登录页面，一键创建帐号
        findViewById(BGUIHelper.ID("btnQuickRegisterInFirstLoginPage"))
                .setOnClickListener(v -> {
                    //点击快速注册，先跳转到快速注册页面，然后自动注册
                    show(PAGE_NAME_REGISTER);
                    //生成快速注册账号
                    mEdtNameRegisterAccount.editText()
                            .setText(getPresenter().makeAccount());
                    mEdtNameRegisterPassword.editText()
                            .setText(getPresenter().makePassword());
                    // Same quick-register flow as on the name-login page. show(PAGE_NAME_REGISTER)
                    // leaves mFromFirstLoginPageClick as it was, so after coming from the one-tap
                    // page the register page's back button returns there.
                    getPresenter()
                            .doQuickRegister(new LoginContract.User()
                                    .setName(mEdtNameRegisterAccount.editText().getText().toString())
                                    .setPassword(mEdtNameRegisterPassword.editText().getText().toString())
                                    .setToast(true));
                });
        //一键登录页面，打开手机验证码注册
        findViewById(BGUIHelper.ID("btnOpenMobileRegisterPageInFirstLoginPage"))
                .setOnClickListener(v -> {
                    // Clears the name-register fields, which may still hold generated credentials
                    // from an earlier quick register, before switching to mobile registration.
                    mEdtNameRegisterAccount.editText().setText("");
                    mEdtNameRegisterPassword.editText().setText("");
                    show(PAGE_MOBILE_REGISTER);
                });
        //一键登录页面，打开手动输入帐号密码登录
        findViewById(BGUIHelper.ID("btnOpenNameLoginPageInFirstLoginPage"))
                .setOnClickListener(v -> {
                    show(PAGE_NAME_LOGIN);
                });
        //一键登录页面，打开用户服务协议
        findViewById(BGUIHelper.ID("btnOpenUserAgentInFirstLoginPage"))
                .setOnClickListener(v -> {
                    getPresenter().getUserAgentInfo();
                });
    }

    @Override
    public void onBackPressed() {
        // Stays -1 when no child is visible. -1 matches no case below, so the press is then
        // ignored.
        int existPageIndex = -1;

        // Scans children in order and stops at the first visible one, which yields the same index
        // that show() made visible.
        for (int i = 0; i < mContainer.getChildCount(); i ++) {
            if (mContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                existPageIndex = i;
                break;
            }
        }

        // Sub-pages go back to the page they were opened from, and name login stays where it is.
        // Only the one-tap and role pages fall through to the default back handling. Index 4, the
        // auto-login page, has no case, so back does nothing there.
        switch (existPageIndex) {
            case PAGE_MOBILE_REGISTER:
            case PAGE_NAME_REGISTER:
            case PAGE_MISS_PASSWORD:
                show(mFromFirstLoginPageClick ? PAGE_FIRST_LOGIN : PAGE_NAME_LOGIN);
                break;
            case PAGE_NAME_LOGIN:
                // Re-showing the current page keeps it visible but still hides the keyboard and
                // clears mFromFirstLoginPageClick through show().
                show(PAGE_NAME_LOGIN);
                break;
            case PAGE_FIRST_LOGIN:
            case PAGE_AUTH_LOGIN:
                super.onBackPressed();
                break;
        }


    }

    //填充自动登录界面和帐号登录界面的用户数据
    @Override
    public void fillNameLoginPageUserInfo(List<LoginContract.User> users) {
        //多用户列表
        if (users != null && users.size() > 1) {
            // With two or more saved accounts, the arrow icon is shown and opens the dropdown
            // built from this same list.
            mEdtLoginAccount.imageView().setVisibility(View.VISIBLE);
            mEdtLoginAccount.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAccountList(users);
                }
            });
        }

        // The list must hold at least one entry here, because get(0) runs whatever the size check
        // above found. The first user fills both the auto-login label and the login fields, and
        // its uid and token are kept as tags for doNameLogin.
        mTvAutoLoginUserName.setText(users.get(0).getName());
        mEdtLoginAccount.editText().setText(users.get(0).getName());
        mEdtLoginAccount.setTag(users.get(0).getUid());
        mEdtLoginPassword.editText().setText(users.get(0).getPassword());
        mEdtLoginPassword.setTag(users.get(0).getToken());
    }

    /**
     * 显示一键登录页面
     */
    @Override
    public void showFirstLoginPage() {
        show(PAGE_FIRST_LOGIN);
    }


    /**
     * 需要自动登录：首先禁用“其他登录”按钮
     */
    @Override
    public void onAutoLoginStart() {
        // Disables the button whose click would ask the presenter to cancel auto-login and switch
        // to name login. No method shown here enables it again.
        mBtnOpenNameLoginPage.setEnabled(false);

    }

    /**
     * 显示自动登录页面并开始自动登录
     */
    @Override
    public void showAutoLoginPage() {
        show(PAGE_AUTO_LOGIN);
        // Starts the login with the first entry of the presenter's saved name accounts, so that
        // list must not be empty when this page is requested.
        getPresenter().doAutoLogin((LoginContract.User) getPresenter().getNameAccounts().get(0));
    }

    /**
     * 显示帐号登录页面
     */
    @Override
    public void showNameLoginPage() {
        show(PAGE_NAME_LOGIN);
    }

    @Override
    public void showNameRegisterPage() {
        show(PAGE_NAME_REGISTER);
    }

    @Override
    public void showMobileRegisterPage() {
        show(PAGE_MOBILE_REGISTER);
    }

    @Override
    public void showMisspasswordPage() {
        show(PAGE_MISS_PASSWORD);
    }

    @Override
    public void showUserAgentWindow(String url) {
        // Builds the intent through Dctivity.dynamicIntent and passes the agreement URL under the
        // userAgentUrl extra.
        Intent intent = Dctivity.dynamicIntent(that, UserAgentActivity.class);
        intent.putExtra("userAgentUrl", url);
        startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {
        try {
            if (mDialog == null) {
                mDialog = (AlertLoading) new AlertLoading()
                        .setTitle(msg)
                        .setAlpha(0.5F)
                        .setBackPressable(false)
                        .setCanceledOnTouchOutside(false);
            }
            // Shown under a fixed tag on every call. The dialog cannot be closed with back or by
            // an outside touch, so only hideLoading dismisses it. Any exception from showing is
            // logged, not thrown.
            mDialog.show(that, "login_activity_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Safe to call before any showLoading, because the null check skips dismissal when no
            // dialog was ever created.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String toast) {
        // A null or empty message falls back to a generic unknown-error text, so the user never
        // gets a blank toast.
        ToastCompat.longShow(!TextUtils.isEmpty(toast) ? toast : "未知的错误");
    }

    @Override
    public void onLoginSuccess(String name, String password, String uid, String token, JsonUser jsonUser) {
        // Short form that passes empty openId and userType. The full overload treats both as
        // absent because it checks them with TextUtils.isEmpty.
        onLoginSuccess(name, password, uid, token, "", "", jsonUser);
    }

    @Override
    public void finish() {
        // After the normal finish, the failure consumer receives a user-cancel message. If the
        // consumer is missing or throws, the error is swallowed.
        super.finish();
        try {
            DelegateGame.sOnLoginFailed.accept("用户取消");
        } catch (Throwable e) {
        }
    }

    /**
     * Closes the window with no exit animation, then passes the result to the success consumer.
     * Each step has its own try, so a failure in the first does not skip the second.
     */
    public void closeWindow(UserParam up) {
        try {
            LoginActivity.this.that.finish();
            LoginActivity.this.that.overridePendingTransition(0, 0);
        } catch (Throwable e) {
        }

        try {
            DelegateGame.sOnLoginSucc.accept(up);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onLoginSuccess(String name,
                               String password,
                               String uid,
                               String token,
                               String openId,
                               String userType,
                               JsonUser jsonUser) {
        // Carries the whole success path: welcome toast, saved user, result intent, finishing, and
        // the success callback. It runs right below, and checkIdentityCardAction holds a reference
        // that lets it run resultAction again.
        final Action resultAction = new Action() {
            @Override
            public void run() {
                try {
                    // Inflates with a LayoutInflater cloned onto getPluginContext(), the same
                    // pattern the role list rows use.
                    ViewGroup layout = (ViewGroup) LayoutInflater.from(that)
                            .cloneInContext(getPluginContext())
                            .inflate(BGUIHelper.layoutID("aaee_toast_login_success"), null);

                    TextView textView = (TextView) layout.findViewById(R.id.toastText);

                    // The user name is formatted into an HTML snippet and rendered bold and
                    // coloured through Html.fromHtml.
                    String stringFormat = "尊敬的用户:<b><font color='#29b04b'>%s</font></b> 欢迎回来";
                    String stringValue = String.format(stringFormat, name);

                    textView.setText(Html.fromHtml(stringValue));

                    // Built on the application context and pinned to the top with no offset. Any
                    // failure while building the toast is logged, and the login result below is
                    // still delivered.
                    Toast toast = new Toast(Constants.getApplication());
                    toast.setView(layout);//setting the view of custom toast layout
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //返回登录成功数据：用户id，name，token
                UserParam userParam = new UserParam();
                // openId starts out as the uid, and the put below stores the real openId under the
                // same key when one is given. Name and password are kept in this copy for
                // saveUserWithRoleInfo.
                userParam.setUserId(uid).setUserToken(token).put("openId", uid).put("userName", name)
                        .put("password", password);
                //增加usertype
                if (!TextUtils.isEmpty(userType)){
                    userParam.setUserType(userType);
                }

                if (!TextUtils.isEmpty(openId)){
                    userParam.put("openId",openId);
                }


                // The raw JsonUser is handed to the shared session before the user is saved and
                // the window closes.
                AESession.setJsonUser(jsonUser);

                DelegateGame.defaultSdk().saveUserWithRoleInfo(userParam, null);

                // The result intent carries userId, userToken and isRegister for whichever caller
                // started this activity for a result.
                Intent intent = new Intent();
                intent.putExtra("userId", uid);
                intent.putExtra("userToken", token);
                intent.putExtra("isRegister", mIsRegister);
                LoginActivity.this.setResult(Activity.RESULT_OK, intent);
                // Calls the superclass finish directly, so this class's finish override and its
                // user-cancel report do not run at this point.
                LoginActivity.super.finish();

                // The success consumer gets a smaller UserParam: id, token, the register flag and
                // a fixed user type, without the name, password or openId saved above.
                final UserParam up = new UserParam();
                up.setUserId(uid);
                up.setUserToken(token);
                up.setRegister(mIsRegister);

                up.setUserType("old-game");

                closeWindow(up);
            }
        };

        resultAction.run();

        // Opens the real-name page only for a user with no identity card stored when the init
        // config asks for real names. If the config does not force it and
        // needShowIdentityCardActivity returns false, it runs resultAction instead.
        final Action checkIdentityCardAction = new Action() {
            @Override
            public void run() {
                try {
                    //检测是否需要强制实名认证
                    CJInit initObject = JacksonManager.manager().get(CJInit.class);
                    boolean realNamed = false;

                    // Any non-empty identity card stored in UserConfig counts as already verified.
                    if (!TextUtils.isEmpty(UserConfig.getIdentityCard())) {
                        realNamed = true;
                    }

                    boolean isNeedRealName = initObject.needRealName();
                    boolean isforceRealName = initObject.forceRealName();

                    if (!realNamed && isNeedRealName) {
                        if (!isforceRealName && !needShowIdentityCardActivity()) {
                            resultAction.run();
                            return;
                        }

                        Intent intent = Dctivity.dynamicIntent(that, RealNameActivity.class);
                        intent.putExtra("forceIntent", isforceRealName);
                        // The result consumer is empty, so the outcome of the real-name page
                        // changes nothing here; only errors are logged.
                        Rctivity.Builder.waitForResult(
                                new Consumer<Rctivity.ActivityResult>() {
                                    @Override
                                    public void accept(Rctivity.ActivityResult activityResult) {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                        ).startActivityForResult(Constants.getApplication(), intent, 32770);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };

        //检测是否需要绑定手机号，之后检测实名认证（此动作未被执行）
        new Action() {
            @Override
            public void run() {
                // Bind-mobile step. The mobile page opens only when no mobile number is stored and
                // the presenter asks for it. Success, error and the else branch all go on to
                // checkIdentityCardAction.
                if (TextUtils.isEmpty(UserConfig.getMobile())
                        && getPresenter().needShowBindMobileActivity()) {
                    try {
                        // Hides this activity's content view before the mobile page starts. A
                        // failure here is logged and does not stop that page from opening.
                        that.findViewById(android.R.id.content).setVisibility(View.GONE);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    Intent intent = Dctivity.dynamicIntent(that, MobileActivity.class);
                    Rctivity.Builder.waitForResult(
                            new Consumer<Rctivity.ActivityResult>() {
                                @Override
                                public void accept(Rctivity.ActivityResult activityResult) {
                                    checkIdentityCardAction.run();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();

                                    checkIdentityCardAction.run();
                                }
                            }
                    ).startActivityForResult(Constants.getApplication(), intent, 32769);
                } else {
                    checkIdentityCardAction.run();
                }
            }
        };


    }

    /**
     * Compares the value stored under show_identity_tip_time with DateCompat.today(). When they
     * differ, it writes today's value and returns true, so a second call with the same today value
     * returns false. Any exception also returns false.
     */
    public boolean needShowIdentityCardActivity() {
        try {
            long shownDay = Preferences.system().getLong(DateCompat.today(), "show_identity_tip_time");
            if (shownDay != DateCompat.today()) {
                Preferences.system().setLong(DateCompat.today(), "show_identity_tip_time");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRegisterSuccess(String name,
                                  String password,
                                  String uid,
                                  String token,
                                  JsonUser jsonUser
    ) {
        // Marking the registration first means the delayed onLoginSuccess below reports isRegister
        // as true.
        mIsRegister = true;

        mShadowLayout.setVisibility(View.VISIBLE);
        BitmapCompat.createScreenShot(that,
                "用户" + name,
                "用户" + name,
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // The Boolean from the screenshot callback is ignored. The 3000 ms delay
                        // keeps the register page and shadow layer on screen before onLoginSuccess
                        // finishes the activity.
                        UiThreadCompat.runDelay(new Runnable() {
                            @Override
                            public void run() {
                                onLoginSuccess(name, password, uid, token, jsonUser);
                            }
                        }, 3000);
                    }
                });
    }

    @Override
    public void disableGetMobileRegisterCodeButton() {
        mEdtMobileRegisterPhoneCheckCode.textView().setEnabled(false);
        // timer gets 60000 and 1000. Each tick shows the value in whole seconds by integer
        // division, so 59400 shows as 59. onFinish restores the label and enables the view again.
        timer(new TimerEvent() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                mEdtMobileRegisterPhoneCheckCode.textView().setText("剩余" + (int) (l / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                mEdtMobileRegisterPhoneCheckCode.textView().setText("获取验证码");
                mEdtMobileRegisterPhoneCheckCode.textView().setEnabled(true);
            }
        }, 60000, 1000);
    }

    @Override
    public void disableGetResetPasswordCodeButton() {
        mEdtMissPasswordMobileCheckCode.textView().setEnabled(false);
        // Same countdown as the registration code button, applied to the forgot-password code
        // field, which stays disabled until onFinish.
        timer(new TimerEvent() {
            @Override
            public void onTick(long l) {
                mEdtMissPasswordMobileCheckCode.textView()
                        .setText("剩余" + (int) (l / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                mEdtMissPasswordMobileCheckCode.textView()
                        .setText("获取验证码");
                mEdtMissPasswordMobileCheckCode.textView().setEnabled(true);
            }
        }, 60000, 1000);

    }

    @Override
    public void showRoleLoginPage() {
        show(PAGE_AUTH_LOGIN);
    }

    @Override
    public void fillAuthLoginPageUserInfo(List<LoginContract.User> users) {
        // Rows are 56 dp each for up to three roles, so two roles give 112 dp. From four roles on,
        // the height is fixed at 196 dp and the remaining rows scroll inside the list.
        int height = 0;
        if (users.size() > 3) {
            height = ResourcesCompat.dp(196); //超过3项时使用固定高度
        } else {
            height = users.size() * ResourcesCompat.dp(56);
        }

        // Height is written into the existing layout params, so requestLayout is needed for the
        // new size to take effect.
        mRoleRecyclerView.getLayoutParams().height = height;
        mRoleRecyclerView.requestLayout();
        mRoleRecyclerView.setLayoutManager(new LinearLayoutManager(that));
        // Draws a line between rows with the inner ItemDecoration, the same one the account
        // dropdown uses.
        mRoleRecyclerView.addItemDecoration(new ItemDecoration(that));
        mRoleRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(that)
                        .cloneInContext(getPluginContext())
                        .inflate(BGUIHelper.layoutID("aaee_holder_role_info"), parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

                TextView tvRoleName = (TextView) holder.itemView.findViewById(R.id.roleName);
                TextView tvRoleServer = (TextView) holder.itemView.findViewById(R.id.roleServer);

                // Shows the role name, or the account name when the role name is empty; any
                // failure in that fallback is logged.
                tvRoleName.setText(users.get(position).getRoleName());
                if (TextUtils.isEmpty(users.get(position).getRoleName()))
                {
                    try {
                        tvRoleName.setText(users.get(position).getName());
                    } catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                }

                // The server line is built first and replaced by a time-only line when the server
                // name is empty. Both format getLastLoginTime through DateCompat.convertTimeStamp.
                tvRoleServer.setText("最后登录区服:" + users.get(position).getServerName() +
                        "(" + DateCompat.convertTimeStamp(users.get(position).getLastLoginTime())+ ")"
                );

                if (TextUtils.isEmpty(users.get(position).getServerName())) {
                    tvRoleServer.setText("最后登录时间:" + DateCompat.convertTimeStamp(users.get(position).getLastLoginTime()));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs in with the User at the position captured when this row was bound.
                        getPresenter().doAuthLogin(users.get(position));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
    }

    /**
     * Hides the keyboard and makes child i visible while every other child becomes GONE; an index
     * outside the child range hides all pages. The flag is set for the one-tap, auto and role
     * pages, cleared for name login, and left alone for register and forgot-password pages so
     * their back buttons know where to return.
     */
    private void show(int i) {
        KeyBoardCompat.hideInput(that);
        for (int j = 0; j < mContainer.getChildCount(); j ++){
            mContainer.getChildAt(j).setVisibility(j == i ? View.VISIBLE : View.GONE);
        }

        if (i == PAGE_FIRST_LOGIN) {
            mFromFirstLoginPageClick = true;
        } else if (i == PAGE_NAME_LOGIN){
            mFromFirstLoginPageClick = false;
        } else if (i == PAGE_AUTO_LOGIN || i == PAGE_AUTH_LOGIN) {
            mFromFirstLoginPageClick = true;
        }
    }

    /**
     * Shows the saved accounts in a popup under the account field. Choosing one copies its name,
     * password, uid and token into the login fields and tags, then closes the popup.
     */
    private void showAccountList(final List<LoginContract.User> users) {
        // The arrow is flipped while the popup is open and turned back by the dismiss listener
        // further down.
        mEdtLoginAccount.imageView().setRotation(180);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(ResourcesCompat.dp(1), 0xFFAFAFAF);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two bottom corners are rounded, by 2 dp.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, ResourcesCompat.dp(2), ResourcesCompat.dp(2),
                ResourcesCompat.dp(2), ResourcesCompat.dp(2)});
        drawable.setColor(0xFFFFFFFF);

        int size = ListUtils.size(users);
        int h = 0;
        // Popup height follows the list size: one row gives 48 dp, two give 96 dp, and three or
        // more are capped at 134 dp. Each case adds 2 dp, the same as the 1 dp top and bottom
        // padding set below.
        switch (size) {
            case 1:
                h = ResourcesCompat.dp(48) + ResourcesCompat.dp(2);
                break;
            case 2:
                h = ResourcesCompat.dp(96) + ResourcesCompat.dp(2);
                break;
            default:
                h = ResourcesCompat.dp(134) + ResourcesCompat.dp(2);
                break;
        }
        RecyclerView recyclerView = new RecyclerView(that);
        PopupWindow popupWindow = new PopupWindow(that);

        recyclerView.setPadding(ResourcesCompat.dp(1), ResourcesCompat.dp(1), ResourcesCompat.dp(1),
                ResourcesCompat.dp(1));
        recyclerView.setBackgroundDrawable(drawable);
        recyclerView.setLayoutManager(new LinearLayoutManager(that));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(BGUIHelper.layoutID("aaee_holder_login_account_info"), parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position from the tag set in onBindViewHolder. The listener is
                        // attached once per holder while rows are recycled, so a position captured
                        // here would go stale.
                        int pos = (int) v.getTag();
                        mEdtLoginAccount.editText().setText(users.get(pos).getName());
                        mEdtLoginAccount.setTag(users.get(pos).getUid());
                        mEdtLoginPassword.editText().setText(users.get(pos).getPassword());
                        mEdtLoginPassword.setTag(users.get(pos).getToken());
                        popupWindow.dismiss();
                    }
                });
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Stores the position for the click handler and checks the row whose name equals
                // the text now in the account field.
                holder.itemView.setTag(position);
                ((CheckedTextView) holder.itemView).setChecked(mEdtLoginAccount.editText().getText().toString()
                        .equals(users.get(position).getName()));
                ((CheckedTextView) holder.itemView).setText(
                        users.get(position).getName()
                );
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        recyclerView.addItemDecoration(new ItemDecoration(that));


        popupWindow.setContentView(recyclerView);
        // The popup is 40 dp wider than the field and shifted 40 dp left in showAsDropDown, so its
        // right edge lines up with the field's right edge.
        popupWindow.setWidth(mEdtLoginAccount.getWidth() + ResourcesCompat.dp(40));
        popupWindow.setHeight(h);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(0);
        // A transparent background drawable together with outside-touchable and focusable lets a
        // tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEdtLoginAccount.imageView().setRotation(0);
            }
        });
        popupWindow.setWidth(mEdtLoginAccount.getWidth() + ResourcesCompat.dp(40));
        popupWindow.showAsDropDown(mEdtLoginAccount, -ResourcesCompat.dp(40), 0);
        // Posted so the fade-in is queued on the UI thread and starts after showAsDropDown has
        // attached the list to the popup.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                AnimatorCreator.createTopAlphaInAnim(recyclerView)
                        .setDuration(200)
                        .start();
            }
        });
    }

    /**
     * Adds a one-pixel gap under every row and paints a line in the gaps between rows. The last
     * visible row keeps its gap but gets no line, because onDraw stops one child early.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight = 1;
        private Paint dividerPaint;

        public ItemDecoration(Context context) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(0xFFAFAFAF);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight pixels below each item, so the line drawn in onDraw sits in
            // empty space rather than over row content.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Each line starts at a child's bottom edge and is dividerHeight tall across the
            // padded width. With three visible rows, lines go under the first two only.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                float top = child.getBottom();
                float bottom = child.getBottom() + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
