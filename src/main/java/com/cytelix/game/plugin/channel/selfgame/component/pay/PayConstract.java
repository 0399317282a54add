/*
 * Declares the view-and-presenter pair for payment. The presenter creates, continues, cancels and
 * polls orders. The view shows progress and toasts, plus an identity step the presenter can
 * request.
 */
package com.cytelix.game.plugin.channel.selfgame.component.pay;

import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.component.Contract;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPay;

public interface PayConstract
{
    interface Presenter extends Contract.Presenter<View>
    {
        /**
         * The callback receives null, since only success matters.
         */
        void cancelPay(String token, String orderNumber, Consumer<Void> onSucceed);

        void startPay(ChannelRequest request, Consumer<JsonPay> onSucceed);

        void continuePay(String token, String orderNumber, Consumer<JsonPay> onSucceed);

        void queryOrderState(String token, String orderNumber, Consumer<Boolean> onSucceed);
    }

    interface View extends Contract.View
    {
        void showLoading(String message);

        void hideLoading();

        void showToast(String message);

        /**
         * Requested by the presenter when a payment response fails with the message IDENTIFY.
         */
        void showIdentity();
    }
}
