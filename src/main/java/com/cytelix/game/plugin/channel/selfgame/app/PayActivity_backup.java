/*
 * Runs a single-product payment screen whose container holds four stacked pages: pay info, coupon
 * list, payment result with a countdown, and platform coin. The user can apply either a coupon or
 * platform coins, never both, and then starts an Alipay, WeChat or free payment through the
 * presenter. onCreate reads the SDK parameters and token from the intent, starts two background
 * requests (the coupon list and the pay-way flags), and wires the views in viewInit. A payment
 * that returns a URL opens an H5 page and stores a static action that later queries the order.
 * Success leaves through onPaySuccess and the sOnPaySucc callback; every other exit goes through
 * finish, which reports a cancel through sOnPayFailed.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.annotation.SuppressLint;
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

/**
 * Acts as the pay View for a PayPresenter created in createPresenter; presenter calls report back
 * through showLoading, hideLoading, showToast and showIdentity.
 */
public class PayActivity_backup extends PresenterActivity<PayConstract.Presenter> implements PayConstract.View {

    static final String TAG = PayActivity_backup.class.getSimpleName();
    /**
     * Intent key holding the serialized SDKParam that onCreate turns into payParam.
     */
    public static final String PAYMENT = "paymentBundle";
    /**
     * Intent key of the token string; each request reads it from the intent again and sends it as
     * the "token" header.
     */
    public  static final String TOKEN = "tokenBundle";
    public  static final String UID="uidBundle";
    ViewGroup mContainer;
    ViewGroup mBtnDoWxPay;
    TextView mPaymentName, mPaymentPrice,
            mPaymentName2, mPaymentPrice2,
            mPaymentDiscount,
            mPaymentName1, mPaymentPrice1,
            mPaymentName3, mPaymentPrice3,
            mPaymentDiscount1,
            mTvContinueTimer,
            mTvPlatfromCoin;
    TextView btnOpenDiscountPage1;
    Button mContinuePay;
    private View mBtnDoAlipay;

    private Button mBtnFree;
    private String mOrderId;
    private CountDownTimer mTimer;
    /**
     * Page constants are child positions inside mContainer; show, onBackPressed and the coin
     * helper (child 3) all rely on this exact child order.
     */
    final int PAGE_PAY_INFO = 0;    // 充值信息页
    final int PAGE_PAY_DISCOUNT = 1;   // 充值优惠券页
    final int PAGE_PAY_RESULT = 2;  // 充值结果页
    final int PAGE_PAY_PLATFROM_COIN = 3;  // 平台币页

    PayParam payParam;
    SDKParam sdkParam;
    private AlertLoading mDialog;
    /**
     * Points to the same object as payParam once onCreate has seen non-null parameters; the pay
     * buttons write "payWay" into it before toMap is sent.
     */
    private PayParam mPayment;
    /**
     * Static hook that the H5 pay page can run to trigger an order query; openH5Pay sets it and
     * onDestroy clears it.
     */
    public static Action sAction; // 支付回调
    /**
     * Whole number of platform coins applied, with 0 meaning none; sent as "platfrom_coin" and
     * checked against discid so coupons and coins stay exclusive.
     */
    private int mUsePlatfromCoin = 0;
    /**
     * Set to true only in the WeChat success callbacks, just before openH5Pay copies it into
     * "wechatBundle".
     */
    boolean mIsWechatPay=false;
    /**
     * Result of the pay-way request; the coin callback uses it so that clearing the free-only
     * state does not bring back a hidden WeChat button.
     */
    boolean mShowWxPay=true;
    RecyclerView payDiscountRecyclerView;
    private MultiTypeAdapter paycountAdapter=new MultiTypeAdapter();
    private DiscountItems discountItems=new DiscountItems();
    /**
     * discountValue, discountid, couponfee and couponName hold the pending coupon choice written
     * by DiscountBinder; they take effect only when the user confirms.
     */
    private int discountValue=0;
    private String couponName="";
    private int discountid=0;
    /**
     * Confirmed coupon id, copied from discountid in selectCoupAndUpateUI; 0 means no coupon, and
     * it picks which branch each pay button sends.
     */
    private int discid=0;
    private int couponfee=0;


