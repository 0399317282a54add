/*
 * LinearLayout whose width is forced to 88% of one window dimension chosen by orientation; height
 * follows the parent's spec unchanged.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytelix.game.compat.ResourcesCompat;

public class HideLayout extends LinearLayout {
    /**
     * 0 means "not yet computed"; once set it is kept, so a later orientation change does not
     * resize the layout.
     */
    private int mWidth = 0;

    public HideLayout(Context context) {
        super(context);
    }

    public HideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth == 0) {
            mWidth = calcMeasureWidth(getContext());
        }
        // The parent's width spec is replaced, so layout attributes cannot change the width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Portrait uses window width, otherwise window height, e.g. a 1080-wide portrait window gives
     * 1080 * 0.88 = 950.
     */
    static int calcMeasureWidth(Context context) {
        if (ResourcesCompat.isPortrait(context)) {
            return (int) (ResourcesCompat.getWindowWidth() * 0.88f);
        }
        return (int) (ResourcesCompat.getWindowHeight() * 0.88f);
    }
}
