/*
 * Lets the user view and top up a platform-coin balance. init wires a view's count label, amount
 * field, confirm button and refresh button. Confirm parses the amount and opens a payment-method
 * popup; its WeChat or Alipay button places an order and, on success, launches H5PayActivity with
 * the returned payment URL. Refresh queries the balance at most once per five seconds and writes
 * it both to AESession and to the label. The single eager instance holds the view and label, so
 * init must run before any refresh or popup, and a later init rebinds them to the new view.
 */
package com.cytelix.game.plugin.channel.selfgame.component.user;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytelix.game.Constants;
import com.cytelix.game.app.Dctivity;
import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.plugin.channel.selfgame.app.H5PayActivity;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPay;
import com.cytelix.game.plugin.channel.selfgame.widget.BPopWindow;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.game.util.BGUIHelper;
import com.cytelix.union.common.AELog;
import com.cytelix.union.common.AESession;

import java.util.HashMap;
import java.util.Map;

public class PlatfromCoinManager
{
    /**
     * Created eagerly when the class loads; all callers share its view, label and refresh
     * timestamp.
     */
    private static PlatfromCoinManager instance = new PlatfromCoinManager();
    public static PlatfromCoinManager getInstance()
    {
        return instance;
    }

    private static final String TAG = PlatfromCoinManager.class.getSimpleName();
    private static final String ORDER_URL = Constants.Host() + "v2/platfromcoin/generate";

    /**
     * Anchor for the payment popup; null until init runs.
     */
    View mPlatfromView;
    private TextView mTvCount;

    /**
     * Time in milliseconds of the last refresh request sent; starting at 0 lets the first refresh
     * through.
     */
    long lastRefushTime = 0;


    private PlatfromCoinManager()
    {
    }

