/*
 * Shows a full-window loading dialog: a small rounded box with a spinner and an optional caption,
 * built lazily through the base Alert's content-view creator. The chainable setters store
 * duration, colors and title, which are read when the view is built, drawn or attached. The inner
 * ImageRotate draws twelve fading spokes and is turned by an infinite ValueAnimator in 30-degree
 * steps, so the fade pattern appears to step around the circle. Tapping outside the box cancels
 * the dialog only when the base flag mBackPressedOnTouchOutsize is set.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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

import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;

public class AlertLoad extends Alert {

    /**
     * Milliseconds per full 360-degree spinner cycle; read only when the animator is first
     * created.
     */
    private long mDuration = 500;
    private String mTitleText;
    /**
     * ARGB color for both the spokes and the caption. The spokes reread it on every draw, while
     * the caption reads it only at build time.
     */
    private int mLoadingColor = 0xff333333;
    private int mBackgroundColor = 0xffffffff;
    private android.widget.TextView mTitleView;

    public AlertLoad(Context context){
        super(context);
        // Fills the window so the outer layout can catch taps around the box.
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setContentViewCreator(new ContentViewCreator(){
            @Override
            public View createView(Context context) {
                return createContentView(context);
            }
        });
    }

    public AlertLoad setDuration(long v){
        this.mDuration = v;
        return this;
    }

    public AlertLoad setBackgroundColor(int color){
        this.mBackgroundColor = color;
        return this;
    }

    public AlertLoad setColor(int color){
        this.mLoadingColor = color;
        return this;
    }

    public AlertLoad setTitle(String v ){
        this.mTitleText = v;
        return this;
    }

    private View createContentView(Context ctx){
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // A tap around the box cancels only when mBackPressedOnTouchOutsize is set. Making the
        // view unclickable first keeps a second tap from cancelling again.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBackPressedOnTouchOutsize){
                    v.setClickable(false);
                    AlertLoad.this.cancel();
                }
            }
        });

        LinearLayout linearLayout2 = new LinearLayout(ctx);
        LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(
                Utils.dp(136),  Utils.dp(116));
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps on the box are consumed there and never reach the outer cancel
        // listener.
        linearLayout2.setClickable(true);
        LambdaGradientDrawable.create().setColor(mBackgroundColor).setCornerRadius(Utils.dp(12)).into(linearLayout2);
        linearLayout2.setLayoutParams(linearLayout2Params);
        linearLayout.addView(linearLayout2);


        ImageRotate imageRotate = new ImageRotate(ctx);
        LinearLayout.LayoutParams imageRotateParams = new LinearLayout.LayoutParams(
                Utils.dp(40), Utils.dp(40));


        imageRotate.setLayoutParams(imageRotateParams);


        linearLayout2.addView(imageRotate);

        android.widget.TextView textView = new android.widget.TextView(ctx);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textViewParams.topMargin = Utils.dp(4);
        textView.setTextColor(mLoadingColor);
        textView.setGravity(Gravity.CENTER);
        textView.setText("加载中");

        textView.setLayoutParams(textViewParams);


        linearLayout2.addView(textView);
        textView.setPadding(Utils.dp(8), 0, Utils.dp(8), 0);

        // Kept so that doInitial can hide the caption or fill in its text.
        this.mTitleView = textView;

        doInitial();

        return linearLayout ;
    }

    /**
     * A null or empty title hides the caption (GONE), leaving only the spinner in the box;
     * otherwise the title replaces the default text.
     */
    private void doInitial(){
         if(TextUtils.isEmpty(this.mTitleText)){
             this.mTitleView.setVisibility(View.GONE);
         }else{
             this.mTitleView.setVisibility(View.VISIBLE);
             this.mTitleView.setText(this.mTitleText);
         }
    }



    /**
     * Spinner view; as an inner class it reads mLoadingColor and mDuration from the enclosing
     * dialog.
     */
    @SuppressLint("AppCompatCustomView")
    private class ImageRotate extends ImageView {

        public ImageRotate(Context context) {
            super(context);
        }

        public ImageRotate(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageRotate(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private Paint mPaint;

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The Paint is created lazily on the first draw and reused afterwards.
            if(mPaint == null){
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(Utils.dp(2));
            }
            int defaultColor = mLoadingColor;
            // Twelve spokes, each one a bit more transparent than the previous
            for(int i=0;i<12;i++){
                float a = 1 - i * 0.065f;
                mPaint.setColor(Color.argb((int) (Color.alpha(defaultColor) * (a)), Color.red(defaultColor),
                        Color.green(defaultColor), Color.blue(defaultColor)));
                canvas.drawLine(canvas.getWidth() / 2, Utils.dp(3), canvas.getWidth() / 2, Utils.dp(8), mPaint);
                // Rotations accumulate around the center; twelve 30-degree turns add up to 360, so
                // the canvas ends where it began.
                canvas.rotate(30, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        }

        private ValueAnimator valueAnimator;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            try {
                // Created once and reused: later attaches only restart it, so calling setDuration
                // after the first attach does not change its timing.
                if (valueAnimator == null) {
                    valueAnimator = ValueAnimator.ofFloat(0, 360);
                    valueAnimator.setDuration(mDuration);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                // Snap the rotation to 30-degree steps
                                float i = (Float) animation.getAnimatedValue();
                                i = i / 30;
                                setRotation((int) i * 30);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                valueAnimator.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            try {
                if (valueAnimator != null) {
                    // Cancelled on detach so that the infinite animation stops updating a removed
                    // view.
                    valueAnimator.cancel();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
