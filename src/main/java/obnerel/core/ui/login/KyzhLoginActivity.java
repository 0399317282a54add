/*
 * Runs the SDK login screen, which has three panels: account login, account registration and
 * phone-code login. It also offers one-tap login through another app and a hidden guest login.
 * onCreate binds the views, loads the saved account list from preferences into memberUserBean, and
 * then calls initView, initData and setLayoutType(0) in that order, so the account panel shows
 * first. The three agreement checkboxes share one persisted value, and every login button refuses
 * to act until it is ticked. After a login request, the handlers read the static KyzhSpDatas
 * fields TOKEN, UID and IDCARD_VERIFY to choose between a verification dialog and a success or
 * error report to KyzhLib.accountListener, then finish the activity. The SMS token returned by
 * sendSms is kept in a field until the phone login button sends it back.
 */
package obnerel.core.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import obnerel.HTSession;
import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.beans.MemberUserBean;
import obnerel.core.beans.PhoneCode;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.request.LoginRequest;
import obnerel.core.http.request.SmsRequest;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.AccountListener;
import obnerel.core.listener.BallListener;
import obnerel.core.listener.CountryNumListener;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.GuestLoginListener;
import obnerel.core.listener.IntListener;
import obnerel.core.listener.LoginListener;
import obnerel.core.listener.StringListener;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.usercenter.password.KyzhChangePasswordActivity;
import obnerel.core.utils.CHParams;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.DialogUtils;
import obnerel.core.utils.ImageUtils;
import obnerel.core.utils.KyzhLoginUtils;
import obnerel.core.utils.MyCountDownTimer;
import obnerel.core.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen hands its outcome to KyzhLib.accountListener and to the request helpers; it returns
 * nothing to its caller.
 */
public class KyzhLoginActivity extends KyzhBaseActivity {


    private TextView tvGuest, tvCountryNum, tvAppLogin, tvForget, tvPhoneLogin, tv10, tv4, tv11;
    private Button btLogin, btRegister, btAccountLogin, btAccountRegister, btPhoneLogin;
    EditText etAccount, etAccountPassword;
    private EditText etRegister, etRegisterPassword, etRegisterPassword2;

    private EditText etPhone, etPhoneCode;
    private ImageView iv1, ivAppLogin, ivClose, ivAccountDelete, ivRegisterDelete, ivPhoneDelete;
    private RelativeLayout rev_login, rev_regist, rev_phone;
    private LinearLayout linAppLogin;
    private TextView tvGetCode;
    private CheckBox cblogin, cbregister, cbphone;
    Context context = this;
    /**
     * Holds the token from the most recent successful sendSms callback; it stays empty until a
     * code has been requested, and btPhoneLogin passes it to smsLogin unchanged.
     */
    private String token = "";
    /**
     * Written only by setLayoutType; the one-tap login click reads it to decide which panel's
     * checkbox to test.
     */
    private int layoutType = 0;//为0代表 选择状态在登录  为1代表选择状态在注册 为2代表手机登录
    /**
     * setLayoutType sets this to 0 for type 0 and to 2 for type 2, and leaves it unchanged for
     * type 1; tvPhoneLogin reads it to decide which way to toggle.
     */
    private int showType = 0;//为0代表 显示账号登录  为2代表显示手机登录

    /**
     * Created on the first tap of ivAccountDelete and reused on later taps, with a fresh adapter
     * each time.
     */
    ListPopupWindow mListPop;
    /**
     * In-memory copy of the saved accounts; never null after onCreate, and each change to its list
     * is written back under SPUtils.KYZH_MEMBER as Gson JSON.
     */
    MemberUserBean memberUserBean;
    Gson gson;
    /**
     * Preferences accessor used to persist the saved-account JSON whenever memberUserBean changes.
     */
    SPUtils spUtils1;

