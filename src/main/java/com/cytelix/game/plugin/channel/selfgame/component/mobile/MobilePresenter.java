/*
 * Validates phone input, then calls the server to send a bind code or to bind the phone with the
 * current user token. Both flows share the same shape. Each shows loading on the attached view and
 * runs the request on the io scheduler. On the main thread it hides loading, toasts failures and
 * passes true or false to the caller's callback.
 */
package com.cytelix.game.plugin.channel.selfgame.component.mobile;

import com.cytelix.game.compat.TextCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

public class MobilePresenter implements MobileConstract.Presenter
{
    /**
     * Set by attach and cleared by detach; callbacks re-read it through view() because it may
     * become null while a request is in flight.
     */
    private MobileConstract.View mView;

    @Override
    public void attach(MobileConstract.View view)
    {
        mView = view;
    }

    @Override
    public void detach()
    {
        mView = null;
    }

    @Override
    public MobileConstract.View view()
    {
        return mView;
    }

    @Override
    public void getBindMobileCode(String phone, final Consumer<Boolean> onAction)
    {
        // A phone of 10 characters stops here with a toast; onAction is never called in this case,
        // so callers get no false result for invalid input.
        if (TextCompat.length(phone) < 11) {
            ToastCompat.shortShow("请输入11位手机号");
            return;
        }
        // Dereferenced without a null check, so a view must be attached before this method is
        // called.
        view().showLoading("与服务器通讯中");
        // Network work runs on the io scheduler and results come back on the main thread, so the
        // view calls below run on the UI thread.
        HttpClient.manager()
                  .getBindMobileCode(phone, UserConfig.getToken())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<JsonCode>() {
                      @Override
                      public void accept(JsonCode resp)
                      {
                          // Loading is hidden before the callback so the view is idle when the
                          // caller reacts to the result.
                          if (view() != null) view().hideLoading();
                          if (resp.success()) {
                              onAction.accept(true);
                          } else {
                              // The server's own message is shown; the caller only learns false,
                              // not the reason.
                              if (view() != null) view().showToast(resp.message());
                              onAction.accept(false);
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)
                      {
                          if (view() != null) view().hideLoading();
                          // Transport errors toast the exception message and are reported as
                          // false, the same as a server-side rejection.
                          if (view() != null) view().showToast(throwable.getMessage());
                          onAction.accept(false);
                      }
                  });
    }

    @Override
    public void bindMobile(String phone, String code, final Consumer<Boolean> onAction)
    {
        if (TextCompat.length(phone) < 11) {
            ToastCompat.shortShow("请输入11位手机号");
            return;
        }
        // The code must be at least 6 characters; for example a 5-character code is rejected here,
        // and the phone check above runs first.
        if (TextCompat.length(code) < 6) {
            ToastCompat.shortShow("请输入6位手机验证码");
            return;
        }
        view().showLoading("与服务器通讯中");
        HttpClient.manager()
                  .bindMobile(phone, code, UserConfig.getToken())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<JsonCode>() {
                      @Override
                      public void accept(JsonCode resp)
                      {
                          if (view() != null) view().hideLoading();
                          if (resp.success()) {
                              onAction.accept(true);
                          } else {
                              if (view() != null) view().showToast(resp.message());
                              onAction.accept(false);
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)
                      {
                          if (view() != null) view().hideLoading();
                          if (view() != null) view().showToast(throwable.getMessage());
                          onAction.accept(false);
                      }
                  });
    }
}
