/*
 * Runs a slide-in account center panel whose pages are the children of one FrameLayout, picked by
 * index through show(). Account actions (password reset, mobile binding, real-name check, logout,
 * chat messages and pictures) read the input fields and hand them to the presenter, which answers
 * through Consumer callbacks. The list pages (recharge history, chat, coupons, gifts, messages)
 * are built only the first time they are shown, each with its own MultiTypeAdapter, item list,
 * page counter and loading flags. The binders and marker item types are inner classes at the end
 * of the file. The mAnimating flag ties the enter animation in onCreate to the exit animation in
 * finish, so the panel cannot close while it is still sliding in.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytelix.game.Constants;
import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.animation.LambdaAnimator;
import com.cytelix.game.app.Alert;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.app.Rctivity;
import com.cytelix.game.bus.EventPublisher;
import com.cytelix.game.compat.KeyBoardCompat;
import com.cytelix.game.compat.ResourceCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.JacksonManager;
import com.squareup.picasso.Picasso;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.component.user.PlatfromCoinManager;
import com.cytelix.game.plugin.channel.selfgame.component.user.UserConstract;
import com.cytelix.game.plugin.channel.selfgame.component.user.UserPresenter;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonDiscount;
import com.cytelix.game.plugin.channel.selfgame.json.JsonGift;
import com.cytelix.game.plugin.channel.selfgame.json.JsonOrderList;
import com.cytelix.game.plugin.channel.selfgame.util.BitmapUtils;
import com.cytelix.game.plugin.channel.selfgame.util.StringUtils;
import com.cytelix.game.plugin.channel.selfgame.viewholder.CardInfoHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.ClientHeaderHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.ClientHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.EmptyHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.FooterItemHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.OrderInfoHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.PictureHolder;
import com.cytelix.game.plugin.channel.selfgame.viewholder.TextHolder;
import com.cytelix.game.plugin.channel.selfgame.widget.GameCenterLayout;
import com.cytelix.game.plugin.channel.selfgame.widget.InputLayout;
import com.cytelix.game.preference.Preferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.rv.multitype.ClassLinker;
import com.cytelix.game.rv.multitype.ItemViewBinder;
import com.cytelix.game.rv.multitype.Items;
import com.cytelix.game.rv.multitype.MultiTypeAdapter;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.game.util.BGUIHelper;
import android.support.v4.widget.SwipeRefreshLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Every view field below is looked up in viewInit, so they are all null until onCreate has called
 * setContentView and then viewInit.
 */
public class UserActivity extends PresenterActivity<UserConstract.Presenter> implements UserConstract.View {

    /**
     * The sliding panel. Both the enter animation in onCreate and the exit animation in finish
     * move it, and finish skips the animation when it is null.
     */
    GameCenterLayout mContainer;
    RadioGroup mRadioGroup;
    FrameLayout mPageContainer;
    TextView mTvUserName;
    SwipeRefreshLayout mPayHistoryRefreshLayout;

    RecyclerView mPayHistoryRecyclerView;

    SwipeRefreshLayout mClientRefreshLayout;

    RecyclerView mClientRecyclerView;

    private String rimUserId;

    /**
     * Each page constant is the child index inside mPageContainer that show() makes visible, so
     * the layout must list its pages in this order: home 0, password 1, mobile 2, real name 3,
     * recharge history 4, chat 5, gift 6, card 7, message 8, platform coin 9.
     */
    private final int USER_CENTER_PAGE = 0;
    private final int REAL_NAME_PAGE = 3;
    private final int BIND_MOBILE_PAGE = 2;
    private final int RESET_PAWD_PAGE = 1;
    private final int RECHARGE_HISTORY_PAGE = 4;
    private final int CONNECT_US_PAGE = 5;

    private final int GIFT_PAGE = 6;

    private final int CARD_PAGE = 7;

    private final int MSG_PAGE = 8;

    private final int PLATFROMCOIN_PAGE = 9;

    SwipeRefreshLayout mCardRefreshLayout;

    RecyclerView mCardRecyclerView;
    SwipeRefreshLayout mGiftRefreshLayout;

    RecyclerView mGiftRecyclerView;
    SwipeRefreshLayout mMessageRefreshLayout;

    RecyclerView mMessageRecyclerView;

    View mCloseWindow;
    EditText mPlayerInput;

    InputLayout mMobile;
    InputLayout mMobileCode;
    InputLayout mRealName;
    InputLayout mRealNameCard;
    InputLayout mEdtNewPassword1;
    InputLayout mEdtNewPassword;
    InputLayout mEdtOldPassword;
    ViewGroup mBtnOpenRealName;
    ViewGroup mBtnOpenBindMobile;
    TextView mTvSdkVersion;
    View mBtnOpenDebug;

    /**
     * Counts taps on the version text toward debug mode. It is only ever incremented, so the count
     * carries across taps for as long as the activity lives.
     */
    private int mCount = 0;

    /**
     * Created on the first showLoading call and reused after that, so hideLoading only has
     * something to dismiss once showLoading has run.
     */
    private AlertLoading mDialog;
    /**
     * True while the enter or exit animation runs. It starts true in onCreate and is cleared in
     * the enter animation's end listener.
     */
    private boolean mAnimating = false;
    /**
     * State for the recharge history list. These rows feed the adapter, mRechargeHistoryPage is
     * the next page number that load-more asks for, and mRechargeFooter is the single footer row
     * kept at the end while more pages exist.
     */
    private MultiTypeAdapter mRechargeHistoryAdapter = new MultiTypeAdapter();
    private RechargeItems mRechargeItems = new RechargeItems();
    /**
     * Set only while a load-more request is in flight. Refresh checks it and backs off, so the two
     * requests do not write mRechargeItems at the same time.
     */
    private boolean mIsLoadingRechargeHistory = false;
    /**
     * When true, reaching the list end loads nothing more. It is set after each page that has no
     * next page URL.
     */
    private boolean mIsLoadRechargeHistoryAll = false;
    private int mRechargeHistoryPage = 1;
    private FooterItem mRechargeFooter = new FooterItem();
    /**
     * Chat rows. Index 0 always holds mClientHeader, and messages are inserted after it by
     * ClientItems.addFirstAll.
     */
    ClientItems mClientItems = new ClientItems();
    MultiTypeAdapter mClientAdapter = new MultiTypeAdapter();
    private boolean mIsLoadingClient = false;
    private boolean mIsLoadClientAll = false;
    /**
     * Next chat page to request. A refresh that finds more pages sets it to 2.
     */
    private int mClientPage = 1;
    private HeaderItem mClientHeader = new HeaderItem();

    private Items mCardItems = new Items();
    private MultiTypeAdapter mCardAdapter = new MultiTypeAdapter();
    private boolean mIsLoadingCard = false;

    private boolean mIsLoadCardAll = false;
    private int mCardPage = 1;
    /**
     * The row list behind the coupon adapter. It is attached with the first discount answer and
     * cleared and refilled by refreshCardList.
     */
    private CardInfoItem cardInfoItem = new CardInfoItem();

    /**
     * Gift rows. The first gift answer fills it with gifts of status 1 or 2 only.
     */
    private GiftItem mGiftItems = new GiftItem();
    private MultiTypeAdapter mGiftAdapter = new MultiTypeAdapter();
    private boolean mIsLoadingGift = false;
    private boolean mIsLoadGiftAll = false;
    private int mGiftPage = 1;