    @Override
    protected PayConstract.Presenter createPresenter() {
        return new PayPresenter();
    }

    @Override
    protected Context getPluginContext() {
        return super.getPluginContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // A missing extra gives a null sdkParam, and the display block below checks for that.
       sdkParam =  (SDKParam)getIntent().getSerializableExtra(PAYMENT);
        // payParam is a new PayParam filled from sdkParam through putAll; its product amount
        // drives both background requests.
        payParam = (PayParam)new PayParam().putAll(sdkParam);
        String token =getIntent().getStringExtra(TOKEN);
        //调用优惠券接口
        HttpClient.manager().getPaydiscount(token, payParam.getProductAmount())
                    .subscribeOn(Schedulers.io()) // IO线程网络请求数据
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程处理对话框
                    .subscribe(new Consumer<JsonDiscount>() {
            @Override
            public void accept(JsonDiscount value) {
                List<JsonDiscount.Message>  coupon= value.getcoupondata();
                // The platform coin label starts hidden in the layout and is shown only when
                // AESession reports a positive balance.
                if ((AESession.getPlatfromCoin())>0){
                    mTvPlatfromCoin.setVisibility(View.VISIBLE);
                }
                // The coupon page entry appears only for a non-empty list. Only coupons with
                // getIsCouponActived() equal to 1 are added to discountItems, the list already
                // handed to the adapter.
                if (coupon!=null  && coupon.size()>0){
                   btnOpenDiscountPage1.setVisibility(View.VISIBLE);
                   payDiscountRecyclerView.setLayoutManager(new LinearLayoutManager(getPluginContext()));
                   paycountAdapter.register(JsonDiscount.Message.class,new DiscountBinder());
                   payDiscountRecyclerView.setAdapter(paycountAdapter);
                   paycountAdapter.setItems(discountItems);
                   for (JsonDiscount.Message msg : coupon) {
                       if (msg.getIsCouponActived()==1){
                           discountItems.add(msg);
                       }
                   }
               }
            }
          },new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable value) {

                        }
          });


        // setContentView must come before viewInit, because every view is looked up by its id name
        // in this layout.
        setContentView(BGUIHelper.layoutID("aaee_pay"));
        viewInit();
        if (sdkParam != null && payParam != null) {
            mPayment = payParam;
            mPaymentName.setText(mPayment.getProductName());
            // All four pages show the same name and full amount, with "元" appended to the amount
            // string as the request returned it.
            mPaymentPrice.setText(mPayment.getProductAmount() + "元");
            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(mPayment.getProductAmount() + "元");
            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(mPayment.getProductAmount() + "元");
            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(mPayment.getProductAmount() + "元");
        }

        // 请求支付信息
        try {

            // The loading alert cannot be dismissed by back or an outside touch; only the pay-way
            // callbacks close it, on both success and failure.
            Alert alert =new AlertLoad(getActivity()).setTitle("正在生成订单信息")
                    .setBackPressable(false)
                    .setBackPressedOnTouchOutside(false).showAlert();
            HttpClient.manager()
                    .getPayWay(token, mPayment.getProductAmount())
                    .subscribeOn(Schedulers.io()) // IO线程网络请求数据
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程处理对话框
                    .subscribe(new Consumer<JsonPayWay>() {
                        @Override
                        public void accept(JsonPayWay value) {
                            alert.dismissAlert();
                            // Only the WeChat button depends on the pay-way answer; Alipay always
                            // stays available.
                            mShowWxPay = value.showWxChatPay();
                            if (!mShowWxPay)
                                mBtnDoWxPay.setVisibility(View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable value) {
                            // 不处理
                            alert.dismissAlert();


                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Finds the views by id name, attaches every click handler, and connects the coin selector.
     * Runs once from onCreate after setContentView.
     */
    private void viewInit() {
        mContainer = (ViewGroup) findViewById(BGUIHelper.ID("layoutPayContainer"));

        mBtnDoWxPay = (ViewGroup) findViewById(BGUIHelper.ID("btnDoWxPay"));

        mPaymentName = (TextView) findViewById(BGUIHelper.ID("tvPaymentName"));
        mPaymentPrice = (TextView) findViewById(BGUIHelper.ID("tvPaymentPrice"));

        mPaymentName2 = (TextView) findViewById(BGUIHelper.ID("tvPaymentName2"));
        mPaymentPrice2 = (TextView) findViewById(BGUIHelper.ID("tvPaymentPrice2"));
        mPaymentDiscount = (TextView) findViewById(BGUIHelper.ID("tvPaymentDiscount"));

        mContinuePay = ((Button) findViewById(BGUIHelper.ID("btnDoContinuePay")));

        mPaymentName1 = (TextView) findViewById(BGUIHelper.ID("tvPaymentName1"));
        mPaymentPrice1 = (TextView) findViewById(BGUIHelper.ID("tvPaymentPrice1"));
        mPaymentName3 = (TextView) findViewById(BGUIHelper.ID("tvPaymentName3"));
        mPaymentPrice3 = (TextView) findViewById(BGUIHelper.ID("tvPaymentPrice3"));
        mPaymentDiscount1 = (TextView) findViewById(BGUIHelper.ID("tvPaymentDiscount1"));

        mTvContinueTimer = (TextView) findViewById(BGUIHelper.ID("tvContinueTimer"));

        btnOpenDiscountPage1 = (TextView)findViewById(BGUIHelper.ID("btnOpenDiscountPage1"));

        payDiscountRecyclerView = (RecyclerView)findViewById(BGUIHelper.ID("payDiscountRecyclerView"));

        this.mBtnDoAlipay = findViewById(BGUIHelper.ID("btnDoAlipay"));
        this.mBtnFree = (Button) findViewById(BGUIHelper.ID("btn_free"));

        // Unlike btnOpenDiscountPage1 below, this entry opens the coupon page without checking for
        // applied coins; confirming there repeats that check.
        this.findViewById(BGUIHelper.ID("btnOpenDiscountPage")).setOnClickListener(view -> {
            this.show(PAGE_PAY_DISCOUNT);
        });
        // 关闭支付界面
        this.findViewById(BGUIHelper.ID("btnClosePay")).setOnClickListener(view -> {
            this.finish();
        });

        // Confirming a coupon is refused while coins are applied. Otherwise the pending choice
        // becomes discid, the prices are redrawn, and the info page comes back.
        this.findViewById(BGUIHelper.ID("selector_discount_button")).setOnClickListener(view -> {
            if (this.mUsePlatfromCoin > 0) {
                this.showToast("优惠券和平台币不可同时使用！");
            } else{
                selectCoupAndUpateUI();
                this.show(PAGE_PAY_INFO);
            }
        });

        // Resumes the order recorded by the last openH5Pay call instead of creating a new one, and
        // reopens the H5 page only when the server returns a URL.
        this.findViewById(BGUIHelper.ID("btnDoContinuePay")).setOnClickListener(view -> {
            if (mContinuePay.isEnabled()) {
                getPresenter().continuePay(getIntent().getStringExtra(TOKEN), getOrderId(), new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay value) {
                        if (!TextUtils.isEmpty(value.getPaymentUrl()))
                            openH5Pay(value.getOrderId(), value.getPaymentUrl(), getReferer(value));
                    }
                });
            }
        });

        // 支付宝支付
        this.mBtnDoAlipay.setOnClickListener(view -> {
            // checkCanPay runs before payWay is written, so a rejected tap leaves mPayment
            // unchanged.
            if (!this.checkCanPay()){
                return;
            }
            mPayment.put("payWay", "alipay");
            //判断是否选优惠券
            if (discid !=0 ) {
                    //如果优惠券ID不等0，通过优惠券支付
                ChannelRequest requestMap = (ChannelRequest) ChannelRequest.create().put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" +  mPayment.getBuyCount())
                        .put("coupon", "" + discid)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));
                  // The user info is refreshed whenever startPay succeeds, even if no payment URL
                  // follows.
                  getPresenter().startPay(requestMap, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay value) {
                        PlatfromCoinHelper.reflushUserInfo();
                        // Only a non-empty URL moves to the result page, which starts the
                        // countdown, and then opens the H5 page.
                        if (!TextUtils.isEmpty(value.getPaymentUrl())) {
                            show(PAGE_PAY_RESULT);
                            openH5Pay(value.getOrderId(), value.getPaymentUrl(), getReferer(value));
                        }
                    }
                });
            }else {
                 //如果优惠券为0,或者直接通过平台币支付
                ChannelRequest requestMap = (ChannelRequest) ChannelRequest.create().put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" +  mPayment.getBuyCount())
                        .put("platfrom_coin", "" + mUsePlatfromCoin)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));
                getPresenter().startPay(requestMap, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay value) {
                        // 更新充值页面数据
                        PlatfromCoinHelper.reflushUserInfo();
                        if (!TextUtils.isEmpty(value.getPaymentUrl())) {
                            show(PAGE_PAY_RESULT);
                            openH5Pay(value.getOrderId(), value.getPaymentUrl(), getReferer(value));
                        }

                    }
                });
            }

        });
        // 微信支付
        this.findViewById(BGUIHelper.ID("btnDoWxPay")).setOnClickListener(view -> {
            // Here payWay is written before checkCanPay, so a rejected tap still leaves "wechat"
            // in mPayment until another pay button replaces it.
            mPayment.put("payWay", "wechat");
            if (!this.checkCanPay()){
                return;
            }
            //判断是否选优惠券
            if (discid !=0 ) {
                //如果优惠券ID不等0，通过优惠券支付
                ChannelRequest requestMap = (ChannelRequest) ChannelRequest.create().put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" +  mPayment.getBuyCount())
                        .put("coupon", "" + discid)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));
                getPresenter().startPay(requestMap, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay value) {
                        PlatfromCoinHelper.reflushUserInfo();
                        if (!TextUtils.isEmpty(value.getPaymentUrl())) {
                            show(PAGE_PAY_RESULT);
                            // The flag has to be set before openH5Pay, because openH5Pay reads it
                            // into the intent at that moment.
                            mIsWechatPay = true;
                            openH5Pay(value.getOrderId(), value.getPaymentUrl(), getReferer(value));
                        }
                    }
                });
            }else {
                //如果优惠券为0,或者直接通过平台币支付
                ChannelRequest requestMap = (ChannelRequest) ChannelRequest.create().put(mPayment.toMap())
                        .put("price", mPayment.getProductAmount())
                        .put("quantity", "" +  mPayment.getBuyCount())
                        .put("platfrom_coin", "" + mUsePlatfromCoin)
                        .putHeader("token", getIntent().getStringExtra(TOKEN));
                getPresenter().startPay(requestMap, new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay value) {
                        // 更新充值页面数据
                        PlatfromCoinHelper.reflushUserInfo();
                        if (!TextUtils.isEmpty(value.getPaymentUrl())) {
                            show(PAGE_PAY_RESULT);
                            mIsWechatPay = true;
                            openH5Pay(value.getOrderId(), value.getPaymentUrl(), getReferer(value));
                        }
                    }
                });
            }
        });

        // Leaving the coupon page only normalises the price texts; discid and the pending choice
        // stay as they were.
        findViewById(BGUIHelper.ID("btnBackToPayInfo")).setOnClickListener(view -> {
            this.resetDiscountInfo();
            this.show(PAGE_PAY_INFO);
        });

        // Returns from the coin page without changing anything; applying coins happens only in the
        // selector callback.
        findViewById(BGUIHelper.ID("btnBackPlatfromCoin")).setOnClickListener(view -> this.show(PAGE_PAY_INFO));

        findViewById(BGUIHelper.ID("btnCancelPay")).setOnClickListener(view -> this.cancelOrder());

        findViewById(BGUIHelper.ID("btnCancelPay1")).setOnClickListener(view -> this.cancelOrder());

        // This entry to the coupon page is blocked while coins are applied, so the two discounts
        // cannot both be chosen from the info page.
        findViewById(BGUIHelper.ID("btnOpenDiscountPage1")).setOnClickListener(view -> {
            if (this.mUsePlatfromCoin > 0){
                this.showToast("优惠券和平台币不可同时使用！");
            } else {
                this.show(PAGE_PAY_DISCOUNT);
            }
        });

        mBtnFree.setOnClickListener(v -> {
            if (!this.checkCanPay()){
                return;
            }
            // Sends the free payment with the coins that cover the price. The activity reports
            // success and closes once the server accepts.
            mPayment.put("payWay", "free");
            ChannelRequest requestMap = (ChannelRequest) ChannelRequest.create().put(mPayment.toMap())
                    .put("price", mPayment.getProductAmount())
                    .put("quantity", "" + mPayment.getBuyCount())
                    .put("platfrom_coin", "" + mUsePlatfromCoin)
                    .putHeader("token", getIntent().getStringExtra(TOKEN));
            // The free path never opens an H5 page; a successful startPay finishes the screen at
            // once through onPaySuccess.
            getPresenter().startPay(requestMap, new Consumer<JsonPay>() {
                @Override
                public void accept(JsonPay value) {
                    Log.e(TAG,"免费支付成功！");
                    PlatfromCoinHelper.reflushUserInfo();
                    onPaySuccess();
                }
            });
        });

        mTvPlatfromCoin = (TextView) findViewById(BGUIHelper.ID("tv_platfrom_coin"));
        // The amount string must parse as a float; a non-numeric amount throws
        // NumberFormatException here and stops viewInit.
        float money = Float.parseFloat(payParam.getProductAmount());
        // Child 3 of the container is the platform coin page, the same position as
        // PAGE_PAY_PLATFROM_COIN.
        PlatfromCoinHelper.selectPlatfromCoin(mContainer.getChildAt(3), money, new PlatfromCoinHelper.SelectPlatfromCoinListener() {
            @Override
            public void onSelect(float count) {
                // When the coins cover the whole price, only the free button is offered. Otherwise
                // Alipay and (unless the pay-way answer hid it) WeChat come back. For example, price 6
                // with 6 coins shows the free button, and 2 coins shows "4.0元", since a float is
                // being printed.
                if ((money - count) == 0) {
                    mBtnFree.setVisibility(View.VISIBLE);
                    mBtnDoWxPay.setVisibility(View.GONE);
                    mBtnDoAlipay.setVisibility(View.GONE);
                } else {
                    mBtnFree.setVisibility(View.GONE);
                    mBtnDoWxPay.setVisibility(mShowWxPay ? View.VISIBLE : View.GONE);
                    mBtnDoAlipay.setVisibility(View.VISIBLE);
                }
                show(PAGE_PAY_INFO);
                // The int cast drops any fraction of count. This integer is what the pay requests
                // send, while the prices shown below use the float value.
                mUsePlatfromCoin = (int) count;
                mTvPlatfromCoin.setText("使用" + mUsePlatfromCoin + "平台币");
                mPaymentPrice.setText((money - count) + "元");
                String text = (money - count) + "元";
                mPaymentPrice.setText(text);
                mPaymentPrice1.setText(text);
                mPaymentPrice2.setText(text);
                mPaymentPrice3.setText(text);
            }
        });

        // The coin label is the entry to the coin page.
        mTvPlatfromCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Platform coins cannot be chosen while a coupon is applied.
                if (discid!=0){
                    showToast("优惠券和平台币不可同时使用！");
                }else {
                    show(PAGE_PAY_PLATFROM_COIN);
                }

            }
        });
    }

    /**
     * Final guard at pay time: it returns false only when a coupon is confirmed and coins are
     * applied together. For example, discid 5 with 2 coins shows the toast and stops the payment.
     */
    private boolean checkCanPay() {
        if (discid!=0&&mUsePlatfromCoin>0){
            this.showToast("优惠券和平台币不可同时使用！");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Finds the first visible page. Info closes the screen, and finish reports a cancel. Coupon
     * resets the texts and returns to info. Result goes through cancelOrder. On the coin page, or
     * when no page is visible, back does nothing.
     */
    @Override
    public void onBackPressed() {
        int curIndex = -1;
        for (int i = 0; i < this.mContainer.getChildCount(); i++) {
            if (this.mContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                curIndex = i;
                break;
            }
        }
        switch (curIndex) {
            case 0:
                this.finish();
                break;
            case 1:
                this.resetDiscountInfo();
                this.show(PAGE_PAY_INFO);
                break;
            case 2:
                this.cancelOrder();
                break;
        }
    }

    /**
     * Copies the pending discountid into discid even when couponfee is 0. A non-zero couponfee
     * becomes the shown price, for example 5 shows "5元" along with the selected coupon's label; 0
     * restores the full amount and the default button text.
     */
    private void selectCoupAndUpateUI() {
        discid = discountid ;
        //根据优惠券和支付金额显示实际付款金额
        if (couponfee!= 0){
            mPaymentName.setText(mPayment.getProductName());
            mPaymentPrice.setText(new BigDecimal(couponfee).toString() +"元");
            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(new BigDecimal(couponfee).toString() +"元");
            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(new BigDecimal(couponfee).toString() +"元");
            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(new BigDecimal(couponfee).toString() +"元");
            btnOpenDiscountPage1.setText("已选择:"+couponName);
        } else {
           //如果优惠券金额等于为0
            mPaymentName.setText(mPayment.getProductName());
            mPaymentPrice.setText(mPayment.getProductAmount()+"元");
            mPaymentName1.setText(mPayment.getProductName());
            mPaymentPrice1.setText(mPayment.getProductAmount()+"元");
            mPaymentName2.setText(mPayment.getProductName());
            mPaymentPrice2.setText(mPayment.getProductAmount()+"元");
            mPaymentName3.setText(mPayment.getProductName());
            mPaymentPrice3.setText(mPayment.getProductAmount()+"元");
            btnOpenDiscountPage1.setText("选择优惠券");

        }
    }

    /**
     * Every close through this method reports "用户取消" to sOnPayFailed after the timer stops,
     * including timer expiry and a confirmed order cancel; only onPaySuccess skips it by calling
     * super.finish.
     */
    @Override
    public void finish() {
        if (this.mTimer != null) {
            try {
                this.mTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.finish();
        try {
            DelegateGame.sOnPayFailed.accept("用户取消");
        } catch (Throwable e) {}
    }

    /**
     * Creates one loading dialog lazily and reuses it, updating its title on each call; any
     * failure is only logged.
     */
    @Override
    public void showLoading(String msg) {
        try{
            if(this.mDialog == null)
                this.mDialog = (AlertLoading) new AlertLoading().setTitle(msg).
                        setAlpha(0.5f).
                        setCanceledOnTouchOutside(false).
                        setBackPressable(false);
            this.mDialog.setTitle(msg);
            this.mDialog.show(this.that, "login_activity_loading_dialog");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static action means the H5 page can no longer reach this destroyed
        // activity. The catch below also absorbs a null mTimer when the result page was never
        // shown.
        sAction = null;
        try {
            this.mTimer.cancel();
        } catch (Throwable e) {}
    }
    @Override
    public void hideLoading() {
        try {
            if(this.mDialog != null)
                this.mDialog.dismiss();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public void showToast(String toast) {
        // An empty or null message becomes "未知的错误", so a toast is always shown.
        ToastCompat.longShow(!TextUtils.isEmpty(toast) ? toast : "未知的错误");
    }
    /**
     * Marks data.user.showIdentify as 1 in the cached JsonUser before opening the identity screen.
     * It expects the cache to hold the data and user maps and fails with an exception if they are
     * absent.
     */
    @Override
    public void showIdentity() {
        JsonUser user = JacksonManager.manager().get(JsonUser.class);
        Map<Object,Object> data =(Map<Object,Object>) user.getContainer().get("data");
        Map<Object,Object> user1 =(Map<Object,Object>) data.get("user");
        user1.put("showIdentify",1);
        DelegateGame.defaultSdk().showIdentity(this.that);
    }

    /**
     * 显示隐藏相应的页面
     * @param index
     */
    final void show(int index) {
        for (int i = 0; i < this.mContainer.getChildCount(); i++) {
            this.mContainer.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // mTimer is never set back to null here, so at most one countdown runs per activity. 1800
        // × 500 ms is 900,000 ms, or 15 minutes, ticking every second.
        if (index == this.PAGE_PAY_RESULT && this.mTimer == null)
            (this.mTimer = new CountDownTimer(1800l * 500l, 1000l) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Minutes and seconds are printed without padding: 845,000 ms left gives
                        // min 14 and second 5, shown as "14:5".
                        long min = millisUntilFinished / (1000 * 60);
                        long second = (millisUntilFinished % (1000 * 60)) / 1000;
                        PayActivity_backup.this.mTvContinueTimer.setText(min + ":" + second);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the continue button stops taking clicks and the
                    // screen closes through finish, which reports a cancel.
                    try {
                        PayActivity_backup.this.mContinuePay.setClickable(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        PayActivity_backup.this.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }

    /**
     * Keeps the current price texts rather than restoring the full amount: "5" becomes "5元", and
     * "5元" first becomes "5元元" and then collapses back to "5元".
     */
    private void resetDiscountInfo() {
        mPaymentName.setText(mPayment.getProductName());
        mPaymentPrice.setText((mPaymentPrice.getText()+"元").replace("元元","元"));
        mPaymentName1.setText(mPayment.getProductName());
        mPaymentPrice1.setText((mPaymentPrice1.getText()+"元").replace("元元","元"));
        mPaymentName2.setText(mPayment.getProductName());
        mPaymentPrice2.setText((mPaymentPrice2.getText()+"元").replace("元元","元"));
        mPaymentName3.setText(mPayment.getProductName());
        mPaymentPrice3.setText((mPaymentPrice3.getText()+"元").replace("元元","元"));

    }

    private void cancelOrder() {
        // With no order yet, the activity simply closes. Otherwise the user must confirm before
        // cancelPay is called, and the activity closes only when that succeeds.
        if (TextUtils.isEmpty(this.getOrderId())) {
            this.finish();
            return;
        }
        new AlertApple().
                setTitle("取消订单").
                setContent("确定要取消订单吗?").
                setPositiveButton("取消订单", new com.cytelix.game.app.Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, com.cytelix.game.app.Alert alert) {
                        getPresenter().cancelPay(
                                PayActivity_backup.this.getIntent().getStringExtra(TOKEN),
                                getOrderId(), new Consumer<Void>() {
                                    @Override
                                    public void accept(Void value) {
                                        PayActivity_backup.this.finish();
                                    }
                                });
                    }
                }).
                setNegativeButton("继续支付", new com.cytelix.game.app.Alert.OnAlertClickListener() {
                    @Override
                    public void onClick(View view, com.cytelix.game.app.Alert alert) {

                    }
                }).
                setAlpha(0.5f).
                setCanceledOnTouchOutside(true).
                setBackPressable(true).
                show(that, "pay_activity_cancel_order_dialog");
    }
    /**
     * Gives each item equal left, right and bottom space, and adds top space only to the item at
     * position 0.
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

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * Null until openH5Pay records an order, which is why cancelOrder closes at once when it is
     * empty.
     */
    private String getOrderId() {
         return this.mOrderId;
    }

    /**
     * 打开h5支付页面，监听支付结果
     * @param oid
     * @param url
     * @param referer
     */
    final void openH5Pay(final String oid, final String url, final String referer) {
        this.mOrderId = oid;
        Intent intent = Dctivity.dynamicIntent(this.that, H5PayActivity.class);
        intent.putExtra("urlBundle", url);
        intent.putExtra("wechatBundle", mIsWechatPay);
        intent.putExtra("refererBundle", referer);

        try {
            // sAction is static. When run, it queries the state of the order stored in mOrderId on
            // this activity. onDestroy clears it.
            this.sAction = new Action() {
                @Override
                public void run() {
                    try {
                        PayActivity_backup.this.queryOrderState();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            // 通过Application启动，需要FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Constants.getApplication().startActivity(intent);

        } catch (Throwable e) {
            try {
                Toast.makeText(Constants.getApplication(),e.getMessage(),Toast.LENGTH_LONG).show();
            } catch (Throwable e2) {
            }
        }
    }
    /**
     * 请求订单状态
     */
    private void queryOrderState() {
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                ((PayConstract.Presenter) PayActivity_backup.this.getPresenter()).queryOrderState(
                        getIntent().getStringExtra(TOKEN),
                        mOrderId, new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean value) {
                                if (value) {
                                    PayActivity_backup.this.setResult(-1);
                                    onPaySuccess();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Stops the countdown, then calls super.finish directly so the overridden finish cannot report
     * a cancel, and passes null to sOnPaySucc.
     */
    private void onPaySuccess() {
        if (this.mTimer != null) {
            try {
                this.mTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

       PayActivity_backup.super.finish();
        try {
            DelegateGame.sOnPaySucc.accept(null);
        } catch (Throwable e) {
          e.printStackTrace();
        }
    }

    /**
     * 获取referer
     *
     * @param value json
     * @return referer
     */
    final String getReferer(final JsonPay value) {
        try {
            return value.get("", "data", "host");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Holds one coupon choice through mposition, the adapter position last tapped. A tap toggles
     * that row and rebinds every row; onBindViewHolder then writes the choice into the activity's
     * pending fields and unchecks every other row.
     */
    public class DiscountBinder extends ItemViewBinder<JsonDiscount.Message, PaydiscountHolder>{
       //设置不选中
       private int mposition = -1;
       @Override
       protected PaydiscountHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
           final PaydiscountHolder paydiscountHolder = new PaydiscountHolder(
                   inflater.cloneInContext(getPluginContext()).inflate(ResourceCompat.getLayout(getPluginContext(),"R.layout.aaee_paydiscountitem"), parent, false));

           paydiscountHolder.tv_money.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Order matters: the position is recorded and the toggle applied before
                   // notifyDataSetChanged, so the rebind sees the tapped row's new checked state.
                   mposition =paydiscountHolder.getAdapterPosition();
                   paydiscountHolder.tv_money.toggle();
                   paycountAdapter.notifyDataSetChanged();
               }
           });

           return paydiscountHolder;
       }

       @SuppressLint("SetTextI18n")
       @Override
       protected void onBindViewHolder(PaydiscountHolder holder, JsonDiscount.Message item) {
           holder.tv_title.setText(item.getCouponName());
           //结束时间为空则显示永久有效
           if ("".equals(item.getEndTime())) {
               holder.tv_time.setText("有效期至: 永久有效");
           } else {
               holder.tv_time.setText("有效期至 "+item.getEndTime().toString());
           }
           String money="";
           //代表满减的优惠券
           if (item.getCouponType()==1){
               holder.tv_condition.setText("使用条件：满"+String.valueOf(item.getFeeLimit())+ "减" +String.valueOf(item.getDiscountValue()));
               money = "¥"+String.valueOf(item.getDiscountValue())+"元券";
               //折扣券要转
           } else if (item.getCouponType()==2){
               holder.tv_condition.setText("充值享受"+new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString()+"折优惠");
               money = new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString()+"折券";
           } else if (item.getCouponType()==4){
               holder.tv_condition.setText("充值享受"+new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString()+"折优惠");
               money =  new BigDecimal(item.getOffValue()).divide(new BigDecimal(10)).toString()+"折券";
           }
           holder.tv_money.setText(money);
           // The holder keeps this item's values so that the selection below can copy them without
           // looking the item up again.
           holder.discountValue=item.getDiscountValue();
           holder.id=item.getId();
           holder.couponfee=item.getCouponFee();
           // On the tapped row, a checked state stores its value, id, fee and label as the pending
           // choice, and an unchecked state zeroes the first three while leaving couponName as it
           // was. For example, tapping row 2 and then row 0 sets mposition to 0, so row 2 is
           // unchecked when it rebinds.
           if (holder.getAdapterPosition()== mposition) {
               if (holder.tv_money.isChecked()) {
                   discountValue = holder.discountValue;
                   discountid = holder.id;
                   couponfee = holder.couponfee;
                   couponName=holder.tv_money.getText().toString();
               } else {
                   discountValue = 0;
                   discountid = 0;
                   couponfee = 0;
               }
           } else {
               holder.tv_money.setChecked(false);
           }
       }
   }

   /**
    * Adds nothing to Items; it is the concrete list type filled in the coupon callback and shown
    * by the adapter.
    */
   public class DiscountItems extends Items {}


}
