package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The dialog base of this package: the self-publish Alert, with a creator that takes only the
 * context.
 */
public class Alert extends com.cytelix.game.plugin.channel.selfgame.dialog.Alert {

    public interface ContentViewCreator {
        View createView(Context context);
    }

    public Alert(Context context) {
        super(context);
    }

    public Alert setContentViewCreator(final ContentViewCreator creator) {
        setContentViewCreator(new com.cytelix.game.plugin.channel.selfgame.dialog.Alert.ContentViewCreator() {
            @Override
            public View createView(Context context, DialogInterface dialog) {
                return creator.createView(context);
            }
        });
        return this;
    }
}
