package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A layout measured at the width it is given (the same as alert.Internal.InternalView, which is
 * private to its package).
 */
class Container extends LinearLayout {

    /**
     * MATCH_PARENT (-1) here means no width has been fixed yet.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mAdjustWidth = 0;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustWidth(int width) {
        mAdjustWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is latched on the first measure after a positive adjust width is set.
        if (mAdjustWidth > 0 && mWidth <= 0) {
            mWidth = mAdjustWidth;
        }
        // Until a width is latched, the parent's width spec is kept.
        if (mWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
