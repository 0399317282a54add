package com.cytelix.game.plugin.channel.selfgame.dialog;

import android.content.Context;

import com.cytelix.game.plugin.channel.selfgame.common.alert.AlertAnd;

/** The message dialog: the same as AlertAnd. */
public class AlertMsg extends AlertAnd {
    public AlertMsg(Context context) {
        super(context);
    }
}