    /**
     * Binds listeners to the given view's widgets and shows the balance already cached in
     * AESession without a network call; call it before any user action can reach refushUserData or
     * openPayWin.
     */
    public void init(View view)
    {
        mPlatfromView = view;
        //我的平台币：0
        mTvCount = view.findViewById(BGUIHelper.ID("textView2"));

        //平台币数量
        final EditText et_count = view.findViewById(BGUIHelper.ID("et_count"));
        //确定按钮
        Button btn_confirm = view.findViewById(BGUIHelper.ID("btn_confirm"));


        mTvCount.setText("我的平台币：" + AESession.getPlatfromCoin());

        //确定按钮
        btn_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String countStr = et_count.getText().toString();
                // Only empty and non-numeric input are rejected; values such as "0" or "-3" parse
                // and reach openPayWin unchanged.
                if (countStr.length() == 0)
                {
                    AELog.toast("请输入平台币");
                    return;
                }
                int count;
                try
                {
                    // A value beyond int range, e.g. "3000000000", throws here and gets the same
                    // toast as empty input.
                    count = Integer.parseInt(countStr);
                } catch (NumberFormatException e)
                {
                    AELog.toast("请输入平台币");
                    return;
                }
                openPayWin(count);
            }
        });

        view.findViewById(BGUIHelper.ID("btn_refush")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refushUserData();
            }
        });
    }



    //刷新用户状态
    private void refushUserData()
    {
        // Throttle: a tap at time t sends a query, a tap at t+3000 ms is ignored, and one at
        // t+6000 ms sends again; the window counts from sending, not from the reply.
        if(System.currentTimeMillis()-lastRefushTime > 5000)
        {
            Log.e(TAG, "刷新用户信息");
            this.queryPlatfromCoin(new Consumer<Jackson>()
            { //查询平台币成功
                @Override
                public void accept(Jackson json)
                {
                    Log.e(TAG, "查询平台币成功：" + json.toString());
                    // Reads total_count under data from the reply, caches it in AESession and
                    // updates the label, all on the main thread because of observeOn.
                    int platfromcoin = json.get(0, "data", "total_count").intValue();
                    AESession.setPlatfromCoin(platfromcoin);
                    mTvCount.setText("我的平台币：" + platfromcoin);
                }
            });
            // Set right after the request is issued, so a failed query still blocks retries for
            // five seconds.
            lastRefushTime = System.currentTimeMillis();
        }
    }


    //============== 下单充值平台币 Begin ===========================================
    //打开支付方式弹窗
    private void openPayWin(final int count)
    {
        // Posts the popup construction to the main looper so the views are inflated and shown on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                View pay_platfromcoin = LayoutInflater.from(AESession.getMainActivity()).inflate(BGUIHelper.layoutID("aaee_pay_platfromcoin"), null);
                final BPopWindow popWin = new BPopWindow(AESession.getMainActivity(), pay_platfromcoin,
                        ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true, false);
                // Anchored on mPlatfromView, so init must have supplied it.
                popWin.showAtLocation(mPlatfromView, Gravity.CENTER, 0, 0);
                TextView tvPaymentName = pay_platfromcoin.findViewById(BGUIHelper.ID("tvPaymentName2"));
                TextView tvPaymentPrice = pay_platfromcoin.findViewById(BGUIHelper.ID("tvPaymentPrice2"));
                // Both payment buttons reuse the same captured count; the popup stays open after
                // either is chosen, and only the close button dismisses it.
                pay_platfromcoin.findViewById(BGUIHelper.ID("btnDoWxPay")).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        order("wechat", count);
                    }
                });
                pay_platfromcoin.findViewById(BGUIHelper.ID("btnDoAlipay")).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        order("alipay", count);
                    }
                });

                pay_platfromcoin.findViewById(BGUIHelper.ID("btnClosePay")).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        popWin.closePopWin();
                    }
                });

                tvPaymentName.setText(count + "平台币");
                // The label shows the price as ￥count while order sends count*100 as fee, e.g. 5
                // coins shows ￥5 and sends "500".
                tvPaymentPrice.setText("￥" + count);

            }
        });
    }

    //查询平台币
    public void queryPlatfromCoin(Consumer<Jackson> resolve)
    {
        // Sends an empty body with only the user token header; the reply reaches resolve on the
        // main thread, while failures are only logged, so resolve is not called for them.
        Map<String, String> args = new HashMap<>();

        ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                .put(args)
                .putHeader("token", AESession.getUserParam().getUserToken());

        HttpClient.manager().platfromCoinQuery(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resolve, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        Log.e(TAG, "查询平台币异常：" + throwable.toString());
                    }
                });
    }

    //生产定单
    private void order(String payWay, final int buyPlatfromCoinCount)
    {
        Map<String, String> args = new HashMap<>();
        // Computed in int arithmetic: 5 coins gives "500", and counts above 21474836 wrap around
        // before conversion to text.
        args.put("fee", "" + buyPlatfromCoinCount * 100);
        args.put("payWay", payWay);

        ChannelRequest request = (ChannelRequest) ChannelRequest.create()
                .put(args)
                .putHeader("token", AESession.getUserParam().getUserToken());

        HttpClient.manager().platfromCoinOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonPay>()
                {
                    @Override
                    public void accept(JsonPay json)
                    {
                        // A reply whose success() is false is dropped without any message; only a
                        // thrown error reaches the toast below.
                        if (json.success())
                        {
                            Intent payIntent = Dctivity.dynamicIntent(AESession.getMainActivity(), H5PayActivity.class);
                            payIntent.putExtra("urlBundle", json.getPaymentUrl());
                            //如果启用微信支付
                            payIntent.putExtra("wechatBundle", true);
                            String refere = getReferer(json);
                            payIntent.putExtra("refererBundle", refere);
                            // Android requires this flag because the activity is started from the
                            // application context rather than from an activity.
                            payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Constants.getApplication().startActivity(payIntent);

                        }

                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        AELog.toast(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns host under data from the order reply, or an empty string if reading it throws, so an
     * exception here never stops the payment activity from launching.
     */
    private String getReferer(JsonPay json)
    {
        try
        {
            return json.get("", "data", "host");
        } catch (Throwable e)
        {
            e.printStackTrace();
            return "";
        }
    }

    //============== 下单充值平台币 End ===========================================
}
