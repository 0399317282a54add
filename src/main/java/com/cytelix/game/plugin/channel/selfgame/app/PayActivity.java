/*
 * Runs a payment screen whose container holds four pages: product info, coupon list, pay result
 * with a countdown, and platform-coin picker. show() keeps exactly one of them visible. onCreate
 * reads the PayParam from the intent, fetches coupons and allowed pay ways in the background, and
 * fills four matching name and price rows. Each pay button builds a ChannelRequest carrying either
 * the confirmed coupon id or the platform-coin count and hands it to the presenter. openH5Pay then
 * stores the order id, publishes the static sAction for order-state queries and opens the H5 page.
 * A paid order ends in onPaySuccess, and every other exit goes through finish().
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelix.game.Constants;
import com.cytelix.game.app.Alert.OnAlertClickListener;
import com.cytelix.game.app.AlertApple;
import com.cytelix.game.app.AlertLoading;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.compat.ResourceCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.plugin.channel.selfgame.app.helper.PlatfromCoinHelper;
import com.cytelix.game.plugin.channel.selfgame.component.pay.PayConstract;
import com.cytelix.game.plugin.channel.selfgame.component.pay.PayPresenter;
import com.cytelix.game.plugin.channel.selfgame.dialog.Alert;
import com.cytelix.game.plugin.channel.selfgame.dialog.AlertLoad;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonDiscount;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPay;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPayWay;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.game.plugin.channel.selfgame.viewholder.PaydiscountHolder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.rv.multitype.ItemViewBinder;
import com.cytelix.game.rv.multitype.Items;
import com.cytelix.game.rv.multitype.MultiTypeAdapter;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.game.util.BGUIHelper;
import com.cytelix.union.common.AESession;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class PayActivity extends PresenterActivity<PayConstract.Presenter> implements PayConstract.View {

    /**
     * Tag used for the log line written after a free payment succeeds.
     */
    static final String TAG = PayActivity.class.getSimpleName();

    /**
     * Intent extra keys. The token extra is read again from the intent on every server request
     * instead of being cached in a field.
     */
    public static final String TOKEN = "tokenBundle";
    public static final String PAYMENT = "paymentBundle";
    public static final String UID = "uidBundle";

    TextView btnOpenDiscountPage1;
    ViewGroup mContainer;
    ViewGroup mBtnDoWxPay;
    TextView mPaymentName;
    TextView mPaymentPrice;
    TextView mPaymentName2;
    TextView mPaymentPrice2;
    TextView mPaymentName3;
    TextView mPaymentPrice3;
    TextView mPaymentName1;
    TextView mPaymentPrice1;
    TextView mPaymentDiscount;
    TextView mPaymentDiscount1;
    TextView mTvContinueTimer;
    TextView mTvPlatfromCoin;

    Button mContinuePay;

    /**
     * Assigned from payParam in onCreate only when both params are present. Every later price,
     * name and request reads this field.
     */
    private PayParam mPayment;
    SDKParam sdkParam;
    PayParam payParam;

    private String mOrderId;

    /**
     * Page indexes are child positions inside mContainer. show(), onBackPressed and the
     * platform-coin picker's getChildAt all depend on this order matching the layout.
     */
    final int PAGE_PAY_INFO = 0;
    final int PAGE_PAY_DISCOUNT = 1;
    final int PAGE_PAY_RESULT = 2;
    final int PAGE_PAY_PLATFROM_COIN = 3;

    /**
     * Whole number of platform coins chosen in the picker, 0 meaning none. A value above 0 blocks
     * opening the coupon page and, together with a confirmed coupon, blocks payment.
     */
    private int mUsePlatfromCoin = 0;

    /**
     * Set only after a WeChat order returns a payment URL, just before openH5Pay passes it to the
     * H5 page as "wechatBundle".
     */
    boolean mIsWechatPay = false;
    /**
     * Copied from the pay-way answer so the coin picker can restore the WeChat button only when
     * the server allows it.
     */
    boolean mShowWxPay = true;
    RecyclerView payDiscountRecyclerView;

    /**
     * Static hook set by openH5Pay; running it makes this instance query its stored order. Cleared
     * in onDestroy.
     */
    public static Action sAction;

    /**
     * The adapter is given discountItems itself, so rows added to that list after setItems are
     * what the adapter later draws.
     */
    private MultiTypeAdapter paycountAdapter = new MultiTypeAdapter();
    private DiscountItems discountItems = new DiscountItems();

    /**
     * Coupon state: pendingCouponId, couponfee and couponName follow the current list selection,
     * and couponId is the confirmed one sent with the order. 0 means no coupon.
     */
    private int discountValue = 0;
    private String couponName = "";
    private int pendingCouponId = 0;
    private int couponId = 0;
    private int couponfee = 0;


    @Override
    protected Context getPluginContext() {
        return super.getPluginContext();
    }

    @Override
    protected PayConstract.Presenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent carries an SDKParam; payParam is a PayParam filled with all of its entries
        // through putAll.
        sdkParam = (SDKParam) getIntent().getSerializableExtra(PAYMENT);
        payParam = (PayParam) new PayParam().putAll(sdkParam);

        String token = getIntent().getStringExtra(TOKEN);
        // Coupons are requested for the product amount as soon as the activity is created. The
        // answer is observed on the main thread, and its handler uses views that viewInit binds
        // later in this method.
        HttpClient.manager().getPaydiscount(token, payParam.getProductAmount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonDiscount>() {

                    @Override
                    public void accept(JsonDiscount jsonDiscount) {
                        List<JsonDiscount.Message> messages = jsonDiscount.getcoupondata();
                        // The platform-coin entry is revealed only when the session reports a
                        // positive coin balance.
                        if(AESession.getPlatfromCoin() > 0) {
                            mTvPlatfromCoin.setVisibility(View.VISIBLE);
                        }

                        // With a null or empty coupon list, nothing below runs and couponId stays
                        // 0.
                        if (messages != null && messages.size() > 0) {

                            btnOpenDiscountPage1.setVisibility(View.VISIBLE);
                            payDiscountRecyclerView.setLayoutManager(new LinearLayoutManager(getPluginContext()));
                            paycountAdapter.register(JsonDiscount.Message.class, new DiscountBinder());
                            payDiscountRecyclerView.setAdapter(paycountAdapter);
                            paycountAdapter.setItems(discountItems);

                            // Only coupons with isCouponActived == 1 are listed, and the first of
                            // them, if any, is preselected below.
                            for (JsonDiscount.Message infor : messages) {
                                if (infor.getIsCouponActived() == 1) {
                                    discountItems.add(infor);
                                }
                            }
                            if (discountItems.isEmpty()) return;

                            // The first active coupon becomes the pending choice, with its price
                            // and name.
                            final JsonDiscount.Message model = (JsonDiscount.Message) discountItems.get(0);

                            pendingCouponId = model.getId();
                            couponfee = model.getCouponFee();

                            if (model.getCouponType() == 1) {
                                // Type 1 is a fixed amount: a discountValue of 10 gives "¥10元券".
                                couponName = "¥" + model.getDiscountValue() + "元券";
                            } else if (model.getCouponType() == 2 || model.getCouponType() == 4) {
                                // Types 2 and 4 keep one decimal: 85 gives "8.5折券". Dividing by 10
                                // always terminates, so BigDecimal.divide cannot throw here.
                                int offvalue = model.getOffValue();
                                BigDecimal discountRate = new BigDecimal(offvalue);
                                discountRate = discountRate.divide(new BigDecimal(10));
                                couponName = discountRate.toString() + "折券";
                            }
                            // The preselected coupon is confirmed right away, so a returned active
                            // coupon makes couponId non-zero before the user opens the list.
                            selectCoupAndUpateUI();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed coupon request is ignored; the page stays at the full product price
                    // with no coupon.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // The layout is looked up by resource name at run time; viewInit must run after it so that
        // findViewById finds the views.
        setContentView(BGUIHelper.layoutID("aaee_pay"));
        viewInit();

        if (sdkParam != null && payParam != null) {
            mPayment = payParam;
            mPaymentName.setText(mPayment.getProductName());
            mPaymentPrice.setText(mPayment.getProductAmount() + "元");

            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(mPayment.getProductAmount() + "元");

            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(mPayment.getProductAmount() + "元");

            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(mPayment.getProductAmount() + "元");
        }

        try {
            // This loading alert cannot be dismissed by back or an outside touch. Only the pay-way
            // success or error handler closes it.
            final Alert alert = new AlertLoad(getActivity())
                    .setTitle("正在生成订单信息").setBackPressable(false).setBackPressedOnTouchOutside(false).showAlert();

            HttpClient.manager().getPayWay(token, mPayment.getProductAmount())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonPayWay>() {
                        @Override
                        public void accept(JsonPayWay jsonPayWay) {
                            alert.dismissAlert();
                            // The WeChat button is hidden only when the pay-way answer says so;
                            // otherwise the layout's visibility is kept.
                            mShowWxPay = jsonPayWay.showWxChatPay();
                            if (!mShowWxPay) mBtnDoWxPay.setVisibility(View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            alert.dismissAlert();
                        }
                    });
        } catch (Throwable e) {
            // Any exception while starting the pay-way request is printed, and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    /**
     * Binds every view by resource name and wires all click handlers, the coin picker and the
     * coupon confirm button. The handlers share the coupon and coin fields, and checkCanPay guards
     * the pay buttons.
     */
    private void viewInit() {
        mContainer = (findViewById(BGUIHelper.ID("layoutPayContainer")));
        mBtnDoWxPay = findViewById(BGUIHelper.ID("btnDoWxPay"));
        mPaymentName = findViewById(BGUIHelper.ID("tvPaymentName"));
        mPaymentPrice = findViewById(BGUIHelper.ID("tvPaymentPrice"));
        mPaymentName2 = findViewById(BGUIHelper.ID("tvPaymentName2"));
        mPaymentPrice2 = findViewById(BGUIHelper.ID("tvPaymentPrice2"));
        mPaymentDiscount = findViewById(BGUIHelper.ID("tvPaymentDiscount"));
        mContinuePay = findViewById(BGUIHelper.ID("btnDoContinuePay"));
        mPaymentName1 = findViewById(BGUIHelper.ID("tvPaymentName1"));
        mPaymentPrice1 = findViewById(BGUIHelper.ID("tvPaymentPrice1"));
        mPaymentName3 = findViewById(BGUIHelper.ID("tvPaymentName3"));
        mPaymentPrice3 = findViewById(BGUIHelper.ID("tvPaymentPrice3"));

        mPaymentDiscount1 = findViewById(BGUIHelper.ID("tvPaymentDiscount1"));
        mTvContinueTimer = findViewById(BGUIHelper.ID("tvContinueTimer"));
        btnOpenDiscountPage1 = findViewById(BGUIHelper.ID("btnOpenDiscountPage1"));
        payDiscountRecyclerView = findViewById(BGUIHelper.ID("payDiscountRecyclerView"));

        mBtnDoAlipay = findViewById(BGUIHelper.ID("btnDoAlipay"));
        mBtnFree = findViewById(BGUIHelper.ID("btn_free"));

        // This entry to the coupon page does not check mUsePlatfromCoin, unlike
        // btnOpenDiscountPage1 further down.
        findViewById(BGUIHelper.ID("btnOpenDiscountPage"))
                .setOnClickListener(v -> show(PAGE_PAY_DISCOUNT));
        findViewById(BGUIHelper.ID("btnClosePay"))
                .setOnClickListener(v -> finish());

        // Confirming on the discount page copies the pending coupon into couponId before returning
        // to the info page.
        findViewById(BGUIHelper.ID("selector_discount_button")).setOnClickListener(v -> {
            // A coupon cannot be confirmed while coins are chosen, so the coupon and coin fields
            // stay mutually exclusive from this side.
            if (mUsePlatfromCoin > 0) {
                showToast("优惠券和平台币不可同时使用！");
                return;
            }
            selectCoupAndUpateUI();
            show(PAGE_PAY_INFO);
        });

        findViewById(BGUIHelper.ID("btnDoContinuePay"))
                .setOnClickListener(v -> {
                    // Continue-pay reuses the order id that openH5Pay stored, and opens the
                    // returned URL again only when it is non-empty.
                    if (mContinuePay.isEnabled()) {
                        getPresenter().continuePay(getIntent().getStringExtra(TOKEN), getOrderId(), new Consumer<JsonPay>() {
                            @Override
                            public void accept(JsonPay jsonPay) {
                                if (!TextUtils.isEmpty(jsonPay.getPaymentUrl()))
                                    openH5Pay(jsonPay.getOrderId(), jsonPay.getPaymentUrl(), getReferer(jsonPay));
                            }
                        });
                    }
                });

        mBtnDoAlipay.setOnClickListener(v -> {

            if (!checkCanPay()) return;

            mPayment.put("payWay", "alipay");

            // A confirmed coupon sends "coupon" and leaves out "platfrom_coin". Without one, the
            // coin count is sent, as "0" when no coins are chosen.
            if (couponId != 0) {

                ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                        .put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" + mPayment.getBuyCount())
                        .put("coupon", "" + couponId)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));

                getPresenter().startPay(request, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay jsonPay) {

                        // User info is refreshed after every accepted order, before the payment
                        // URL is checked, so balances are reloaded even when no page opens.
                        PlatfromCoinHelper.reflushUserInfo();

                        if (!TextUtils.isEmpty(jsonPay.getPaymentUrl())) {
                            // The result page is shown before the H5 page opens, so the 15-minute
                            // countdown starts at order creation.
                            show(PAGE_PAY_RESULT);
                            openH5Pay(jsonPay.getOrderId(), jsonPay.getPaymentUrl(), getReferer(jsonPay));
                        }
                    }
                });
            } else {

                ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                        .put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" + mPayment.getBuyCount())
                        .put("platfrom_coin", "" + mUsePlatfromCoin)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));

                getPresenter().startPay(request, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay jsonPay) {

                        PlatfromCoinHelper.reflushUserInfo();

                        if (!TextUtils.isEmpty(jsonPay.getPaymentUrl())) {
                            show(PAGE_PAY_RESULT);
                            openH5Pay(jsonPay.getOrderId(), jsonPay.getPaymentUrl(), getReferer(jsonPay));
                        }
                    }
                });
            }
        });

        findViewById(BGUIHelper.ID("btnDoWxPay"))
                .setOnClickListener(v -> {

                    // Unlike Alipay, payWay is written into mPayment before checkCanPay runs, so a
                    // blocked tap still leaves "wechat" stored in it.
                    mPayment.put("payWay", "wechat");

                    if (!checkCanPay()) return;

                    if (couponId != 0) {
                        ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                                .put(mPayment.toMap())
                                .put("price", mPayment.getProductAmount())
                                .put("quantity", "" + mPayment.getBuyCount())
                                .put("coupon", "" + couponId)
                                .putHeader("token", getIntent().getStringExtra(TOKEN));

                        getPresenter().startPay(request, new Consumer<JsonPay>() {
                            @Override
                            public void accept(JsonPay jsonPay) {

                                PlatfromCoinHelper.reflushUserInfo();

                                if (!TextUtils.isEmpty(jsonPay.getPaymentUrl())) {
                                    show(PAGE_PAY_RESULT);
                                    // Set before openH5Pay so that the intent built there carries
                                    // true for "wechatBundle".
                                    mIsWechatPay = true;
                                    openH5Pay(jsonPay.getOrderId(), jsonPay.getPaymentUrl(), getReferer(jsonPay));
                                }
                            }
                        });
                    } else {
                        ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                                .put(mPayment.toMap())
                                .put("price", mPayment.getProductAmount())
                                .put("quantity", "" + mPayment.getBuyCount())
                                .put("platfrom_coin", "" + mUsePlatfromCoin)
                                .putHeader("token", getIntent().getStringExtra(TOKEN));

                        getPresenter().startPay(request, new Consumer<JsonPay>() {
                            @Override
                            public void accept(JsonPay jsonPay) {

                                PlatfromCoinHelper.reflushUserInfo();

                                if (!TextUtils.isEmpty(jsonPay.getPaymentUrl())) {
                                    show(PAGE_PAY_RESULT);
                                    mIsWechatPay = true;
                                    openH5Pay(jsonPay.getOrderId(), jsonPay.getPaymentUrl(), getReferer(jsonPay));
                                }
                            }
                        });
                    }

                });
        // Going back from the discount page keeps couponId as it was, so a coupon picked there is
        // not charged unless it was confirmed.
        findViewById(BGUIHelper.ID("btnBackToPayInfo"))
                .setOnClickListener(v -> {
                    // resetDiscountInfo only re-formats the shown texts; pendingCouponId is not
                    // cleared here.
                    resetDiscountInfo();
                    show(PAGE_PAY_INFO);
                });

        // Leaving the coin page this way keeps mUsePlatfromCoin and the prices as the picker last
        // set them.
        findViewById(BGUIHelper.ID("btnBackPlatfromCoin"))
                .setOnClickListener(v -> show(PAGE_PAY_INFO));
        // Both cancel buttons share cancelOrder, which closes straight away when no order exists
        // yet.
        findViewById(BGUIHelper.ID("btnCancelPay"))
                .setOnClickListener(v -> cancelOrder());
        findViewById(BGUIHelper.ID("btnCancelPay1"))
                .setOnClickListener(v -> cancelOrder());

        findViewById(BGUIHelper.ID("btnOpenDiscountPage1"))
                .setOnClickListener(v -> {
                    if (mUsePlatfromCoin > 0) {
                        showToast("优惠券和平台币不可同时使用！");
                        return;
                    }
                    show(PAGE_PAY_DISCOUNT);
                });

        // This button is made visible only when the chosen coins equal the whole amount, so the
        // request sends the full coin count and no coupon.
        mBtnFree.setOnClickListener(v -> {
            if (!checkCanPay()) return;
            mPayment.put("payWay", "free");
            ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                    .put(mPayment.toMap())
                    .put("price", mPayment.getProductAmount())
                    .put("quantity", "" + mPayment.getBuyCount())
                    .put("platfrom_coin", "" + mUsePlatfromCoin)
                    .putHeader("token", getIntent().getStringExtra(TOKEN));

            getPresenter().startPay(request, new Consumer<JsonPay>() {
                @Override
                public void accept(JsonPay jsonPay) {
                    Log.e(TAG, "免费支付成功！");
                    PlatfromCoinHelper.reflushUserInfo();
                    // Free payment needs no H5 page. The activity reports success and closes as soon
                    // as the order is accepted.
                    setResult(Activity.RESULT_OK);
                    // onPaySuccess closes the activity through super.finish(), so the cancel
                    // report in this class's finish() is not sent for a free order.
                    onPaySuccess();
                }
            });
        });

        // Bound here rather than with the other views; both the coupon handler and the coin picker
        // write to it.
        mTvPlatfromCoin = findViewById(BGUIHelper.ID("tv_platfrom_coin"));

        // The amount string is parsed as a float; a value that is not numeric makes
        // Float.parseFloat throw out of viewInit.
        final float money = Float.parseFloat(payParam.getProductAmount());
        // The picker is built inside the container child at PAGE_PAY_PLATFROM_COIN and reports the
        // chosen coin count through onSelect.
        PlatfromCoinHelper.selectPlatfromCoin(mContainer.getChildAt(PAGE_PAY_PLATFROM_COIN), money, new PlatfromCoinHelper.SelectPlatfromCoinListener() {
            @Override
            public void onSelect(float count) {
                // When the coins cover the whole amount, only the free button is offered. In every
                // other case, Alipay and (unless the pay-way answer hid it) WeChat come back and the
                // free button is hidden.
                if (money - count == 0) {
                    mBtnFree.setVisibility(View.VISIBLE);
                    mBtnDoWxPay.setVisibility(View.GONE);
                    mBtnDoAlipay.setVisibility(View.GONE);
                } else{
                    mBtnFree.setVisibility(View.GONE);
                    mBtnDoWxPay.setVisibility(mShowWxPay ? View.VISIBLE : View.GONE);
                    mBtnDoAlipay.setVisibility(View.VISIBLE);
                }
                show(PAGE_PAY_INFO);
                // The cast drops any fraction: a count of 12.7 is stored as 12, while the prices
                // below still subtract the full 12.7.
                mUsePlatfromCoin = (int) count;
                mTvPlatfromCoin.setText("使用" + mUsePlatfromCoin + "平台币");
                // Float arithmetic in the text: money 30 and count 12 give "18.0元". The same
                // string then goes to all four price rows.
                mPaymentPrice.setText((money - count) + "元");

                String str = (money - count) + "元";
                mPaymentPrice.setText(str);
                mPaymentPrice1.setText(str);
                mPaymentPrice2.setText(str);
                mPaymentPrice3.setText(str);
            }
        });

        mTvPlatfromCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Platform coin cannot be opened while a coupon is confirmed. The coupon buttons
                // apply the same rule the other way round.
                if(couponId != 0) {
                    showToast("优惠券和平台币不可同时使用！");
                    return;
                }

                show(PAGE_PAY_PLATFROM_COIN);
            }
        });
    }

    /**
     * Blocks payment only when both a confirmed coupon and platform coin are in use. Either one
     * alone, or neither, passes.
     */
    private boolean checkCanPay() {
        if(couponId != 0) {
            if (mUsePlatfromCoin > 0) {
                showToast("优惠券和平台币不可同时使用！");
                return false;
            }
        }

        return true;
    }

    /**
     * Finds the first visible page and acts on it: the info page closes, the coupon page goes back
     * to info, and the result page asks to cancel the order. The coin page and "no page visible"
     * (index -1) match no case, so back does nothing there.
     */
    @Override
    public void onBackPressed() {

        int currentActiveIndex = -1;

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                currentActiveIndex = i;
                break;
            }
        }
        switch (currentActiveIndex) {
            case PAGE_PAY_INFO:
                finish();
                break;
            case PAGE_PAY_DISCOUNT:
                resetDiscountInfo();
                show(PAGE_PAY_INFO);
                break;
            case PAGE_PAY_RESULT:
                cancelOrder();
                break;
        }
    }

    /**
     * Bound in viewInit; the coin picker switches them against mBtnFree depending on whether coins
     * cover the whole amount.
     */
    private View mBtnDoAlipay;
    private Button mBtnFree;

    /**
     * Confirms the pending selection (pendingCouponId) as the coupon that will be charged (couponId).
     * From here on, a non-zero couponId makes the pay buttons send "coupon" instead of
     * "platfrom_coin". A non-zero couponfee is shown as the price in place of the product amount.
     */
    private void selectCoupAndUpateUI() {
        couponId = pendingCouponId;

        if (couponfee != 0) {
            mPaymentName.setText(mPayment.getProductName());
            // couponfee is shown as a whole number: 25 gives "25元", replacing the product amount
            // in all four rows.
            mPaymentPrice.setText(new BigDecimal(couponfee).toString() + "元");

            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(new BigDecimal(couponfee).toString() + "元");

            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(new BigDecimal(couponfee).toString() + "元");

            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(new BigDecimal(couponfee).toString() + "元");

            // The coupon button text shows the confirmed coupon name; a zero couponfee resets it
            // to the prompt.
            btnOpenDiscountPage1.setText("已选择:" + couponName);
        } else {
            mPaymentName.setText(mPayment.getProductName());
            mPaymentPrice.setText(mPayment.getProductAmount() + "元");

            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(mPayment.getProductAmount() + "元");

            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(mPayment.getProductAmount() + "元");

            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(mPayment.getProductAmount() + "元");

            btnOpenDiscountPage1.setText("选择优惠券");
        }
    }

    /**
     * Cancels any running countdown, closes the activity, then reports "用户取消" through the static
     * failure callback. Back, close, cancel and timer expiry all go through this method; only
     * onPaySuccess bypasses it.
     */
    @Override
    public void finish() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.finish();
        try {
            DelegateGame.sOnPayFailed.accept("用户取消");
        } catch (Throwable e) {
        }
    }

    /**
     * Created on first use and then reused, so repeated showLoading calls only change its title.
     */
    private AlertLoading mDialog;

    @Override
    public void showLoading(String loadingTitle) {
        try {
            if (mDialog == null) {
                mDialog = (AlertLoading)
                        new AlertLoading()
                                .setTitle(loadingTitle)
                                .setAlpha(0.5f)
                                .setCanceledOnTouchOutside(false)
                                .setBackPressable(false);
            }

            mDialog.setTitle(loadingTitle);
            mDialog.show(that, "login_activity_loading_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sAction = null;
        try {
            mTimer.cancel();
        } catch (Throwable e) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (mDialog != null)
                mDialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String message) {
        // An empty or null message is replaced with a generic error text so the toast is never
        // blank.
        ToastCompat.longShow(TextUtils.isEmpty(message) ? "未知的错误" : message);
    }

    @Override
    public void showIdentity() {
        // Marks showIdentify = 1 in the cached user's data.user map before asking the SDK to show
        // identity verification. The casts expect both nested maps to be present.
        JsonUser jsonUser = JacksonManager.manager().get(JsonUser.class);
        ((Map<String, Object>) ((Map<String, Object>) jsonUser.getContainer().get("data")).get("user")).put("showIdentify", 1);
        DelegateGame.defaultSdk().showIdentity(that);
    }

    private CountDownTimer mTimer;

    /**
     * Makes only the child at index visible. The first time the result page is shown, a 15-minute
     * timer starts with 1-second ticks. mTimer is never set back to null, so later visits do not
     * restart it.
     */
    final void show(int index) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }

        if (index == PAGE_PAY_RESULT && mTimer == null) {
            mTimer = new CountDownTimer(1000 * 60 * 15, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Whole minutes and leftover seconds, without padding: 754000 ms gives
                        // "12:34" and 65000 ms gives "1:5".
                        long minutes = millisUntilFinished / (1000 * 60);
                        long seconds = (millisUntilFinished % (1000 * 60)) / 1000;

                        mTvContinueTimer.setText(minutes + ":" + seconds);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry, continue-pay stops taking clicks and the activity closes through
                    // finish(), which reports the payment as cancelled.
                    try {mContinuePay.setClickable(false);} catch (Throwable e) {e.printStackTrace();}
                    try {finish();} catch (Throwable e) {e.printStackTrace();}
                }
            };
            mTimer.start();
        }
    }

    /**
     * Sets the names again and makes sure each price ends with a single 元: "30" becomes "30元",
     * while "30元" becomes "30元元" and is collapsed back. The coupon fields are left unchanged.
     */
    private void resetDiscountInfo() {
        mPaymentName.setText(mPayment.getProductName());
        mPaymentPrice.setText((mPaymentPrice.getText() + "元").replace("元元", "元"));

        mPaymentName1.setText(mPayment.getProductName());
        mPaymentPrice1.setText((mPaymentPrice1.getText() + "元").replace("元元", "元"));

        mPaymentName2.setText(mPayment.getProductName());
        mPaymentPrice2.setText((mPaymentPrice2.getText() + "元").replace("元元", "元"));

        mPaymentName3.setText(mPayment.getProductName());
        mPaymentPrice3.setText((mPaymentPrice3.getText() + "元").replace("元元", "元"));
    }

    /**
     * With no order yet the activity closes straight away. Otherwise the user must confirm, and
     * the order is cancelled on the server before finish().
     */
    private void cancelOrder() {
        if (TextUtils.isEmpty(getOrderId())) {
            finish();
        } else {
            new AlertApple()
                    .setTitle("取消订单")
                    .setContent("确定要取消订单吗?")
                    .setPositiveButton("取消订单", new OnAlertClickListener() {
                        @Override
                        public void onClick(View v, com.cytelix.game.app.Alert dialog) {
                            // The activity closes only after the server accepts the cancel through
                            // the presenter's callback.
                            getPresenter().cancelPay(getIntent().getStringExtra(TOKEN), getOrderId(), new Consumer<Void>() {
                                @Override
                                public void accept(Void aVoid) {
                                    finish();
                                }
                            });
                        }
                    })
                    .setNegativeButton("继续支付", new OnAlertClickListener() {
                        // "继续支付" does nothing, so the order, the result page and its timer keep
                        // going.
                        @Override
                        public void onClick(View v, com.cytelix.game.app.Alert dialog) {
                        }
                    })
                    .setAlpha(0.5f)
                    .setCanceledOnTouchOutside(true)
                    .setBackPressable(true)
                    .show(that, "pay_activity_cancel_order_dialog");
        }
    }

    private String getOrderId() {
        return mOrderId;
    }

    /**
     * Stores the order id first, so continue-pay, cancel and the order-state query all use the
     * latest order. It then starts the H5 page with its URL, WeChat flag and referer.
     */
    final void openH5Pay(String orderId, String paymentUrl, String referer) {
        mOrderId = orderId;

        Intent intent = Dctivity.dynamicIntent(that, H5PayActivity.class);
        intent.putExtra("urlBundle", paymentUrl);
        intent.putExtra("wechatBundle", mIsWechatPay);
        intent.putExtra("refererBundle", referer);
        try {
            // sAction is static, so it can be run from outside this instance. Running it queries
            // the state of the stored order. onDestroy clears it.
            sAction = new Action() {
                @Override
                public void run() {
                    try {
                        queryOrderState();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };

            // The activity is started from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Constants.getApplication().startActivity(intent);
        } catch (Throwable e) {
            try {
                // If the start fails, the exception message is toasted and sAction stays set to
                // this instance.
                Toast.makeText(Constants.getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Throwable innerThr) {
            }
        }
    }

    /**
     * Posts the query to the UI thread through UiThreadCompat. A true answer records RESULT_OK and
     * closes as paid; false leaves the screen as it is.
     */
    private void queryOrderState() {
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                getPresenter().queryOrderState(getIntent().getStringExtra(TOKEN), mOrderId, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {

                            setResult(Activity.RESULT_OK);
                            onPaySuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls super.finish() directly so that this class's finish() and its cancel report are
     * skipped, then notifies the static success callback.
     */
    private void onPaySuccess() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.finish();
        try {
            DelegateGame.sOnPaySucc.accept(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.host from the pay response; if the lookup throws, the referer stays an empty
     * string.
     */
    final String getReferer(JsonPay data) {
        String referer = "";
        try {
            referer = data.get("", "data", "host");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return referer;
    }

    /**
     * Binds coupon rows. mposition holds the last tapped adapter position, and binding that row
     * copies its values into the pending coupon fields when it is checked, or clears them when it
     * is not. Every other row is unchecked on bind, so after a redraw at most one row is checked.
     */
    public class DiscountBinder extends ItemViewBinder<JsonDiscount.Message, PaydiscountHolder> {

        private int mposition = -1;

        @Override
        protected PaydiscountHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final PaydiscountHolder paydiscountHolder = new PaydiscountHolder(inflater.cloneInContext(getPluginContext())
                    .inflate(ResourceCompat.getLayout(getPluginContext(), "R.layout.aaee_paydiscountitem"), parent, false));

            paydiscountHolder.tv_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is taken when the tap happens, since the holder may be rebound
                    // to another row later.
                    mposition = paydiscountHolder.getAdapterPosition();
                    paydiscountHolder.tv_money.toggle();

                    // Redrawing all rows runs onBindViewHolder, which updates the pending coupon
                    // fields and unchecks the other rows.
                    paycountAdapter.notifyDataSetChanged();
                }
            });

            return paydiscountHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onBindViewHolder(final PaydiscountHolder holder, JsonDiscount.Message message) {
            holder.tv_title.setText(message.getCouponName());
            // An empty end time is shown as valid forever; any other value is shown as it is.
            if ("".equals(message.getEndTime())) {
                holder.tv_time.setText("有效期至: 永久有效");
            } else {
                holder.tv_time.setText("有效期至 " + message.getEndTime().toString());
            }

            String couponNames = "";
            if (message.getCouponType() == 1) {
                // Type 1 shows threshold and reduction: a feeLimit of 100 and a discountValue of
                // 10 give "满100减10".
                holder.tv_condition.setText("使用条件：满" + message.getFeeLimit() + "减" + message.getDiscountValue());
                couponNames = "¥" + message.getDiscountValue() + "元券";
            } else if (message.getCouponType() == 2 || message.getCouponType() == 4) {
                // Types 2 and 4 show the rate with one decimal: an offValue of 85 gives "8.5折".
                holder.tv_condition.setText("充值享受" + new BigDecimal(message.getOffValue()).divide(new BigDecimal(10)).toString() + "折优惠");
                couponNames = new BigDecimal(message.getOffValue()).divide(new BigDecimal(10)).toString() + "折券";
            }

            holder.tv_money.setText(couponNames);

            // The row's values are kept on the holder so that the selection check below can copy
            // them without the message.
            holder.discountValue = message.getDiscountValue();
            holder.id = message.getId();
            holder.couponfee = message.getCouponFee();

            if (holder.getAdapterPosition() == mposition) {
                if (holder.tv_money.isChecked()) {
                    discountValue = holder.discountValue;
                    pendingCouponId = holder.id;
                    couponfee = holder.couponfee;
                    couponName = holder.tv_money.getText().toString();

                } else {
                    // Unchecking the tapped row clears the pending coupon and fee, but not
                    // couponName or couponId.
                    discountValue = 0;
                    pendingCouponId = 0;
                    couponfee = 0;
                }
            } else {
                holder.tv_money.setChecked(false);
            }
        }
    }

    /**
     * An Items list type with no members; discountItems uses it as the adapter's shared list.
     */
    public class DiscountItems extends Items {

    }

    /**
     * Adds space on the left, right and bottom of every item, and on top only for the item at
     * position 0, so the gap between rows is never doubled.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Top margin only for the first item
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

}
