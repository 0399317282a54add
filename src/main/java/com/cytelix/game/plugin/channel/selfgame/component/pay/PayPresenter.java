/*
 * Drives payment requests for the attached view. startPay may add an oaid read by reflection and
 * then requests a payment. continuePay resumes an existing order, cancelPay cancels one, and
 * queryOrderState polls its state after a delay. Each call shows loading first, runs the request
 * on the io scheduler and handles results on the main thread. Only the success path reaches the
 * caller's callback, except queryOrderState, which always reports true or false.
 */
package com.cytelix.game.plugin.channel.selfgame.component.pay;

import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.json.JsonOrder;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPay;
import org.joor.Reflect;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

public class PayPresenter implements PayConstract.Presenter
{
    /**
     * Cleared by detach, so callbacks check view() for null before using it.
     */
    private PayConstract.View mView;

    @Override
    public void attach(PayConstract.View view)
    {
        mView = view;
    }

    @Override
    public void detach()
    {
        mView = null;
    }

    @Override
    public PayConstract.View view()
    {
        return mView;
    }

    @Override
    public void cancelPay(String token, String orderNumber, final Consumer<Void> onSucceed)
    {
        // view() is dereferenced directly here, so a view must be attached before calling.
        view().showLoading("正在取消订单");
        HttpClient.manager()
                  .cancelOrder(token, orderNumber)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<JsonCode>() {
                      @Override
                      public void accept(JsonCode resp)
                      {
                          if (view() != null) view().hideLoading();
                          if (resp.success()) {
                              onSucceed.accept(null);
                          } else {
                              // On failure the caller's callback is not invoked; only the view
                              // hears about it.
                              if (view() != null) view().showToast(resp.message());
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)
                      {
                          if (view() != null) view().hideLoading();
                          if (view() != null) view().showToast(throwable.getMessage());
                      }
                  });
    }

    @Override
    public void startPay(ChannelRequest request, final Consumer<JsonPay> onSucceed)
    {
        view().showLoading("获取支付地址中");

        try {
            // Reads the static field sOaid of that class by reflection. If the class or field
            // cannot be read, the catch below logs it and payment proceeds without an oaid.
            String oaid = (String) Reflect.on("com.cytelix.game.analysis.plugin.App").get("sOaid");
            // Null or empty values are skipped, so the request never carries a blank oaid.
            if (!TextUtils.isEmpty(oaid)) {
                request.put("oaid", oaid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HttpClient.manager()
                .payment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonPay>() {
                    @Override
                    public void accept(JsonPay resp)
                    {
                        if (view() != null) view().hideLoading();
                        if (resp.success()) {
                            onSucceed.accept(resp);
                        } else {
                            try {
                                // The message IDENTIFY routes to the identity view instead of a
                                // toast. If message() returns null, equals throws and the catch
                                // swallows it, so nothing is shown.
                                if (resp.message().equals("IDENTIFY")) {
                                    if (view() != null) view().showIdentity();
                                } else {
                                    if (view() != null) view().showToast(resp.message());
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void continuePay(String token, String orderNumber, final Consumer<JsonPay> onSucceed)
    {
        // Same flow as cancelPay but hands the JsonPay to the caller on success, for example to
        // reopen a payment address.
        view().showLoading("获取支付地址中");
        HttpClient.manager()
                  .continuePayment(token, orderNumber)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<JsonPay>() {
                      @Override
                      public void accept(JsonPay resp)
                      {
                          if (view() != null) view().hideLoading();
                          if (resp.success()) {
                              onSucceed.accept(resp);
                          } else {
                              if (view() != null) view().showToast(resp.message());
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)
                      {
                          if (view() != null) view().hideLoading();
                          if (view() != null) view().showToast(throwable.getMessage());
                      }
                  });
    }

    @Override
    public void queryOrderState(final String token, final String orderNumber, final Consumer<Boolean> onSucceed)
    {
        // Loading appears at once while the query itself is deferred by the 4000 passed to
        // runDelay below, giving the server time to record the payment.
        view().showLoading("正在查询支付结果");
        UiThreadCompat.runDelay(new Runnable() {
            @Override
            public void run()
            {
                HttpClient.manager()
                        .queryPayment(token, orderNumber)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JsonOrder>() {
                            @Override
                            public void accept(JsonOrder resp)
                            {
                                if (view() != null) view().hideLoading();
                                Log.e("支付结果查询", "" + resp.success());
                                if (resp.success()) {
                                    int state = resp.getState();
                                    // Only states 2, 4, 5 and 6 count as true; any other state,
                                    // for example 3, reports false.
                                    if (state == 2 || state == 4 || state == 5 || state == 6) {
                                        onSucceed.accept(true);
                                    } else {
                                        onSucceed.accept(false);
                                    }
                                } else {
                                    // An unsuccessful response is reported as false with no toast,
                                    // unlike the other pay calls.
                                    onSucceed.accept(false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable)
                            {
                                if (view() != null) view().hideLoading();
                                // Errors also map to false silently, so the caller cannot tell a
                                // failed query from an unpaid order.
                                onSucceed.accept(false);
                            }
                        });
            }
        }, 4000);
    }
}
