package com.cytelix.game.plugin.channel.selfgame.app.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.plugin.channel.selfgame.component.user.PlatfromCoinManager;
import com.cytelix.game.util.BGUIHelper;
import com.cytelix.union.common.AELog;
import com.cytelix.union.common.AESession;

public class PlatfromCoinHelper {
    public interface SelectPlatfromCoinListener {
        void onSelect(float money);
    }

    /**
     * Queries the balance and stores data.total_count in AESession, cut to an int.
     */
    public static void reflushUserInfo() {
        PlatfromCoinManager.getInstance().queryPlatfromCoin(new Consumer<Jackson>() {
            @Override
            public void accept(Jackson jackson) {
                int platfromcoin = jackson.get(0, "data", "total_count").intValue();
                AESession.setPlatfromCoin(platfromcoin);
            }
        });
    }

    /**
     * Wires the confirm button inside page. The listener gets the number of coins to apply, never
     * more than money.
     */
    public static void selectPlatfromCoin(View page, float money, SelectPlatfromCoinListener listener) {
        TextView balanceText = page.findViewById(BGUIHelper.ID("textView2"));
        balanceText.setText("我的平台币:" + AESession.getPlatfromCoin());
        EditText countInput = page.findViewById(BGUIHelper.ID("et_count"));
        page.findViewById(BGUIHelper.ID("btn_confirm")).setOnClickListener((view) -> {
            // An empty field and 0 both report 0 coins.
            if (countInput.getText().toString().length() == 0) {
                listener.onSelect((float) 0);
            } else {
                int coin;
                try {
                    coin = Integer.parseInt(countInput.getText().toString());
                } catch (NumberFormatException e) {
                    // The field takes digits only, so this is a count beyond an int: more than owned.
                    AELog.toast("平台币数量不得大于拥有的");
                    return;
                }
                if (coin == 0) {
                    listener.onSelect((float) 0);
                    return;
                }
                // The amount used is capped by the coins owned and by the price.
                if (coin > AESession.getPlatfromCoin()) {
                    AELog.toast("平台币数量不得大于拥有的");
                } else if (coin > money) {
                    listener.onSelect(money);
                } else {
                    listener.onSelect(coin);
                }
            }
        });
    }

}
