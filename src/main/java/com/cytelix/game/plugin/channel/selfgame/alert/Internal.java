package com.cytelix.game.plugin.channel.selfgame.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Helpers shared by the alert classes in this package.
 */
class Internal {

    // 要实现的接口
    interface IViewCreator {
        public View createView(Context ctx);
    }

    // 按指定宽度测量的布局
    static class InternalView extends LinearLayout {

        /**
         * MATCH_PARENT (-1) here means no width has been fixed yet.
         */
        private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        private int mAdjustWidth = 0;

        public InternalView(Context context) {
            super(context);
        }

        public InternalView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setAdjustWidth(int width) {
            mAdjustWidth = width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is latched on the first measure after a positive adjust width is set.
            // Later setAdjustWidth calls have no effect.
            if (mAdjustWidth > 0 && mWidth <= 0) {
                mWidth = mAdjustWidth;
            }
            // Once the width is fixed, the parent's width constraint is ignored and the width is
            // forced to be exact; until then the parent's is kept. Height measurement is left
            // unchanged.
            if (mWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
