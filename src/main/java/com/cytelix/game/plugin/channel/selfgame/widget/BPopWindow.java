/*
 * A popup window whose behaviour is fixed entirely by its constructor. closePopWin only dismisses
 * it.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup over the activity. With outsideTouchable a tap outside it closes it.
 */
public class BPopWindow extends PopupWindow {

    public BPopWindow(Activity activity, View contentView, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(contentView, width, height, focusable);
        // A non-null background is what lets outside touches reach the popup on older Android
        // versions. Transparent keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(outsideTouchable);
    }

    public void closePopWin() {
        dismiss();
    }
}
