/*
 * White card with 8dp rounded corners whose width is forced to 88% of one window dimension chosen
 * by orientation; height follows the parent's spec.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytelix.game.compat.ResourcesCompat;

public class LoginLayout extends FrameLayout {
    /**
     * 0 means "not yet computed"; after the first measure the value is kept, even across
     * orientation changes.
     */
    private int mWidth = 0;

    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in the three-argument constructor, which the others chain to, so every instance gets
        // this background.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ResourcesCompat.dp(8f));
        background.setColor(0xffffffff);
        setBackgroundDrawable(background);
    }

    public LoginLayout(Context context) {
        this(context, null);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth == 0) {
            mWidth = calcMeasureWidth(getContext());
        }
        // Replacing the width spec makes layout_width in XML have no effect.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }


    /**
     * Portrait uses window width, otherwise window height, e.g. a 1920-high window in landscape
     * gives 1920 * 0.88 = 1689.
     */
    static int calcMeasureWidth(Context context) {
        if (ResourcesCompat.isPortrait(context)) {
            return (int) (ResourcesCompat.getWindowWidth() * 0.88f);
        }
        return (int) (ResourcesCompat.getWindowHeight() * 0.88f);
    }
}
