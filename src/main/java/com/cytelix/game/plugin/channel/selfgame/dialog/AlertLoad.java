/*
 * Shows a full-screen dialog with a rounded box that holds a twelve-tick spinner and an optional
 * caption. The constructor registers a creator that builds the view in createContentView. That
 * method reads the color, background and title fields when it runs, so the chainable setters only
 * take effect if they are called before the view is built. The spinner draws its ticks in
 * mLoadingColor and rotates in 30-degree jumps. Its animator starts when the spinner is attached
 * to a window and is cancelled when it is detached.
 */
package com.cytelix.game.plugin.channel.selfgame.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;

public class AlertLoad extends Alert {
    private TextView mTitleView;
    private String mTitleText;
    /**
     * Milliseconds for one full 360-degree turn of the spinner. It is read once, when the animator
     * is first created.
     */
    private long mDuration = 500;
    private int mLoadingColor = 0xff333333;
    private int mBackgroundColor = 0xffffffff;

    public AlertLoad(Context context) {
        super(context);
        // The match-parent layout lets the root layout fill the screen, so it can catch taps that
        // land outside the box.
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentViewCreator(new ContentViewCreator() {
            @Override
            public View createView(Context context, DialogInterface dialog) {
                return createContentView(context);
            }
        });
    }

    public AlertLoad setDuration(long duration){
        this.mDuration = duration;
        return this;
    }

    public AlertLoad setBackgroundColor(int color){
        mBackgroundColor = color;
        return this;
    }

    public AlertLoad setColor(int color) {
        this.mLoadingColor = color;
        return this;
    }

    public AlertLoad setTitle(String title) {
        mTitleText = title;
        return this;
    }

    private View createContentView(Context ctx) {
        LinearLayout rootLayout = new LinearLayout(ctx);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels only when the inherited flag allows it. Turning off clickable stops a
                // second tap from calling cancel again.
                if (mBackPressedOnTouchOutsize){
                    v.setClickable(false);
                    cancel();
                }
            }
        });

        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(136.0F), ResourcesCompat.dp(116.0F));
        LinearLayout box = new LinearLayout(ctx);
        box.setGravity(Gravity.CENTER);
        box.setOrientation(LinearLayout.VERTICAL);
        // Making the box clickable consumes taps on it, so they never reach the root's listener
        // and close the dialog.
        box.setClickable(true);
        LambdaGradientDrawable.create()
                .setColor(mBackgroundColor)
                .setCornerRadius(ResourcesCompat.dp(12.0F)).into(
                box);
        box.setLayoutParams(boxParams);
        rootLayout.addView(box);

        ImageRotate loading = new ImageRotate(ctx);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(40.0F), ResourcesCompat.dp(40.0F));
        loading.setLayoutParams(loadingParams);
        box.addView(loading);

        TextView message = new TextView(ctx);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        messageParams.topMargin = ResourcesCompat.dp(4.0F);
        message.setTextColor(mLoadingColor);
        message.setGravity(Gravity.CENTER);
        // This default text never shows as set, because doInitial either hides the view or
        // replaces the text with mTitleText.
        message.setText("加载中");
        message.setLayoutParams(messageParams);
        box.addView(message);
        message.setPadding(ResourcesCompat.dp(8.0F), 0, ResourcesCompat.dp(8.0F), 0);

        mTitleView = message;
        // Runs after mTitleView is assigned, since doInitial dereferences it.
        doInitial();
        return rootLayout;
    }

    private void doInitial(){
        // A null or empty title hides the caption completely, leaving only the spinner in the box.
        if (TextUtils.isEmpty(mTitleText)){
            mTitleView.setVisibility(View.GONE);
        }else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
    }

    @SuppressLint("AppCompatCustomView")
    private class ImageRotate extends ImageView {
        private ValueAnimator valueAnimator;
        private Paint mPaint;

        public ImageRotate(Context context) {
            super(context);
        }

        public ImageRotate(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageRotate(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The paint is built once, on the first draw, and reused on later frames.
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(ResourcesCompat.dp(2.0F));
            }
            int color = mLoadingColor;
            // 12 条刻度，透明度依次递减
            for (int i = 0; i < 12; i++) {
                // Alpha falls by 6.5% per tick. With the default opaque color, tick 0 has alpha
                // 255 and tick 11 gets 255 × 0.285 = 72.
                float alphaPer = 1.0f - (0.065f * i);
                int alpha = (int) (Color.alpha(color) * alphaPer);
                mPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                // Each tick is a short line at the horizontal center, running from 3dp to 8dp
                // below the top edge.
                canvas.drawLine((canvas.getWidth() / 2), ResourcesCompat.dp(3.0F), (canvas.getWidth() / 2), ResourcesCompat.dp(3 + 5), mPaint);
                // Rotates 30 degrees about the center before the next tick. After 12 ticks the
                // canvas has turned a full 360 degrees and is back where it started.
                canvas.rotate(360f / 12, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            try {
                // The animator is created only once, so re-attaching reuses it and a later
                // setDuration does not change its length.
                if (valueAnimator == null) {
                    valueAnimator = ValueAnimator.ofFloat(0, 360);
                    valueAnimator.setDuration(mDuration);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                // 按 30 度一格跳动旋转
                                float progress = (float) valueAnimator.getAnimatedValue();
                                int total = 360;
                                int steps = 12;
                                int step = total / steps;
                                // Rounds progress down to a multiple of 30, so the spinner jumps
                                // rather than turning smoothly. For example, 47.5 / 30 = 1.58 is
                                // truncated to 1, giving 30 degrees; with the default 500 ms each
                                // jump lasts about 42 ms.
                                int rotate = (int) ((progress / step)) * step;
                                setRotation(rotate);
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
                valueAnimator.start();
            } catch (Throwable e) {
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            try {
                if (valueAnimator != null) {
                    // Cancelling on detach stops the infinite animation from updating a view that
                    // has left the window.
                    valueAnimator.cancel();
                }
            } catch (Throwable e) {
            }
        }
    }
}
