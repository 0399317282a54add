/*
 * Declares the view-and-presenter pair for real-name verification, submitting a name and identity
 * number and reporting the outcome as a boolean.
 */
package com.cytelix.game.plugin.channel.selfgame.component.realname;

import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.component.Contract;

public interface RealNameConstract
{
    interface Presenter extends Contract.Presenter<View>
    {
        void realName(String name, String id, Consumer<Boolean> onAction);
    }

    interface View extends Contract.View
    {
        void showLoading(String message);

        void hideLoading();

        void showToast(String message);
    }
}
