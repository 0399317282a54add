/*
 * Plain LinearLayout; both shorter constructors chain to the three-argument one with default style
 * 0.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GameCenterLayout extends LinearLayout {



    public GameCenterLayout(Context context) {
        this(context, null);
    }

    public GameCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



}
