/*
 * Declares the view-and-presenter pair for binding a phone number. The presenter requests a
 * verification code and then submits phone and code, reporting each outcome as a boolean through a
 * callback.
 */
package com.cytelix.game.plugin.channel.selfgame.component.mobile;

import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.component.Contract;

public interface MobileConstract
{
    interface Presenter extends Contract.Presenter<View>
    {
        void getBindMobileCode(String phone, Consumer<Boolean> onAction);

        void bindMobile(String phone, String code, Consumer<Boolean> onAction);
    }

    interface View extends Contract.View
    {
        void showLoading(String message);

        void hideLoading();

        void showToast(String message);
    }
}