    /**
     * Message rows. The message page starts with a single placeholder EmptyItem.
     */
    private Items mMessageItems = new Items();
    private MultiTypeAdapter mMessageAdapter = new MultiTypeAdapter();
    private boolean mIsLoadingMessage = false;
    private boolean mIsLoadMessageAll = false;
    private int mMessagePage = 1;
    /**
     * Bound only in portrait, so it stays null in landscape and onDestroy checks for that.
     */
    private KeyBoardCompat mKeyboard;


    /**
     * Gives this screen a new UserPresenter, which the click handlers and list loaders call
     * through getPresenter().
     */
    @Override
    protected UserConstract.Presenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * The order matters: window settings come first, then setContentView, then viewInit, which
     * fills the view fields that the keyboard listener, the enter animation and resetUserInfo all
     * use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The window does not resize for the soft keyboard. In portrait the content height is
            // adjusted by the KeyBoardCompat listener below instead.
            that.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            try {
                // Orientation follows Constants.getActivity(); the same test picks the portrait or
                // landscape layout below.
                that.setRequestedOrientation(ResourcesCompat.isPortrait(Constants.getActivity()) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The layout resource is found by name, picking the portrait or the land variant by the
        // same orientation test used for the requested orientation.
        int layoutId = BGUIHelper.layoutID(ResourcesCompat.isPortrait(Constants.getActivity()) ? "aaee_user_center" : "aaee_user_center_land");
        setContentView(layoutId);
        viewInit();

        //key board auto resize
        if (ResourcesCompat.isPortrait(Constants.getActivity())) {
            // Each reported height either restores MATCH_PARENT or pins the content to that
            // height. Starting at MATCH_PARENT (-1) with height 1100, the check -1 < 1100 passes
            // but the height already is MATCH_PARENT, so it becomes 1100. A later 1800 exceeds
            // 1100, so it returns to MATCH_PARENT. A later 900 is pinned to 900.
            mKeyboard = KeyBoardCompat.bind(that, new KeyBoardCompat.KeyboardListener() {
                @Override
                public void onHeightChanged(int height) {
                    FrameLayout content = (FrameLayout) that.findViewById(android.R.id.content);
                    if (content.getLayoutParams().height < height
                            && content.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        content.requestLayout();
                    } else {
                        content.getLayoutParams().height = height;
                        content.requestLayout();
                    }
                }
            });
        }

        // A debug flag already saved in system preferences shows the debug button at once, without
        // the tap sequence.
        if (Preferences.system().getBoolean(false, "debugMode")) {
            mBtnOpenDebug.setVisibility(View.VISIBLE);
        }
        // Closing is blocked and mAnimating is set before the animation starts, so neither the
        // close view nor finish can act until the enter animation ends. The panel stays invisible
        // until the animator starts, so it is not drawn in place first.
        mCloseWindow.setClickable(false);
        mAnimating = true;
        mContainer.setVisibility(View.INVISIBLE);
        // Posting to the container puts the animation on the UI thread queue, so it starts after
        // onCreate has returned.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Animator animator;
                // Portrait slides in from the bottom and landscape from the left. finish uses the
                // matching out animations.
                if (ResourcesCompat.isPortrait(getActivity())) {
                    animator = AnimatorCreator.createBottomInAnim(mContainer);
                } else {
                    animator = AnimatorCreator.createLeftInAnim(mContainer);
                }
                LambdaAnimator.with(animator)
                        .setDuration(200)
                        .addStartListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                // Made visible when the animator starts, so the panel appears
                                // already at its starting offset.
                                mContainer.setVisibility(View.VISIBLE);
                            }
                        })
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                // The end listener makes the panel visible again, clears
                                // mAnimating and lets the close view take clicks, which together
                                // unblock finish.
                                mContainer.setVisibility(View.VISIBLE);
                                mAnimating = false;
                                mCloseWindow.setClickable(true);
                            }
                        }).start();
            }
        });
        // Besides showing the version, this text is the tap target for the debug-mode counter set
        // up in viewInit.
        mTvSdkVersion.setText("1.0.0");
        // Checking the home tab fires that tab's checked listener whenever its state changes, and
        // the listener calls show(USER_CENTER_PAGE). The user name is then taken from UserConfig.
        resetUserInfo();
    }

    /**
     * Every id is resolved by name through BGUIHelper.ID, so a renamed layout id makes the
     * matching findViewById return null. Each handler reads its input at click time and reports
     * back through a Consumer<Boolean> from the presenter.
     */
    private void viewInit() {
        mContainer = (GameCenterLayout) findViewById(BGUIHelper.ID("ll_container_user_center"));
        mRadioGroup = (RadioGroup) findViewById(BGUIHelper.ID("user_center_tabview"));
        mPageContainer = (FrameLayout) findViewById(BGUIHelper.ID("userCenterPageContainer"));
        mTvUserName = (TextView) findViewById(BGUIHelper.ID("tvUserName"));

        mPayHistoryRefreshLayout = (SwipeRefreshLayout) findViewById(BGUIHelper.ID("payHistorySwipeRefreshLayout"));
        mPayHistoryRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("payHistoryRecyclerView"));
        mCardRefreshLayout = (SwipeRefreshLayout) findViewById(BGUIHelper.ID("cardSwipeRefreshLayout"));
        mCardRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("cardRecyclerView"));
        mClientRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("clientRecyclerView"));
        mClientRefreshLayout = (SwipeRefreshLayout) findViewById(BGUIHelper.ID("clientRefreshLayout"));
        mGiftRefreshLayout = (SwipeRefreshLayout) findViewById(BGUIHelper.ID("giftSwipeRefreshLayout"));
        mGiftRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("giftRecyclerView"));
        mMessageRefreshLayout = (SwipeRefreshLayout) findViewById(BGUIHelper.ID("msgSwipeRefreshLayout"));
        mMessageRecyclerView = (RecyclerView) findViewById(BGUIHelper.ID("msgRecyclerView"));

        mPlayerInput = (EditText) findViewById(BGUIHelper.ID("playerInput"));
        mMobile = (InputLayout) findViewById(BGUIHelper.ID("userMobileNumber"));
        mMobileCode = (InputLayout) findViewById(BGUIHelper.ID("userMobileNumberCode"));

        mRealName = (InputLayout) findViewById(BGUIHelper.ID("edtRealName"));
        mRealNameCard = (InputLayout) findViewById(BGUIHelper.ID("edtRealNameCard"));
        mEdtNewPassword1 = (InputLayout) findViewById(BGUIHelper.ID("edtNewPassword1"));
        mEdtNewPassword = (InputLayout) findViewById(BGUIHelper.ID("edtNewPassword"));
        mEdtOldPassword = (InputLayout) findViewById(BGUIHelper.ID("edtOldPassword"));
        mBtnOpenRealName = (ViewGroup) findViewById(BGUIHelper.ID("btnOpenRealName"));
        mBtnOpenBindMobile = (ViewGroup) findViewById(BGUIHelper.ID("btnOpenBindMobile"));
        mTvSdkVersion = (TextView) findViewById(BGUIHelper.ID("tvSdkVersion"));
        mBtnOpenDebug = findViewById(BGUIHelper.ID("btnOpenDebug"));
        mCloseWindow = findViewById(BGUIHelper.ID("v_close_user_center"));
        // The listener sits on the code input layout itself. It sends the typed mobile number to
        // the presenter to request a code.
        this.findViewById(BGUIHelper.ID("userMobileNumberCode")).setOnClickListener(v ->
                getPresenter().getBindMobileCode(mMobile.editText().getText().toString(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastCompat.shortShow("验证码获取成功");
                            // Counts down 60 000 ms, ticking every 1000 ms. Integer division shows
                            // 59500 ms left as 59 seconds. onFinish puts back the original label
                            // and enables the text view again.
                            timer(new BaseActivity.TimerEvent() {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mMobileCode.textView().setText("剩余" + ((int) (millisUntilFinished / 1000)) + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    mMobileCode.textView().setText("获取验证码");
                                    mMobileCode.textView().setEnabled(true);
                                }
                            }, 1000 * 60, 1000);
                        }
                    }
                }));
        // The presenter receives old, new and repeated new passwords in that order. On success the
        // user is logged out, RESULT_OK is set, and finish starts the 200 ms exit animation.
        this.findViewById(BGUIHelper.ID("btnResetPassword")).setOnClickListener(v -> getPresenter().resetPassword(mEdtOldPassword.editText().getText().toString(),
                mEdtNewPassword.editText().getText().toString(), mEdtNewPassword1.editText().getText().toString(), new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastCompat.shortShow("密码修改成功，即将退出登录");
                            DelegateGame.defaultSdk().logout(getActivity(), null, null, null);
                            setResult(Activity.RESULT_OK);
                            finish();
                            // Event 13 is published right after finish is called, while the exit
                            // animation is still running.
                            EventPublisher.instance().publish(13);
                        }
                    }
                }));
        this.findViewById(BGUIHelper.ID("btnCancelaccount")).setOnClickListener(v -> {

        });
        // On success the number is stored in UserConfig. From then on the bind-mobile button shows
        // a toast instead of opening this page.
        this.findViewById(BGUIHelper.ID("startBindMobile")).setOnClickListener(v -> getPresenter().bindMobile(mMobile.editText().getText().toString(), mMobileCode.editText().getText().toString(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    UserConfig.setMobile(mMobile.editText().getText().toString());
                    show(USER_CENTER_PAGE);
                    ToastCompat.shortShow("手机绑定成功");
                    // Clears the tag on the first child of the bind-mobile button.
                    mBtnOpenBindMobile.getChildAt(0).setTag(null);
                }
            }
        }));
        // The name is trimmed before it is sent, while the card number is sent exactly as typed.
        // The same untrimmed card number is stored on success.
        this.findViewById(BGUIHelper.ID("btnBindRealName")).setOnClickListener(v -> getPresenter().realName(mRealName.editText().getText().toString().trim(), mRealNameCard.editText().getText().toString(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    UserConfig.setIdentityCard(mRealNameCard.editText().getText().toString());
                    show(USER_CENTER_PAGE);
                    ToastCompat.shortShow("实名认证成功");
                    mBtnOpenRealName.getChildAt(0).setTag(null);
                }
            }
        }));
        // The text is trimmed for sending. On success the local echo is built from the input as it
        // reads when the callback runs, and the input is cleared only after that.
        this.findViewById(BGUIHelper.ID("btnSendText")).setOnClickListener(v -> {
            getPresenter().sendMessage(mPlayerInput.getText().toString().trim(), UserConfig.getToken(), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        // from 1 with type 1 sends this row to TextBinder through the chat
                        // ClassLinker, so it shows as a right-side text bubble.
                        mClientItems.add(new JsonClient.Message().setFrom(1).setType(1).setContent(mPlayerInput.getText().toString()));
                        mClientAdapter.notifyDataSetChanged();
                        mClientRecyclerView.scrollToPosition(mClientItems.size() - 1);
                        mPlayerInput.setText("");
                    }
                }
            });
        });

        // The close view stops taking clicks before finish runs, so repeated taps cannot queue
        // more exits.
        this.findViewById(BGUIHelper.ID("v_close_user_center")).setOnClickListener((v) -> {
            v.setClickable(false);
            finish();
        });

        // The confirm button logs out through DelegateGame, sets RESULT_OK, starts the animated
        // finish and publishes event 13, the same steps as a successful password reset.
        this.findViewById(BGUIHelper.ID("btnOpenExitLogin")).setOnClickListener((v) -> new AlertApple()
                .setTitle("退出登录")
                .setAlpha(0.5f)
                .setContent("是否要退出当前账号?")
                .setPositiveButton("确定", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        DelegateGame.defaultSdk().logout(getActivity(), null, null, null);
                        setResult(Activity.RESULT_OK);
                        finish();
                        EventPublisher.instance().publish(13);
                    }
                })
                .setNegativeButton("取消", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {

                    }
                })
                .show(getActivity(), "game_activity_user_center_logout_dialog_fragment"));
        this.findViewById(BGUIHelper.ID("btnOpenResetPassword")).setOnClickListener(v -> show(RESET_PAWD_PAGE));
        // Taps do nothing once debug mode is saved. Taps 1 to 9 are silent. Taps 10 to 14 toast
        // the remaining count, 15 - mCount, so the 12th tap reports 3. The 15th tap saves the flag
        // and shows the debug button.
        this.findViewById(BGUIHelper.ID("tvSdkVersion")).setOnClickListener(v -> {
            if (Preferences.system().getBoolean(false, "debugMode")) {
                return;
            }
            if (++mCount >= 15) {
                ToastCompat.shortShow("调试模式已经打开");
                Preferences.system().setBoolean(true, "debugMode");
                mBtnOpenDebug.setVisibility(View.VISIBLE);
            } else if (mCount >= 10) {
                ToastCompat.shortShow("只需要再执行" + (15 - mCount) + "步操作即可进入调试模式");
            }
        });
        // Any error while building or starting the debug intent is only printed.
        this.findViewById(BGUIHelper.ID("btnOpenDebug")).setOnClickListener(v -> {
            try {
                Intent intent = Dctivity.dynamicIntent(that, DebugActivity.class);
                startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        // The page opens only while UserConfig holds no mobile number. Otherwise a toast says one
        // is already bound.
        this.findViewById(BGUIHelper.ID("btnOpenBindMobile")).setOnClickListener(v -> {
            if (TextUtils.isEmpty(UserConfig.getMobile())) {
                show(BIND_MOBILE_PAGE);
            } else {
                ToastCompat.shortShow("您已绑定过手机号");
            }
        });
        // The page opens only while UserConfig holds no identity card. Otherwise a toast reports
        // the check as done.
        this.findViewById(BGUIHelper.ID("btnOpenRealName")).setOnClickListener(v -> {
            if (TextUtils.isEmpty(UserConfig.getIdentityCard())) {
                show(REAL_NAME_PAGE);
            } else {
                ToastCompat.shortShow("您已完成实名认证");
            }
        });


        // Opens the system image picker for external images. Rctivity delivers the result to the
        // first consumer, and errors go to the empty second consumer.
        this.findViewById(BGUIHelper.ID("sendPicture")).setOnClickListener(v -> {
            Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
            intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Rctivity.Builder.waitForResult(new Consumer<Rctivity.ActivityResult>() {
                        @Override
                        public void accept(Rctivity.ActivityResult activityResult) {
                            if (activityResult != null && activityResult.isOk() && activityResult.getData() != null) {
                                // The picked content Uri is turned into a file path. An empty path
                                // toasts a failure and stops here, so sendPicture always receives
                                // a non-empty path.
                                String image = BitmapUtils.getUriPath(getActivity(), activityResult.getData().getData());
                                if (TextUtils.isEmpty(image)) {
                                    ToastCompat.shortShow("图片上传失败");
                                    return;
                                }
                                sendPicture(image);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    }
            ).startActivityForResult(that, intentToPickPic, 28673);
        });
        // The back buttons below all return to the home page through show. They do not change
        // which tab is checked.
        this.findViewById(BGUIHelper.ID("btnOpenPayHistory")).setOnClickListener(v -> show(RECHARGE_HISTORY_PAGE));
        this.findViewById(BGUIHelper.ID("ll_platfrom_coin")).setOnClickListener(v -> show(PLATFROMCOIN_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHome")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHome1")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHome2")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHome3")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHomeInCard")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHomeInGift")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHomeInMsg")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        this.findViewById(BGUIHelper.ID("btnBackToHomeInPlatfromCoin")).setOnClickListener(v -> show(USER_CENTER_PAGE));
        ((RadioButton) this.findViewById(BGUIHelper.ID("user_center_tabitem_home"))).setOnCheckedChangeListener((button, isChecked) -> {
            // Tab listeners react only when their button becomes checked, so unchecking the
            // previous tab does not show a second page.
            if (isChecked) {
                show(USER_CENTER_PAGE);
            }
        });
        ((RadioButton) this.findViewById(BGUIHelper.ID("user_center_tabitem_client"))).setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                try {
                    // Opening the chat tab writes false to the firstStartGame preference and
                    // invalidates the button so it redraws. Any error is printed and the page
                    // still opens.
                    Preferences.system().setBoolean(false, "firstStartGame");
                    button.invalidate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                show(CONNECT_US_PAGE);
            }
        });

        ((RadioButton) this.findViewById(BGUIHelper.ID("user_center_tabitem_gift"))).setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                show(GIFT_PAGE);
            }
        });

        ((RadioButton) this.findViewById(BGUIHelper.ID("user_center_tabitem_card"))).setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                show(CARD_PAGE);
            }
        });

        ((RadioButton) this.findViewById(BGUIHelper.ID("user_center_tabitem_message"))).setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                show(MSG_PAGE);
            }
        });

    }

    /**
     * Unbinds the keyboard listener. It was only bound in portrait, hence the null check, and any
     * error is printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mKeyboard != null) {
                mKeyboard.unbind();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit is animated, so the real finish happens 200 ms later in the end listener. While
     * mAnimating is true (enter or exit animation running), calls are ignored. When mContainer
     * is null there is nothing to animate and it hands off at once.
     */
    @Override
    public void finish() {
        if (mAnimating) {
            return;
        }
        // The soft keyboard is hidden before the exit animation starts.
        KeyBoardCompat.hideInput(getActivity());
        mAnimating = true;
        // Landscape slides out to the left and portrait slides out the bottom, matching the enter
        // animation. The end listener clears mAnimating before the hand-off.
        if (mContainer != null) {
            Animator animator;
            if (ResourcesCompat.isPortrait(getActivity())) {
                animator = AnimatorCreator.createBottomOutAnim(mContainer);
            } else {
                animator = AnimatorCreator.createLeftOutAnim(mContainer);
            }
            LambdaAnimator.with(animator)
                    .setDuration(200)
                    .addEndListener(new LambdaAnimator.Listener() {
                        @Override
                        public void listen(Animator animator) {
                            mAnimating = false;
                            that.finish();
                        }
                    })
                    .start();
        } else {
            that.finish();
        }
    }

    /**
     * The single dialog takes a new title on each call, so back-to-back loads reuse one dialog
     * with the latest message. It cannot be closed by back or an outside touch, and errors while
     * showing it are only printed.
     */
    @Override
    public void showLoading(String msg) {
        try {
            if (mDialog == null) {
                mDialog = (AlertLoading) new AlertLoading()
                        .setTitle(msg)
                        .setAlpha(0.5f)
                        .setBackPressable(false)
                        .setCanceledOnTouchOutside(false);
            }
            mDialog.setTitle(msg);
            mDialog.show(that, "user_activity_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text falls back to a fixed error text, so the toast always has a message.
     */
    @Override
    public void showToast(String toast) {
        ToastCompat.longShow(!TextUtils.isEmpty(toast) ? toast : "未知的错误");
    }

    /**
     * Can be called again to return to the home tab and reload the name from UserConfig.
     */
    public void resetUserInfo() {
        mRadioGroup.check(BGUIHelper.ID("user_center_tabitem_home"));
        mTvUserName.setText(UserConfig.getUserName());
    }

    /**
     * Every child of mPageContainer is hidden except the one at position. A list page is built
     * only when its child has no tag yet, and the tag is set before loading, so later visits keep
     * the loaded data. For example, show(CARD_PAGE) shows child 7, tags it and calls loadCardInfo
     * once, and the next show(CARD_PAGE) only switches visibility.
     */
    final void show(int position) {
        KeyBoardCompat.hideInput(getActivity());
        try {
            for (int i = 0; i < mPageContainer.getChildCount(); i++) {
                mPageContainer.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (position == RECHARGE_HISTORY_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("rechargeHistoryFirstShow");
            loadRechargeHistroy();
        } else if (position == CONNECT_US_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("connectUsFirstShow");
            loadConnectUs();
        } else if (position == CARD_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("cardFirstShow");
            loadCardInfo();
        } else if (position == GIFT_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("giftFirstShow");
            loadGiftInfo();
        } else if (position == MSG_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("messageFirstShow");
            loadMessageList();
        } else if (position == PLATFROMCOIN_PAGE && mPageContainer.getChildAt(position).getTag() == null) {
            mPageContainer.getChildAt(position).setTag("platfromcoinShow");
            // The platform coin page is handed to PlatfromCoinManager once, when it is first
            // shown.
            PlatfromCoinManager.getInstance().init(mPageContainer.getChildAt(position));
        }

    }

    /**
     * Sets up pull-to-refresh, a scroll listener and the first discount request. The request runs
     * on the io scheduler and answers on the main thread, where the list is filled.
     */
    private void loadCardInfo() {
        //设置下拉进度条颜色，最多四个。不设置使用默认颜色
        mCardRefreshLayout.setColorSchemeColors(0xFF0000FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00);
        //拉动下拉刷新事件监听
        mCardRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCardList();
            }
        });
        // Only statuses 1 and 4 are listed. The adapter and layout manager are attached with the
        // first answer, so coupons that a later refresh brings show too. The endpoint has no
        // pages, so the list is loaded whole with the first answer.
        HttpClient.manager().getdiscount(UserConfig.getToken()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonDiscount>() {
            @Override
            public void accept(JsonDiscount jsonDiscount) {
                // The all-loaded flag is set with the first answer, so the scroll listener's
                // load-more path stays off.
                mIsLoadCardAll = true;
                mCardRefreshLayout.setRefreshing(false);
                List<JsonDiscount.Message> list = jsonDiscount.getdata();
                mCardRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The binder is registered and the adapter attached inside the success callback,
                // so a failed first request leaves the list with no adapter.
                mCardAdapter.register(JsonDiscount.Message.class, new DiscountBinder());
                mCardRecyclerView.setAdapter(mCardAdapter);
                mCardAdapter.setItems(cardInfoItem);
                for (JsonDiscount.Message coupon : list) {
                    if (coupon.getStatus() == 1 || coupon.getStatus() == 4) {
                        cardInfoItem.add(coupon);
                    }

                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mCardRefreshLayout.setRefreshing(false);
            }
        });

        // The spinner is turned on after subscribing. Both callbacks turn it off, on success or on
        // failure.
        mCardRefreshLayout.setRefreshing(true);
        mCardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取总共的item的数量
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 获取最后一个可见的item的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // 获取当前屏幕可见的item的数量
                int visibleItemCount = recyclerView.getChildCount();
                // Load-more fires only when scrolling stops with the last adapter position
                // visible. With 12 rows, a last visible position of 11 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && visibleItemCount > 0) {
                    // Nothing more is loaded when everything is loaded or when fewer than 5 rows
                    // exist.
                    if (mIsLoadCardAll || cardInfoItem.size() < 5) {
                        return;
                    }
                    loadmoreCardList();
                }
            }

        });


    }

    /**
     * The spinner stops at once rather than when the answer arrives. On success the rows are
     * cleared and refilled with status 1 and 4 coupons. On failure the all-loaded flag drops back
     * to false, which lets the scroll listener call loadmoreCardList once there are at least 5
     * rows.
     */
    private void refreshCardList() {
        mIsLoadCardAll = true;
        mCardRefreshLayout.setRefreshing(false);
        HttpClient.manager().getdiscount(UserConfig.getToken()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<JsonDiscount>() {
                    @Override
                    public void accept(JsonDiscount jsonDiscount) {
                        List<JsonDiscount.Message> list = jsonDiscount.getdata();
                        cardInfoItem.clear();
                        for (JsonDiscount.Message coupon : list) {
                            if (coupon.getStatus() == 1 || coupon.getStatus() == 4) {
                                cardInfoItem.add(coupon);

                            }

                        }
                        mCardAdapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mIsLoadCardAll = false;
                        mCardRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the same discount endpoint and appends its status 1 coupons to the existing rows
     * without clearing them. Errors are ignored.
     */
    private void loadmoreCardList() {
        HttpClient.manager().getdiscount(UserConfig.getToken()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<JsonDiscount>() {
                    @Override
                    public void accept(JsonDiscount jsonDiscount) {
                        List<JsonDiscount.Message> list = jsonDiscount.getdata();
                        for (JsonDiscount.Message coupon : list) {
                            if (coupon.getStatus() == 1) {
                                cardInfoItem.add(coupon);

                            }

                        }
                        mCardAdapter.notifyDataSetChanged();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Same pattern as the coupon page, with gift statuses 1 and 2 kept. Status 1 binds as
     * claimable and status 2 as already claimed.
     */
    private void loadGiftInfo() {
        //设置下拉进度条颜色，最多四个。不设置使用默认颜色
        mGiftRefreshLayout.setColorSchemeColors(0xFF0000FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00);
        //拉动下拉刷新事件监听
        mGiftRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshGiftList();
            }
        });
        // Adds 8 px of spacing around each gift card. show() builds this page only once, so the
        // decoration is added once.
        mGiftRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        HttpClient.manager().getGifiList(UserConfig.getToken()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonGift>() {
            @Override
            public void accept(JsonGift jsonGift) {
                mGiftRefreshLayout.setRefreshing(false);
                // A null data list adds nothing and only the spinner stops.
                if (jsonGift.getdata() != null) {
                    List<JsonGift.Message> list = jsonGift.getdata();
                    for (JsonGift.Message gift : list) {
                        // The layout manager, binder, adapter and items are set again for each
                        // qualifying gift before the gift is added. With no gift of status 1 or 2,
                        // no adapter is attached at all.
                        if (gift.getStatus() == 1 || gift.getStatus() == 2) {
                            mGiftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mGiftAdapter.register(JsonGift.Message.class, new GiftViewBinder());
                            mGiftRecyclerView.setAdapter(mGiftAdapter);
                            mGiftAdapter.setItems(mGiftItems);
                            mGiftItems.add(gift);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mGiftRefreshLayout.setRefreshing(false);
            }
        });


        mGiftRefreshLayout.setRefreshing(true);
        mGiftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取总共的item的数量
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 获取最后一个可见的item的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // 获取当前屏幕可见的item的数量
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && visibleItemCount > 0) {
                    // As on the coupon page, the end of the list loads more only when not all are
                    // loaded and at least 5 gifts are listed.
                    if (mIsLoadGiftAll || mGiftItems.size() < 5) {
                        return;
                    }
                    loadmoreGiftList();
                }
            }

        });

    }

    /**
     * A pull only stops the spinner and sets mIsLoadGiftAll, which turns off load-more. It sends
     * no request.
     */
    private void refreshGiftList() {
        mIsLoadGiftAll = true;
        mGiftRefreshLayout.setRefreshing(false);

    }

    /**
     * Returns at once when mIsLoadingGift is already set, and otherwise only sets it.
     */
    private void loadmoreGiftList() {
        if (mIsLoadingGift) {
            return;
        }
        mIsLoadingGift = true;
    }

    /**
     * The message page starts with a single placeholder row carrying its own text. With one row,
     * the fewer-than-5 check stops load-more.
     */
    private void loadMessageList() {
        //设置下拉进度条颜色，最多四个。不设置使用默认颜色
        mMessageRefreshLayout.setColorSchemeColors(0xFF0000FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00);
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //拉动下拉刷新事件监听
        mMessageRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessageList();
            }
        });
        mMessageAdapter.register(EmptyItem.class, new EmptyViewBinder());
        mMessageItems.add(new EmptyItem("暂无消息"));
        mMessageAdapter.setItems(mMessageItems);
        mMessageRecyclerView.setAdapter(mMessageAdapter);
        mMessageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取总共的item的数量
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 获取最后一个可见的item的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // 获取当前屏幕可见的item的数量
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && visibleItemCount > 0) {
                    if (mIsLoadMessageAll || mMessageItems.size() < 5) {
                        return;
                    }
                    loadmoreMessageList();
                }
            }

        });
    }

    /**
     * A pull sets the all-loaded flag and stops the spinner. It sends no request.
     */
    private void refreshMessageList() {
        mIsLoadMessageAll = true;
        mMessageRefreshLayout.setRefreshing(false);
    }

    private void loadmoreMessageList() {

    }

    /**
     * Registers the three row types, starts with an EmptyItem placeholder that keeps the layout's
     * default text, then shows the spinner and loads page 1 through refreshRechargeHistory.
     */
    private void loadRechargeHistroy() {
        // The spinner cycles through these four ARGB colors: blue, red, yellow and green.
        mPayHistoryRefreshLayout.setColorSchemeColors(0xFF0000FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00);
        mPayHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //拉动下拉刷新事件监听
        mPayHistoryRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRechargeHistory();
            }
        });
        mRechargeHistoryAdapter.register(EmptyItem.class, new EmptyViewBinder());
        mRechargeHistoryAdapter.register(FooterItem.class, new FooterItemViewBinder());
        mRechargeHistoryAdapter.register(JsonOrderList.OrderInfo.class, new OrderInfoBinder());
        mRechargeItems.add(new EmptyItem());
        mRechargeHistoryAdapter.setItems(mRechargeItems);
        mPayHistoryRecyclerView.setAdapter(mRechargeHistoryAdapter);
        mPayHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 获取最后一个可见的item的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // 获取当前屏幕可见的item的数量
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && visibleItemCount > 0) {
                    // The lone placeholder counts as one row, so an empty history never triggers
                    // load-more.
                    if (mIsLoadRechargeHistoryAll || mRechargeItems.size() < 5) {
                        return;
                    }
                    loadmoreRechargeHistory();
                }
            }
        });
        mPayHistoryRefreshLayout.setRefreshing(true);
        refreshRechargeHistory();
    }

    /**
     * Returns early while a load-more runs and only stops the spinner. Otherwise it asks the
     * presenter for page "1". The callback carries only success, and the orders are then read from
     * JacksonManager.manager().get(JsonOrderList.class).
     */
    private void refreshRechargeHistory() {
        if (mIsLoadingRechargeHistory) {
            mPayHistoryRefreshLayout.setRefreshing(false);
            return;
        }
        getPresenter().loadPayHistory(UserConfig.getToken(), "1", new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

                mPayHistoryRefreshLayout.setRefreshing(false);
                if (!aBoolean) {
                    return;
                }
                JsonOrderList jsonOrderList = JacksonManager.manager().get(JsonOrderList.class);
                // A null or empty order list leaves the current rows, including the placeholder,
                // untouched.
                if (jsonOrderList != null && jsonOrderList.getOrderInfos() != null && jsonOrderList.getOrderInfos().size() > 0) {
                    mRechargeItems.clear();
                    mRechargeItems.addAll(jsonOrderList.getOrderInfos());
                    mRechargeHistoryAdapter.notifyDataSetChanged();
                    // The flag is first set to true, and only a non-empty next page URL sets it
                    // back to false. In that case the page is set to 1 and then incremented, so
                    // the next load-more asks for "2", and the footer is appended as the last row.
                    mIsLoadRechargeHistoryAll = true;
                    if (!TextUtils.isEmpty(jsonOrderList.getNextPageUrl())) {
                        mRechargeHistoryPage = 1;
                        mIsLoadRechargeHistoryAll = false;
                        mRechargeItems.add(mRechargeFooter);
                        mRechargeHistoryPage++;
                    }
                }
            }
        });

    }

    /**
     * Pull-to-refresh is disabled and the loading flag set for as long as the request runs. The
     * callback undoes both before checking success, so a failed page still frees the list.
     */
    private void loadmoreRechargeHistory() {
        if (mIsLoadingRechargeHistory) {
            return;
        }
        mPayHistoryRefreshLayout.setEnabled(false);
        mIsLoadingRechargeHistory = true;
        getPresenter().loadPayHistory(UserConfig.getToken(), String.valueOf(mRechargeHistoryPage), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                mIsLoadingRechargeHistory = false;
                mPayHistoryRefreshLayout.setEnabled(true);
                if (!aBoolean) {
                    return;
                }
                JsonOrderList jsonOrderList = JacksonManager.manager().get(JsonOrderList.class);
                if (jsonOrderList != null && jsonOrderList.getOrderInfos() != null && jsonOrderList.getOrderInfos().size() > 0) {
                    // The footer is removed before the new page is appended and re-added only if
                    // there are more pages. For example, [o1..o10, footer] plus a page 2 that has
                    // a next URL becomes [o1..o20, footer], with page 3 next.
                    mRechargeItems.remove(mRechargeFooter);
                    mRechargeItems.addAll(jsonOrderList.getOrderInfos());
                    mRechargeHistoryAdapter.notifyDataSetChanged();
                    mIsLoadRechargeHistoryAll = true;
                    if (!TextUtils.isEmpty(jsonOrderList.getNextPageUrl())) {
                        mIsLoadRechargeHistoryAll = false;
                        mRechargeItems.add(mRechargeFooter);
                        mRechargeHistoryPage++;
                    } else {
                        mIsLoadRechargeHistoryAll = true;
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first. After the presenter confirms the cancel, a toast is shown and
     * the history is reloaded from page 1 with the spinner on.
     */
    private void cancelOrder(String oid) {
        new AlertApple().setTitle("取消订单")
                .setAlpha(0.5f)
                .setContent("确定要取消订单吗?")
                .setPositiveButton("取消订单", new Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, Alert alert) {
                        getPresenter().cancelPay(UserConfig.getToken(), oid, new Consumer<Void>() {
                            @Override
                            public void accept(Void aVoid) {
                                showToast("订单取消成功");
                                mPayHistoryRefreshLayout.setRefreshing(true);
                                refreshRechargeHistory();
                            }
                        });
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setBackPressable(true)
                .show(that, "user_activity_cancel_order_dialog");
    }

    /**
     * Works like refreshRechargeHistory, with the chat result read from JacksonManager as a
     * JsonClient.
     */
    private void refreshClientList() {
        if (mIsLoadingClient) {
            mClientRefreshLayout.setRefreshing(false);
            return;
        }
        getPresenter().loadClientMessage(UserConfig.getToken(), "1", new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                mClientRefreshLayout.setRefreshing(false);
                if (!aBoolean) {
                    return;
                }
                JsonClient jsonClient = JacksonManager.manager().get(JsonClient.class);
                if (jsonClient != null && jsonClient.getMessages() != null && jsonClient.getMessages().size() > 0) {
                    // The list is rebuilt with the header back at index 0 before messages go in,
                    // because addFirstAll inserts at index 1.
                    mClientItems.clear();
                    mClientItems.add(mClientHeader);
                    // The server order is reversed, so messages [m3, m2, m1] end up as [header,
                    // m1, m2, m3].
                    mClientItems.addFirstAll(jsonClient.getMessages());
                    mClientAdapter.notifyDataSetChanged();
                    mIsLoadClientAll = true;
                    if (!TextUtils.isEmpty(jsonClient.getNextPageUrl())) {
                        mIsLoadClientAll = false;
                        // With a next page URL the counter is reset and then incremented, so the
                        // next load-more asks for page 2.
                        mClientPage = 1;
                        mClientPage++;
                    }
                }
            }
        });
    }

    /**
     * Disables pull-to-refresh and sets the loading flag until the callback clears both, as the
     * recharge load-more does.
     */
    private void loadmoreClientList() {
        if (mIsLoadingClient) {
            return;
        }
        mClientRefreshLayout.setEnabled(false);
        mIsLoadingClient = true;
        getPresenter().loadClientMessage(UserConfig.getToken(), String.valueOf(mClientPage), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                mIsLoadingClient = false;
                mClientRefreshLayout.setEnabled(true);
                if (!aBoolean) {
                    return;
                }
                JsonClient jsonClient = JacksonManager.manager().get(JsonClient.class);
                if (jsonClient != null && jsonClient.getMessages() != null && jsonClient.getMessages().size() > 0) {
                    // Each further page is reversed and inserted right after the header, ahead of
                    // the rows already loaded. For example, [H, m1, m2] plus a page [b, a] becomes
                    // [H, a, b, m1, m2].
                    mClientItems.addFirstAll(jsonClient.getMessages());
                    mClientAdapter.notifyDataSetChanged();
                    mIsLoadClientAll = true;
                    if (!TextUtils.isEmpty(jsonClient.getNextPageUrl())) {
                        mIsLoadClientAll = false;
                        mClientPage++;
                    }

                }
            }
        });


    }

    /**
     * Builds the chat page. It registers a header binder, picks one of three message binders per
     * row through a ClassLinker, puts in the header row, then shows the spinner and loads page 1.
     */
    private void loadConnectUs() {
        mClientRefreshLayout.setColorSchemeColors(0xFF0000FF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00);
        mClientRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //拉动下拉刷新事件监听
        mClientRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshClientList();
            }
        });
        mClientAdapter.register(HeaderItem.class, new HeaderBinder());
        mClientAdapter.register(JsonClient.Message.class)
                .to(new ClientBinder(), new TextBinder(), new PictureBinder())
                .withClassLinker(new ClassLinker<JsonClient.Message>() {
                    @Override
                    public Class<? extends ItemViewBinder<JsonClient.Message, ?>> index(int position, JsonClient.Message message) {
                        // from 1 means a right-side row: type 2 is a picture and any other type is
                        // text. Any other from value uses the left-side ClientBinder, whatever its
                        // type.
                        if (message.getFrom() == 1) {
                            if (message.getType() == 2) {
                                return PictureBinder.class;
                            } else {
                                return TextBinder.class;
                            }
                        } else {
                            return ClientBinder.class;
                        }
                    }
                });
        // The header goes in before the adapter is attached, which sets up the index-0 rule that
        // addFirstAll depends on.
        mClientItems.add(mClientHeader);
        mClientAdapter.setItems(mClientItems);
        mClientRecyclerView.setAdapter(mClientAdapter);
        mClientRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取总共的item的数量
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 获取最后一个可见的item的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                // 获取当前屏幕可见的item的数量
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == (totalItemCount - 1)
                        && visibleItemCount > 0) {
                    if (mIsLoadClientAll || mClientItems.size() < 5) {
                        return;
                    }
                    loadmoreClientList();
                }
            }

        });
        mClientRefreshLayout.setRefreshing(true);
        refreshClientList();
    }

    /**
     * Opens PictureActivity with the path and send=true. Only an OK result uploads the file
     * through the presenter.
     */
    final void sendPicture(String path) {
        Intent intent = Dctivity.dynamicIntent(that, PictureActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("send", true);
        Rctivity.Builder.waitForResult(new Consumer<Rctivity.ActivityResult>() {
            @Override
            public void accept(Rctivity.ActivityResult activityResult) {
                if (activityResult != null && activityResult.isOk()) {
                    getPresenter().sendPicture(path, UserConfig.getToken(), new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                // The local echo stores a file Uri built from the path, with type
                                // 2 and from 1, so PictureBinder loads it from disk through
                                // Picasso. The list then scrolls to the new last row.
                                mClientItems.add(new JsonClient.Message().
                                        setContent(Uri.fromFile(new File(path)).toString()).setType(2).setFrom(1));
                                mClientAdapter.notifyDataSetChanged();
                                mClientRecyclerView.scrollToPosition(mClientItems.size() - 1);
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }).startActivityForResult(that, intent, 28674);
    }

    /**
     * Row list for recharge history.
     */
    public class RechargeItems extends Items {

        public void addFooter(Object footer) {
            // Removing before adding keeps a single footer and always places it last.
            if (contains(footer)) {
                remove(footer);
            }
            add(footer);
        }
    }

    /**
     * Binds the placeholder row. Like every binder below, it inflates with an inflater cloned onto
     * getPluginContext() and finds the layout by name through ResourceCompat.
     */
    public class EmptyViewBinder extends ItemViewBinder<EmptyItem, EmptyHolder> {

        @Override
        protected EmptyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

            return new EmptyHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_empty"), parent, false));
        }

        @Override
        protected void onBindViewHolder(EmptyHolder holder, EmptyItem item) {
            // Only a non-empty message replaces the layout's text, so the no-argument EmptyItem
            // keeps the layout's default.
            if (StringUtils.length(item.message) > 0) {
                holder.mEmptyText.setText(item.message);
            }
        }
    }


    /**
     * Binds one order row. A tap copies the order summary to the clipboard, and a cancel button is
     * offered for status 1 only.
     */
    public class OrderInfoBinder extends ItemViewBinder<JsonOrderList.OrderInfo, OrderInfoHolder> {

        @Override
        protected OrderInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new OrderInfoHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_order_info"), parent, false));
        }

        @Override
        protected void onBindViewHolder(OrderInfoHolder holder, JsonOrderList.OrderInfo item) {

            holder.orderId.setText("订单号:" + item.getOid());
            holder.orderTime.setText("交易时间:" + item.getCreatedAt());
            holder.orderState.setText(item.getStatusText());
            holder.orderPrice.setText("￥" + item.getFee());
            holder.orderState.setTextColor(item.getStatusColor());
            // Status 1 hides the status text and shows the cancel button. Every other status shows
            // the status text and hides the button, so recycled rows are always reset.
            if (item.getStatus() == 1) {
                holder.orderState.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.VISIBLE);
            } else {
                holder.orderState.setVisibility(View.VISIBLE);
                holder.cancelOrder.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text uses CRLF line breaks and carries the numeric status, not
                    // the status text shown on the row.
                    String text = "订单号:" + item.getOid() + "\r\n" + "交易时间:"
                            + item.getCreatedAt() + "\r\n" + "金额:￥" + item.getFee() + "\r\n" + "状态:" + item.getStatus();
                    clipboard.setText(text);
                    showToast("订单号复制成功");
                }
            });

            // The cancel click passes this row's oid to cancelOrder, which confirms before it
            // calls the presenter.
            holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(item.getOid());
                }
            });
        }
    }

    /**
     * Placeholder row. Its message defaults to an empty string, so the binder keeps the layout
     * text.
     */
    public class EmptyItem {
        private String message = "";

        public EmptyItem() {

        }

        public EmptyItem(String msg) {
            message = msg;
        }
    }

    /**
     * The chat header has nothing to bind. Only its inflated layout is shown.
     */
    public class HeaderBinder extends ItemViewBinder<HeaderItem, ClientHeaderHolder> {
        @Override
        protected ClientHeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new ClientHeaderHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_client_header"), parent, false));
        }

        @Override
        protected void onBindViewHolder(ClientHeaderHolder holder, HeaderItem item) {
        }
    }

    /**
     * Marker type for the chat header. The one instance in mClientHeader is put back at index 0 on
     * each refresh.
     */
    public class HeaderItem {
    }

    /**
     * Left-side text bubble, used for any message whose from value is not 1.
     */
    public class ClientBinder extends ItemViewBinder<JsonClient.Message, ClientHolder> {
        @Override
        protected ClientHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new ClientHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_client_left_text"), parent, false));
        }

        @Override
        protected void onBindViewHolder(ClientHolder holder, JsonClient.Message item) {
            holder.textView.setText(item.getContent());
        }
    }

    public class TextBinder extends ItemViewBinder<JsonClient.Message, TextHolder> {
        @Override
        protected TextHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TextHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_client_right_text"), parent, false));
        }

        @Override
        protected void onBindViewHolder(TextHolder holder, JsonClient.Message item) {
            // Sets the text only when the holder found its text view.
            if (holder.mTextView != null) {
                holder.mTextView.setText(item.getContent());
            }
        }
    }

    /**
     * Right-side picture bubble for from 1 with type 2.
     */
    public class PictureBinder extends ItemViewBinder<JsonClient.Message, PictureHolder> {
        @Override
        protected PictureHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new PictureHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_client_right_picture"), parent, false));
        }

        @Override
        protected void onBindViewHolder(PictureHolder holder, JsonClient.Message item) {
            // The content string is loaded as the image source, decoded as RGB_565 at 2 bytes per
            // pixel instead of ARGB_8888's 4, then scaled and center-cropped to a 100 dp square.
            Picasso.with(getActivity())
                    .load(item.getContent())
                    .config(Bitmap.Config.RGB_565)
                    .resize(ResourcesCompat.dp(100), ResourcesCompat.dp(100))
                    .centerCrop()
                    .into(holder.imageView);
            // The image view's tag holds this row's content string.
            holder.imageView.setTag(item.getContent());

        }
    }

    /**
     * Chat row list whose index 0 holds the header.
     */
    public class ClientItems extends Items {

        void addFirstAll(List list) {
            // Collections.reverse reorders the caller's list in place before it is inserted at
            // index 1. Since the List contract rejects an index past the size, the header must
            // already be at index 0.
            Collections.reverse(list);
            addAll(1, list);
        }
    }

    /**
     * Marker type for the footer. One instance, mRechargeFooter, is added and removed by
     * reference.
     */
    public class FooterItem {

    }


    /**
     * The footer binds nothing and only shows its inflated layout.
     */
    public class FooterItemViewBinder extends ItemViewBinder<FooterItem, FooterItemHolder> {
        @Override
        protected FooterItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new FooterItemHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_holder_footer"), parent, false));
        }

        @Override
        protected void onBindViewHolder(FooterItemHolder holder, FooterItem item) {


        }
    }

    /**
     * Status 1 gifts show a claim button and hide the code. Status 2 gifts show the stored user
     * code with a copy button.
     */
    private class GiftViewBinder extends ItemViewBinder<JsonGift.Message, GiftHolder> {
        @Override
        protected GiftHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new GiftHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_user_gift_item"), parent, false));
        }

        @Override
        protected void onBindViewHolder(GiftHolder holder, JsonGift.Message item) {
            if (item.getStatus() == 1) {
                Log.e("item", item.toString());
                holder.giftName.setVisibility(View.VISIBLE);
                holder.giftName.setText(item.getGiftName());
                holder.giftContent.setVisibility(View.VISIBLE);
                holder.giftContent.setText(item.getGiftContent());
                holder.giftdraw.setVisibility(View.VISIBLE);
                holder.giftcode.setVisibility(View.GONE);
                holder.giftcodecopy.setVisibility(View.GONE);
                // The gift id is kept on the holder and rewritten on every bind, so a recycled
                // holder claims the gift it currently shows.
                holder.giftId = item.getGiftId();
                holder.giftdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Claims the gift on the io scheduler and updates the row on the main
                        // thread. A request error toasts the throwable's message.
                        HttpClient.manager().deliverGift(UserConfig.getToken(), holder.giftId).
                                subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Consumer<JsonGift>() {
                                    @Override
                                    public void accept(JsonGift jsonGift) {
                                        // A refused claim (code other than 0) shows the server's message.
                                        if (!"0".equals(jsonGift.get("-1", "code"))) {
                                            showToast(jsonGift.get("", "message"));
                                            return;
                                        }
                                        // The code from the claim answer is shown with its label
                                        // and a copy button, and the claim button stays visible.
                                        holder.giftcode.setVisibility(View.VISIBLE);
                                        holder.giftcode.setText("礼包码：" + jsonGift.getGiftCode().toString());
                                        holder.giftcodecopy.setVisibility(View.VISIBLE);
                                        holder.giftcodecopy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                // The copy handler strips the label from the shown
                                                // text, so only the code reaches the clipboard.
                                                String text = holder.giftcode.getText().toString().replace("礼包码：","");
                                                clipboard.setText(text);
                                                showToast("礼包码已复制到剪切板，请到游戏内粘贴兑换");
                                            }
                                        });

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        showToast(throwable.getMessage());
                                    }
                                });
                    }
                });
            } else if (item.getStatus() == 2) {
                // An already claimed gift hides the claim button and shows the user's code and
                // copy button straight from the item.
                holder.giftName.setVisibility(View.VISIBLE);
                holder.giftContent.setVisibility(View.VISIBLE);
                holder.giftdraw.setVisibility(View.GONE);
                holder.giftName.setText(item.getGiftName());
                holder.giftContent.setText(item.getGiftContent());
                holder.giftcode.setVisibility(View.VISIBLE);
                holder.giftcode.setText("礼包码：" + item.getUserCode().toString());
                holder.giftcodecopy.setVisibility(View.VISIBLE);
                holder.giftcodecopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        String text = holder.giftcode.getText().toString().replace("礼包码：","");
                        clipboard.setText(text);
                        showToast("礼包码已复制到剪切板，请到游戏内粘贴兑换");
                    }
                });
            }

        }
    }

    /**
     * Row list behind the coupon adapter. Its one instance is cardInfoItem.
     */
    public static class CardInfoItem extends Items {
    }

    /**
     * Holder for one gift card. Its view fields come from the item layout by name.
     */
    public class GiftHolder extends RecyclerView.ViewHolder {
        // Field initializers run after super(itemView), so the item's own views are found here
        TextView giftName = (TextView) itemView.findViewById(BGUIHelper.ID("giftname"));
        TextView giftContent = (TextView) itemView.findViewById(BGUIHelper.ID("giftcontent"));
        Button giftdraw = (Button) itemView.findViewById(BGUIHelper.ID("giftdraw"));
        TextView giftcode = (TextView) itemView.findViewById(BGUIHelper.ID("giftcode"));
        Button giftcodecopy = (Button) itemView.findViewById(BGUIHelper.ID("giftcodecopy"));
        /**
         * Set by GiftViewBinder on each status 1 bind and read by the claim click.
         */
        public int giftId;

        public GiftHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Binds one coupon. The title and expiry come first, then the condition and amount text depend
     * on the coupon type.
     */
    public class DiscountBinder extends ItemViewBinder<JsonDiscount.Message, CardInfoHolder> {
        @Override
        protected CardInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new CardInfoHolder(inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_zygames_vourcher_item"), parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onBindViewHolder(CardInfoHolder holder, JsonDiscount.Message item) {
            holder.tv_title.setText(item.getCouponName());
            holder.tv_time.setText("有效期至 " + item.getEndTime().toString());
            //满减优惠券
            if (item.getCouponType() == 1) {
                // Type 1 is money off: the fee limit and discount value are shown as the
                // condition, and the discount value as the amount.
                holder.tv_condition.setText("使用条件：充值满" + String.valueOf(item.getFeeLimit()) + "减" + String.valueOf(item.getDiscountValue()));
                holder.tv_money.setText("¥" + String.valueOf(item.getDiscountValue()));
            } else if (item.getCouponType() == 2) {
                // Type 2 divides offValue by 10 for the discount figure, so 85 shows as 8.5.
                // Dividing by 10 always gives an exact BigDecimal, so the division cannot throw.
                holder.tv_condition.setText("使用条件：充值满" + String.valueOf(item.getFeeLimit()) + "享受" + new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString() + "折优惠");
                holder.tv_money.setText(new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString() + "折券");
            } else if (item.getCouponType() == 4) {
                // Type 4 uses the same divided figure with no fee limit, and replaces the expiry
                // text set above with the permanent-validity text.
                holder.tv_condition.setText("充值享受" + new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString() + "折优惠");
                holder.tv_money.setText(new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString() + "折券");
                holder.tv_time.setText("有效期至 " + "永久有效");

            }

        }
    }

    /**
     * Adds space pixels on the left, right and bottom of each item, and on top of the first item
     * only.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Because each item already adds space below itself, the gap between two items is one
            // space, while the list edges also get one.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * Row list behind the gift adapter, filled only with gifts of status 1 or 2.
     */
    private class GiftItem extends Items {

    }
}
