/*
 * Declares the view and presenter contracts for the user center: the presenter performs network
 * actions and reports outcomes through callbacks and the attached view.
 */
package com.cytelix.game.plugin.channel.selfgame.component.user;

import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.component.Contract;

public interface UserConstract
{
    /**
     * Feedback hooks the presenter calls; UserPresenter pairs showLoading with hideLoading on each
     * reply or error.
     */
    interface View extends Contract.View
    {
        void showToast(String message);
        void showLoading(String message);
        void hideLoading();
    }

    /**
     * Each action takes a callback; UserPresenter may return early after input checks without
     * calling it.
     */
    interface Presenter extends Contract.Presenter<View>
    {
        void loadPayHistory(String token, String page, Consumer<Boolean> onAction);

        void cancelPay(String token, String orderId, Consumer<Void> onAction);

        void loadClientMessage(String token, String page, Consumer<Boolean> onAction);

        void sendMessage(String content, String token, Consumer<Boolean> onAction);

        void sendPicture(String path, String token, Consumer<Boolean> onAction);

        void bindMobile(String mobile, String code, Consumer<Boolean> onAction);

        void getBindMobileCode(String mobile, Consumer<Boolean> onAction);

        void resetPassword(String oldpassword, String password, String checked, Consumer<Boolean> onAction);

        void realName(String userName, String cardId, Consumer<Boolean> onAction);
    }
}
