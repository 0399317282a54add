/*
 * Frame layout drawn as a white box with a 1dp grey border and 4dp corners, always measured to 90%
 * of the window's shorter side while height follows the parent's spec.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytelix.game.compat.ResourcesCompat;

public class LoginToastLayout extends FrameLayout {
    public LoginToastLayout(Context context) {
        this(context, null);
    }

    public LoginToastLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built in the three-argument constructor, which both shorter ones reach, so every
        // instance has this background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(ResourcesCompat.dp(1f), 0xffaeaeae);
        gradientDrawable.setCornerRadius(ResourcesCompat.dp(4f));

        setBackgroundDrawable(gradientDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is recomputed on every measure, so it follows the current window size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(loginWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private static int loginWidth() {
        // E.g. a 720 by 1280 window gives 720 * 0.9 = 648.
        return (int) (Math.min(ResourcesCompat.getWindowWidth(), ResourcesCompat.getWindowHeight()) * 0.9f);
    }


}
