/*
 * Package-private helpers for views built in code. IViewCreator is the contract for building a
 * view from a Context. InternalView is a LinearLayout that, once given a positive adjust width,
 * measures itself at exactly that width whatever its parent offers.
 */
package com.cytelix.game.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class Internal {

    interface IViewCreator {
        View createView(Context ctx);
    }

    static class InternalView extends LinearLayout {

        /**
         * MATCH_PARENT is negative and means "not fixed yet". onMeasure replaces it the first time
         * mAdjustWidth is positive and never resets it, so a later setAdjustWidth has no effect
         * after that.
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
            if (mAdjustWidth > 0) {
                if (mWidth <= 0) {
                    mWidth = mAdjustWidth;
                }
            }

            // Once mWidth is fixed, the parent's width spec is ignored and the width is forced to
            // mWidth with EXACTLY; until then the parent's spec is kept.
            if (mWidth > 0) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
