/*
 * Sizes a RelativeLayout to a fixed box taken from the window: 97% of the window width in
 * portrait, or of the window height otherwise, with height at 0.7858 of that width. The width is
 * computed in each constructor and fixed on the first measure. It is then imposed with EXACTLY
 * specs, so the parent's constraints are ignored.
 */
package com.cytelix.game.plugin.channel.selfgame.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cytelix.game.compat.ResourcesCompat;

class Container extends RelativeLayout {

    private int mWidth = -1;
    private int mHeight = -1;
    private int mAdjustWidth = 0;

    public Container(Context context) {
        super(context);
        mAdjustWidth = getAdjustWidth();
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdjustWidth = getAdjustWidth();
    }

    public Container(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdjustWidth = getAdjustWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs only once: after mWidth is set, later measures reuse it even if the window
        // changes. For example, a portrait width of 1080 gives 1047 by 822.
        if (mAdjustWidth > 0 && mWidth <= 0) {
            mWidth = mAdjustWidth;
            mHeight = getAdjustHeight();
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    public int getAdjustWidth() {
        return (int) ((ResourcesCompat.isPortrait(getContext()) ?
                ResourcesCompat.getWindowWidth() :
                ResourcesCompat.getWindowHeight()
        ) * 0.97F);
    }

    public int getAdjustHeight() {
        return (int) (getAdjustWidth() * 0.7858F);
    }

}