    private String member;//已保存账号的JSON


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_login"));
        ivClose = findViewById(CPResourceUtil.getId("ivClose"));
        tvGetCode = findViewById(CPResourceUtil.getId("tvGetCode"));
        etAccount = findViewById(CPResourceUtil.getId("etAccount"));
        //协议勾选框
        cbphone = findViewById(CPResourceUtil.getId("cbphone"));
        cbregister = findViewById(CPResourceUtil.getId("cbregister"));
        cblogin = findViewById(CPResourceUtil.getId("cblogin"));
        // One shared listener for all three boxes: it persists the choice and mirrors it to the
        // other two. CompoundButton notifies only on a real change, so the mirrored setChecked
        // calls stop after one round instead of looping.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.agreeXieYi(context, isChecked);
                cblogin.setChecked(isChecked);
                cbregister.setChecked(isChecked);
                cbphone.setChecked(isChecked);
            }
        };
        // The listeners are attached before the initial setChecked calls, so restoring the saved
        // value also runs the mirroring and persisting path whenever it differs from the layout
        // default.
        cbphone.setOnCheckedChangeListener(listener);
        cbregister.setOnCheckedChangeListener(listener);
        cblogin.setOnCheckedChangeListener(listener);

        cbphone.setChecked(SPUtils.isAgreeXieYi(context));
        cbregister.setChecked(SPUtils.isAgreeXieYi(context));
        cblogin.setChecked(SPUtils.isAgreeXieYi(context));
        //登录
        btAccountLogin = findViewById(CPResourceUtil.getId("btAccountLogin"));
        etAccountPassword = findViewById(CPResourceUtil.getId("etAccountPassword"));
        tvGuest = findViewById(CPResourceUtil.getId("tvGuest"));
        //手机号登录
        etPhone = findViewById(CPResourceUtil.getId("etPhone"));
        iv1 = findViewById(CPResourceUtil.getId("iv1"));
        ivAppLogin = findViewById(CPResourceUtil.getId("ivAppLogin"));
        btPhoneLogin = findViewById(CPResourceUtil.getId("btPhoneLogin"));
        etPhoneCode = findViewById(CPResourceUtil.getId("etPhoneCode"));
        //注册
        btAccountRegister = findViewById(CPResourceUtil.getId("btAccountRegister"));
        etRegister = findViewById(CPResourceUtil.getId("etRegister"));
        etRegisterPassword = findViewById(CPResourceUtil.getId("etRegisterPassword"));
        etRegisterPassword2 = findViewById(CPResourceUtil.getId("etRegisterPassword2"));

        tvAppLogin = findViewById(CPResourceUtil.getId("tvAppLogin"));
        tvForget = findViewById(CPResourceUtil.getId("tvForget"));
        btLogin = findViewById(CPResourceUtil.getId("btLogin"));
        btRegister = findViewById(CPResourceUtil.getId("btRegister"));
        tvPhoneLogin = findViewById(CPResourceUtil.getId("tvPhoneLogin"));
        rev_login = findViewById(CPResourceUtil.getId("rev_login"));
        ivAccountDelete = findViewById(CPResourceUtil.getId("ivAccountDelete"));
        rev_regist = findViewById(CPResourceUtil.getId("rev_regist"));
        ivRegisterDelete = findViewById(CPResourceUtil.getId("ivRegisterDelete"));
        rev_phone = findViewById(CPResourceUtil.getId("rev_phone"));
        ivPhoneDelete = findViewById(CPResourceUtil.getId("ivPhoneDelete"));
        linAppLogin = findViewById(CPResourceUtil.getId("linAppLogin"));
        // A value of "0" for func_onekey_login hides the one-tap app login block; initView can
        // also hide it when no package name is set.
        if (CHParams.getParams("func_onekey_login").equals("0")) {
            linAppLogin.setVisibility(View.GONE);
        }


        tv11 = findViewById(CPResourceUtil.getId("tv11"));
        TextView tv1 = findViewById(CPResourceUtil.getId("tv1"));
        // Shows the host app's label in tv1, resolved through its label resource id; on any
        // exception the trace is printed and tv1 keeps its layout text.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            tv1.setText("" + context.getResources().getString(labelRes));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        tv4 = findViewById(CPResourceUtil.getId("tv4"));
        tv10 = findViewById(CPResourceUtil.getId("tv10"));
        tvCountryNum = findViewById(CPResourceUtil.getId("tvCountryNum"));


        spUtils1 = new SPUtils(this);
        gson = new Gson();


        //数据
        member = spUtils1.getString(SPUtils.KYZH_MEMBER, "");
        memberUserBean = new Gson().fromJson(member, MemberUserBean.class);
        // When parsing yields null, an empty holder with an empty list is created, so later code
        // can call getMemberUserBeans() without null checks.
        if (memberUserBean == null) {
            memberUserBean = new MemberUserBean();
            memberUserBean.setMemberUserBeans(new ArrayList<MemberUserBean.MemberUser>());
        }


        // initView must come after memberUserBean is loaded, because initPop inside it reads the
        // list to decide whether the account dropdown icon is shown.
        initView();
        initData();
        setLayoutType(0);
    }


    /**
     * Wires the country-code picker only when KyzhSpDatas.showGuoji is set; otherwise the code
     * view is hidden and the phone flow sends whatever text it holds.
     */
    private void initData() {
        if (KyzhSpDatas.showGuoji) {
            tvCountryNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the code list again, then shows it as a list dialog; the
                    // chosen row's code becomes the prefix that tvGetCode sends with the phone
                    // number.
                    SmsRequest.getPhoneCode(KyzhLoginActivity.this, new CountryNumListener() {
                        @Override
                        public void getNumData(ArrayList<PhoneCode> codes) {
                            tvCountryNum.setVisibility(View.VISIBLE);

                            // Builds the dialog rows in the same order as codes, so the index
                            // passed to whichCheck maps straight back to codes.get(which).
                            String item[] = new String[codes.size()];
                            for (int i = 0; i < codes.size(); i++) {
                                item[i] = codes.get(i).code + "       " + codes.get(i).name;
                            }
                            DialogUtils.showListDialog(KyzhLoginActivity.this, item, new IntListener() {
                                @Override
                                public void whichCheck(int which) {
                                    tvCountryNum.setText(codes.get(which).code);
                                }
                            });
                        }
                    });

                }
            });
        } else {
            tvCountryNum.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the two tab buttons and the phone/account toggle; all three only call setLayoutType,
     * which does the showing and styling.
     */
    private void initChange() {


        btLogin.setOnClickListener(new View.OnClickListener() {
            // 登录key change
            @Override
            public void onClick(View v) {
                setLayoutType(0);
            }
        });

        /// 注册key change
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLayoutType(1);
            }
        });


        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by showType: from account login (0) it goes to phone login (2), and from
                // phone login it returns to account login.
                if (showType == 0) {
                    setLayoutType(2);
                } else {
                    setLayoutType(0);
                }
            }
        });

    }


    /**
     * Shows exactly one of rev_login, rev_regist and rev_phone, restyles the two tab buttons so
     * the active one is white, and sets the toggle's text and icon to offer the other login mode.
     */
    private void setLayoutType(int type) {
        layoutType = type;
        switch (type) {
            case 0:
                rev_login.setVisibility(View.VISIBLE);
                rev_regist.setVisibility(View.GONE);
                rev_phone.setVisibility(View.GONE);
                tvPhoneLogin.setText("手机登录");
                btLogin.setTextColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                btLogin.setBackgroundColor(context.getResources().getColor(CPResourceUtil.getColorId("white")));
                //底下颜色更换部分
                btLogin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("white"))));
                btRegister.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color"))));
                btRegister.setTextColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_textcolor")));
                btRegister.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color")));
                tvPhoneLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(CPResourceUtil.getDrawableId("htb_shoujidenglu")), null, null);
                showType = 0;

                break;
            // Calls later in this case override earlier ones on the same button, so the final
            // state is: btLogin tinted login_normal_bg_color with login_normal_textcolor text, and
            // btRegister tinted white with textColor text.
            case 1:
                rev_login.setVisibility(View.GONE);
                rev_phone.setVisibility(View.GONE);
                rev_regist.setVisibility(View.VISIBLE);
                tvPhoneLogin.setText("手机登录");
                //颜色与登陆状态交换
                btLogin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("white"))));
                btRegister.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color"))));
                btRegister.setTextColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                tvPhoneLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(CPResourceUtil.getDrawableId("htb_shoujidenglu")), null, null);
                btRegister.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("white")));
                btLogin.setTextColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_textcolor")));
                btRegister.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color")));
                btLogin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color"))));
                btRegister.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("white"))));

                break;
            case 2:
                rev_login.setVisibility(View.GONE);
                rev_regist.setVisibility(View.GONE);
                rev_phone.setVisibility(View.VISIBLE);
                tvPhoneLogin.setText("账号登录");

                btLogin.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("white"))));
                btRegister.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color"))));
                //底下颜色更换部分
                tvPhoneLogin.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(CPResourceUtil.getDrawableId("htb_zhanghaodenglu")), null, null);
                btLogin.setTextColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                btLogin.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("white")));
                btRegister.setTextColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_textcolor")));
                btRegister.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("login_normal_bg_color")));

                showType = 2;
                break;
        }
    }

    /**
     * Replaces the TextView's text with the fixed agreement sentence and turns its three quoted
     * terms into links that open BrowserActivity with a title and a KyzhHttpUrl address.
     */
    private void setSpan(TextView tv) {
        tv.setText("登录即同意“用户协议”、“隐私政策”和“儿童隐私保护”");
        String text = tv.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Each span recolors its text to textColor and removes the underline through
        // updateDrawState, so the links look like plain emphasized text.
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e("TAG", "onClick: " + KyzhHttpUrl.yonghu);
                BrowserActivity.start(KyzhLoginActivity.this, "用户协议", KyzhHttpUrl.yonghu);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserActivity.start(KyzhLoginActivity.this, "隐私政策", KyzhHttpUrl.yinsi);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan click3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserActivity.start(KyzhLoginActivity.this, "儿童隐私保护", KyzhHttpUrl.ertong);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
                ds.setUnderlineText(false);
            }
        };
        // The offsets are character indexes into the fixed sentence, with the end index exclusive.
        // "用户协议" spans 6–9 (end 10), "隐私政策" spans 13–16 (end 17) and "儿童隐私保护" spans 20–25 (end
        // 26). Any wording change in setText must shift these numbers to match.
        spannableString.setSpan(click, 6, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(click2, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(click3, 20, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans draw but do not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void prelogin() {
        if (TextUtils.isEmpty(KyzhSpDatas.PRE_TOKEN) || TextUtils.isEmpty(KyzhSpDatas.UID)) {
            return;
        }
        UserRequest.getUserInfo(this, new BallListener() {
            @Override
            public void ball(BallInfo ballInfo) {

            }

            @Override
            public void ball(BallInfo ballInfo, Boolean show) {
                if (show) {
                    DialogUtils.showpreLoginView(KyzhLoginActivity.this, ballInfo, new EmptyListener() {
                        @Override
                        public void notice() {
                            if (HTSession.initData.login_status.equals("2")) {
                                Toast.makeText(context, "游戏禁止登录，请联系客服", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            KyzhSpDatas.showVerify = TextUtils.equals(ballInfo.user.idcard_verify, "1");
                            KyzhSpDatas.TOKEN = KyzhSpDatas.PRE_TOKEN;
                            if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                if (!KyzhSpDatas.showVerify) {
                                    DialogUtils.showVerify((Activity) context);
                                } else {
                                    if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                        KyzhLib.accountListener.error("登录失败");
                                    } else {
                                        KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                    }
                                    finish();
                                }
                            } else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Sets up the agreement text on all three panels, the account dropdown and every button
     * handler, then calls initChange last to wire the tabs.
     */
    private void initView() {
        setSpan(tv11);
        setSpan(tv4);
        setSpan(tv10);
        initPop();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as a failed login, so the host always hears an outcome before the
                // screen goes away.
                KyzhLib.accountListener.error("登录失败");
                finish();
            }
        });
        ivRegisterDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etRegister.setText("");
            }
        });
        ivPhoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        final SPUtils spUtils = new SPUtils(this);
        //读取保存的预登录token和uid


        if (TextUtils.isEmpty(KyzhSpDatas.PRE_TOKEN) && TextUtils.isEmpty(KyzhSpDatas.UID)) {
            KyzhSpDatas.PRE_TOKEN = spUtils.getString(SPUtils.KYZH_PRE_TOKEN, "");
            KyzhSpDatas.UID = spUtils.getString(SPUtils.KYZH_UID, "");
        }


        //账号登录
        btAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every submit path checks its own panel's checkbox first, and returns with a
                // toast before any input is read or any request is sent.
                if (!cblogin.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                String userName = etAccount.getText().toString().trim();
                String password = etAccountPassword.getText().toString().trim();

                // The inputs are trimmed first, so values that are all spaces count as empty and
                // are refused locally.
                if (userName.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, "请检查是否有未填写的项", Toast.LENGTH_SHORT).show();
                    return;
                }

                LoginRequest.accountLogin(context, userName, password, new LoginListener() {
                    @Override
                    public void login(Boolean login, String message) {
                        // On failure, the saved entry with the typed name is dropped and the list
                        // is re-saved. For example, with [a, b] and a failed login as b, index 1
                        // is removed and [a] is stored. If names repeat, the loop keeps the last
                        // match.
                        if (!login) {
                            int haveMember = -1;
                            for (int i = 0; i < memberUserBean.getMemberUserBeans().size(); i++) {
                                if (TextUtils.equals(memberUserBean.getMemberUserBeans().get(i).getName(), userName)) {
                                    haveMember = i;
                                }
                            }
                            if (haveMember != -1) {
                                memberUserBean.getMemberUserBeans().remove(haveMember);
                                spUtils1.putString(SPUtils.KYZH_MEMBER, gson.toJson(memberUserBean));
                            }
                            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MemberUserBean.MemberUser memberUser = new MemberUserBean.MemberUser();
                        boolean haveMember = false;
                        for (MemberUserBean.MemberUser userBean : memberUserBean.getMemberUserBeans()) {
                            if (TextUtils.equals(userBean.getName(), userName)) {
                                haveMember = true;
                            }
                        }
                        // A new name is appended and then the whole list is reversed before
                        // saving. For example, [a, b] plus c becomes [a, b, c] and then [c, b, a];
                        // adding d next gives [c, b, a, d] and then [d, a, b, c]. Existing names
                        // leave the order untouched.
                        if (!haveMember) {
                            //没有改用户，则保存
                            memberUser.setName(userName);
                            memberUser.setPassword(password);
                            memberUserBean.getMemberUserBeans().add(memberUser);
                            Collections.reverse(memberUserBean.getMemberUserBeans());
                            spUtils1.putString(SPUtils.KYZH_MEMBER, gson.toJson(memberUserBean));
                        }
                        // The static fields keep the credentials of the last successful account
                        // login for use elsewhere in the SDK.
                        KyzhSpDatas.USERNAME = userName;
                        KyzhSpDatas.PASSWORD = password;
                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                        // The result depends on the static TOKEN that LoginRequest leaves behind.
                        // A non-empty token without IDCARD_VERIFY opens the verification dialog
                        // and keeps this screen open. A non-empty verified token reports success
                        // with UID. An empty token reports an error. Both of the last two finish
                        // the activity.
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            if (!KyzhSpDatas.IDCARD_VERIFY) {
                                DialogUtils.showVerify((Activity) context);
                            } else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                finish();
                            }
                        } else {
                            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                KyzhLib.accountListener.error("登录失败");
                            } else {
                                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                            }
                            finish();
                        }

                    }
                });
            }
        });
        // Hidden here, so the guest handler below runs only if something else makes the view
        // visible.
        tvGuest.setVisibility(View.GONE);
        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRequest.guestLogin(KyzhLoginActivity.this, new GuestLoginListener() {
                    @Override
                    public void success() {
                        // The same token and verification decision as the account login success
                        // path, applied after a guest login.
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            if (!KyzhSpDatas.IDCARD_VERIFY) {
                                DialogUtils.showVerify((Activity) context);
                            } else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                finish();
                            }
                        } else {
                            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                KyzhLib.accountListener.error("登录失败");
                            } else {
                                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void error(String userName) {
                        // On a guest error, the name passed back is put into the account field so
                        // the user can log in with it.
                        etAccount.setText(userName);
                    }
                });
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // Sends the trimmed phone number and the current country-code text with the
                // LOGIN_BY_PHONE purpose; nothing is validated here before the request.
                SmsRequest.sendSms(KyzhLoginActivity.this, phone, tvCountryNum.getText().toString().trim(), SmsRequest.LOGIN_BY_PHONE, new StringListener() {
                    @Override
                    public void token(String smsToken) {
                        // The token is saved before the timer starts, so a later phone login uses
                        // the token from the latest successful send.
                        token = smsToken;
                        // The countdown is bound to tvGetCode and started with the two duration
                        // arguments shown; a new timer is created for each successful send.
                        MyCountDownTimer ds = new MyCountDownTimer(KyzhLoginActivity.this, tvGetCode, 6000L, 1000L);
                        ds.start();//开始计时
                    }
                });
            }
        });

        try {
            // Shows the host app's own icon; if the package lookup fails, the trace is printed and
            // iv1 keeps its layout image.
            iv1.setImageDrawable(getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.loadIcon(getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The one-tap login image is loaded from the server under KyzhSpDatas.BASEURL, using a
        // fixed path.
        ImageUtils.loadImage(this, KyzhSpDatas.BASEURL + "/static/app_login.png", ivAppLogin);
        btPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the agreement is checked here; the phone number, the typed code and the
                // saved token, which may still be empty, go to LoginRequest.smsLogin, which
                // handles the outcome.
                if (!cbphone.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginRequest.smsLogin(KyzhLoginActivity.this, etPhone.getText().toString().trim(), etPhoneCode.getText().toString().trim(), token);
            }
        });
        btAccountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both password fields are passed as typed after trimming; this handler does not
                // compare or check them before the request.
                if (!cbregister.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginRequest.accountRegister(KyzhLoginActivity.this, etRegister.getText().toString().trim(), etRegisterPassword.getText().toString().trim(), etRegisterPassword2.getText().toString().trim());
            }
        });
        // An empty KyzhSpDatas.PACKGAE_NAME hides the app login block, on top of the
        // func_onekey_login switch checked in onCreate.
        if (TextUtils.isEmpty(KyzhSpDatas.PACKGAE_NAME)) {
            linAppLogin.setVisibility(View.GONE);
        }
        linAppLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the checkbox of whichever panel layoutType says is showing. The three
                // boxes are kept in sync, so in practice they all test the same value.
                if (layoutType == 0 && !cblogin.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (layoutType == 1 && !cbregister.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (layoutType == 2 && !cbphone.isChecked()) {
                    Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts the login through another app; the result comes back through
                // onActivityResult below.
                KyzhLoginUtils.loginByApp(KyzhLoginActivity.this);
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password change screen on top of this one, without finishing the login
                // screen.
                KyzhChangePasswordActivity.start(KyzhLoginActivity.this);
            }
        });
        initChange();
    }

    /**
     * Hides the dropdown icon at setup when no accounts are saved. When icon is visible, each tap
     * rebuilds the name list from memberUserBean so the popup shows the current entries.
     */
    private void initPop() {
        if (memberUserBean == null || memberUserBean.getMemberUserBeans() == null || memberUserBean.getMemberUserBeans().size() == 0) {
            ivAccountDelete.setVisibility(View.GONE);
        }
        ivAccountDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberUserBean == null || memberUserBean.getMemberUserBeans() == null || memberUserBean.getMemberUserBeans().size() == 0) {
                    return;
                }
                // lists is the live list inside memberUserBean, so the position a user picks
                // indexes the same list the names were copied from.
                final List<MemberUserBean.MemberUser> lists = memberUserBean.getMemberUserBeans();
                List<String> showList = new ArrayList<>();
                for (MemberUserBean.MemberUser list : lists) {
                    showList.add(list.getName());
                }
                if (mListPop == null)
                    mListPop = new ListPopupWindow(KyzhLoginActivity.this);
                mListPop.setAdapter(new ArrayAdapter<>(KyzhLoginActivity.this, android.R.layout.simple_list_item_1, showList));
                mListPop.setWidth(ListPopupWindow.WRAP_CONTENT);
                mListPop.setHeight(ListPopupWindow.WRAP_CONTENT);
                mListPop.setAnchorView(etAccount);
                mListPop.setModal(true);
                mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking an entry fills in both the saved name and its saved password;
                        // the user still has to press the login button.
                        etAccount.setText(lists.get(position).getName());
                        etAccountPassword.setText(lists.get(position).getPassword());
                        mListPop.dismiss();
                    }
                });
                mListPop.show();
            }
        });


    }


    /**
     * Every result that reaches this activity is passed to KyzhLoginUtils.getLoginByAppUid, which
     * decides whether it belongs to the app login. Success reports the token and uid to the host
     * and finishes. An error only shows a toast, so the user stays on the screen to try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KyzhLoginUtils.getLoginByAppUid(this, requestCode, resultCode, data, new AccountListener() {
            @Override
            public void success(String token, String uid) {
                KyzhLib.accountListener.success(token, uid);
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
