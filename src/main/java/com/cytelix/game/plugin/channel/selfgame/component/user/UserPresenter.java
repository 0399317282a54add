/*
 * Carries out the user-center actions of UserConstract. Each method may validate input and show a
 * loading message, then sends one HttpClient request on an IO thread and handles the reply on the
 * main thread. Server success or failure becomes a Boolean for the caller's callback (for
 * cancelPay, a null Void on success only), while messages go to the attached view as toasts. The
 * view is set by attach and cleared by detach; reply handlers check it for null, but methods that
 * show loading before the request use it directly, so they must be called while a view is
 * attached.
 */
package com.cytelix.game.plugin.channel.selfgame.component.user;

import android.text.TextUtils;

import com.cytelix.game.compat.TextCompat;
import com.cytelix.game.compat.ToastCompat;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.http.HttpClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.json.JsonOrderList;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

public class UserPresenter implements UserConstract.Presenter
{
    /**
     * Null until attach and after detach; replies can arrive after detach, hence the null checks
     * in every handler.
     */
    private UserConstract.View mView;

    @Override
    public void attach(UserConstract.View view)
    {
        this.mView = view;
    }

    @Override
    public void detach()
    {
        // Clearing the view does not cancel requests in flight; their handlers still run and still
        // invoke onAction.
        this.mView = null;
    }

    @Override
    public UserConstract.View view()
    {
        return mView;
    }

    /**
     * Reports only whether the server marked the list successful; the parsed JsonOrderList is not
     * handed on, network errors also yield false, and no loading message is shown.
     */
    @Override
    public void loadPayHistory(String token, String page, final Consumer<Boolean> onAction)
    {
        HttpClient.manager()
                .orderHistory(token, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonOrderList>()
                {
                    @Override
                    public void accept(JsonOrderList jsonOrderList)
                    {
                        if (jsonOrderList.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        onAction.accept(false);
                    }
                });
    }

    /**
     * The callback fires only on success, with null; a server refusal or error shows a toast
     * instead and never calls onAction, so callers cannot detect failure through it.
     */
    @Override
    public void cancelPay(String token, String orderId, final Consumer<Void> onAction)
    {
        // Calls view() without a null check, so a view must be attached.
        view().showLoading("正在取消订单");
        HttpClient.manager()
                .cancelOrder(token, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        // Hidden first on every reply, so the loading message does not outlive the
                        // request.
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(null);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Same pattern as loadPayHistory: JsonClient.success() becomes true or false, errors become
     * false, and nothing is shown in the view.
     */
    @Override
    public void loadClientMessage(String token, String page, final Consumer<Boolean> onAction)
    {
        HttpClient.manager()
                .clientMessageList(token, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonClient>()
                {
                    @Override
                    public void accept(JsonClient jsonClient)
                    {
                        if (jsonClient.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        onAction.accept(false);
                    }
                });
    }

    @Override
    public void sendMessage(String content, String token, final Consumer<Boolean> onAction)
    {
        // Empty or null content returns silently: no loading message, no request, and onAction is
        // not called.
        if (TextUtils.isEmpty(content))
        {
            return;
        }
        view().showLoading("与服务器通讯中");

        HttpClient.manager()
                .sendMessage(content, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        // Unlike the other senders, a server refusal here gives false without
                        // showing the server's message.
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        // Errors are not toasted; only false is reported.
                        if (view() != null) view().hideLoading();
                        onAction.accept(false);
                    }
                });
    }

    /**
     * path is passed to HttpClient without any check here; a failure shows the server or exception
     * message and then reports false.
     */
    @Override
    public void sendPicture(String path, String token, final Consumer<Boolean> onAction)
    {
        view().showLoading("与服务器通讯中");

        HttpClient.manager()
                .sendPicture(path, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                        onAction.accept(false);
                    }
                });
    }

    /**
     * Checks only minimum lengths: a 10-character mobile or a 5-character code is rejected with a
     * toast and no callback, while longer values pass unchanged.
     */
    @Override
    public void bindMobile(String mobile, String code, final Consumer<Boolean> onAction)
    {
        if (TextCompat.length(mobile) < 11)
        {
            ToastCompat.shortShow("请输入11位手机号");
            return;
        }
        if (TextCompat.length(code) < 6)
        {
            ToastCompat.shortShow("请输入6位手机验证码");
            return;
        }
        view().showLoading("与服务器通讯中");

        // The token comes from UserConfig, not from a parameter as in the history and message
        // methods.
        HttpClient.manager()
                .bindMobile(mobile, code, UserConfig.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                        // Refusals and errors both end with false, after the view, if still
                        // attached, shows the message.
                        onAction.accept(false);
                    }
                });

    }

    /**
     * Applies the same 11-character minimum as bindMobile before requesting a code; a rejected
     * number shows a toast and returns without calling onAction.
     */
    @Override
    public void getBindMobileCode(String mobile, final Consumer<Boolean> onAction)
    {
        if (TextCompat.length(mobile) < 11)
        {
            ToastCompat.shortShow("请输入11位手机号");
            return;
        }

        view().showLoading("与服务器通讯中");

        HttpClient.manager()
                .getBindMobileCode(mobile, UserConfig.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                        onAction.accept(false);
                    }
                });
    }

    /**
     * Checks run in order: old password, new password, then confirmation; the first that fails
     * shows a toast and returns. Only the lower bound of 6 characters is checked here, so longer
     * values go to the server.
     */
    @Override
    public void resetPassword(String oldpassword, String password, String checked, final Consumer<Boolean> onAction)
    {

        if (TextCompat.length(oldpassword) < 6)
        {
            ToastCompat.shortShow("请输入6-20位旧密码");
            return;
        }

        if (TextCompat.length(password) < 6)
        {
            ToastCompat.shortShow("请输入6-20位新密码");
            return;
        }

        // The confirmation must match exactly, case included; e.g. "abc123" against "ABC123" is
        // rejected.
        if(!password.equals(checked))
        {
            ToastCompat.shortShow("两次新密码输入不一致");
            return;
        }

        view().showLoading("与服务器通讯中");

        HttpClient.manager()
                .resetPasswordWithOldPassword(oldpassword, password, UserConfig.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable)
                    {
                        if (view() != null) view().hideLoading();
                        if (view() != null) view().showToast(throwable.getMessage());
                        onAction.accept(false);
                    }
                });

    }

    /**
     * Needs a non-empty name and a card id of exactly 18 characters; the characters themselves are
     * not inspected, so ids of 17 or 19 characters are rejected while any 18 pass.
     */
    @Override
    public void realName(String userName, String cardId, final Consumer<Boolean> onAction)
    {
        if (TextUtils.isEmpty(userName))
        {
            ToastCompat.shortShow("请输入真实姓名");
            return;
        }
        if (TextCompat.length(cardId) != 18)
        {
            ToastCompat.shortShow("请输入18位大陆身份证号码");
            return;
        }

        // Validation precedes showLoading, so rejected input never leaves a loading message on
        // screen.
        view().showLoading("与服务器通讯中");
        HttpClient.manager()
                .realName(userName, cardId, UserConfig.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonCode>()
                {
                    @Override
                    public void accept(JsonCode jsonCode)
                    {
                        if (view() != null) view().hideLoading();
                        if (jsonCode.success())
                        {
                            onAction.accept(true);
                        } else
                        {
                            if (view() != null) view().showToast(jsonCode.message());
                            onAction.accept(false);
                        }
                    }
                }, new Consumer<Throwable>()
                {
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
