/*
 * Validates a name and an 18-character identity number. It then sends both with the user token to
 * the server, showing loading on the attached view. It reports true or false to the caller on the
 * main thread after the request runs on the io scheduler.
 */
package com.cytelix.game.plugin.channel.selfgame.component.realname;

import android.text.TextUtils;

import com.cytelix.game.compat.TextCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

public class RealNamePresenter implements RealNameConstract.Presenter
{
    private RealNameConstract.View mView;

    @Override
    public void attach(RealNameConstract.View view)
    {
        mView = view;
    }

    @Override
    public void detach()
    {
        mView = null;
    }

    @Override
    public RealNameConstract.View view()
    {
        return mView;
    }

    @Override
    public void realName(String name, String id, final Consumer<Boolean> onAction)
    {
        // Null or empty names stop here with a toast and no callback.
        if (TextUtils.isEmpty(name)) {
            ToastCompat.shortShow("请输入真实姓名");
            return;
        }
        // Only the length is checked: exactly 18 characters pass, so 17 or 19 are rejected, but
        // the characters themselves are not validated.
        if (TextCompat.length(id) != 18) {
            ToastCompat.shortShow("请输入18位大陆身份证号码");
            return;
        }
        // Requires an attached view, since view() is used without a null check.
        view().showLoading("与服务器通讯中");
        HttpClient.manager()
                  .realName(name, id, UserConfig.getToken())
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
                              // Server rejections toast the server message and report false.
                              onAction.accept(false);
                          }
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)
                      {
                          if (view() != null) view().hideLoading();
                          if (view() != null) view().showToast(throwable.getMessage());
                          // Request errors toast the exception message and report false, matching
                          // the rejection path.
                          onAction.accept(false);
                      }
                  });
    }
}
