/*
 * Shows a full-screen loading overlay: a dimmed root layout centres a rounded card that holds a
 * hand-drawn twelve-spoke spinner and an optional title. The constructor installs show and hide
 * animators, which run on the card for 150 ms and then call the Runnable passed in. onCreateView
 * builds the view tree once through createView and caches it. onViewCreated then applies the title
 * through doInitial before the superclass sees the view. Setters only store values, and each value
 * is read at a different moment: at build, on start, on attach or on draw.
 */
package com.cytelix.game.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.animation.LambdaAnimator;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.drawable.LambdaGradientDrawable;

/**
 * 加载层对话框
 */
public class AlertLoading extends Alert implements Internal.IViewCreator {

    private View mRootView;
    /**
     * Used twice: as the window dim amount in onStart, and as the alpha of the root layout's black
     * background in createView.
     */
    private float mAlpha = 0.5f;
    /**
     * Time for one full 0 to 360 sweep of the spinner. It is read only when the animator is first
     * created on attach.
     */
    private long mDuration = 500;
    private String mTitleText;
    private int mTitleColor = Color.parseColor("#000000");
    private int mBackgroundColor = 0xFFFFFFFF;
    /**
     * Read on every onDraw, so a change shows on the next redraw of a spinner that already exists.
     */
    private int mLoadingColor = 0xFF666666;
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

            // The Paint is created on the first draw and reused for later draws.
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(ResourcesCompat.dp(2));
            }
            int loadingColor = mLoadingColor;
            // Twelve spokes 30 degrees apart cover the circle. Spoke i gets the colour's alpha
            // times (1 - 0.065 i). With 0xFF666666, spoke 0 has alpha 255 and spoke 11 has
            // (int)(255 * 0.285) = 72.
            for (int i = 0; i < 12; i++) {
                mPaint.setColor(Color.argb((int) (Color.alpha(loadingColor) * (1.0f - i * 0.065f)), Color.red(loadingColor), Color.green(loadingColor), Color.blue(loadingColor)));
                // Each spoke is a vertical line from 3dp to 8dp at top centre. The canvas then
                // turns 30 degrees about the view centre, so the next spoke lands one step further
                // round; twelve turns add up to 360.
                canvas.drawLine(canvas.getWidth() / 2, ResourcesCompat.dp(3), canvas.getWidth() / 2, ResourcesCompat.dp(8), mPaint);
                canvas.rotate(30, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        }

        private ValueAnimator valueAnimator;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            try {
                if (valueAnimator == null) {
                    // Built on the first attach and reused on later attaches, so mDuration is
                    // fixed from then on.
                    valueAnimator = ValueAnimator.ofFloat(0, 360);
                    valueAnimator.setDuration(mDuration);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                // Quantises the angle to multiples of 30. An animated value of 95
                                // gives 95 / 30 = 3.17, cast to 3, so the rotation is 90. The fade
                                // pattern then moves one spoke at a time.
                                float rotation = ((float) valueAnimator.getAnimatedValue()) / 30;
                                ImageRotate.this.setRotation((int) (rotation) * 30);

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Started on every attach, including when the cached root view is shown again.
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
                    // The animation repeats forever, so it must be cancelled when the view leaves
                    // the window.
                    valueAnimator.cancel();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected ImageRotate mLoadingView;
    protected TextView mTitle;
    protected View mBackgroundView;
    private TextView mTitleView;

    public AlertLoading() {
        setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View v, final Runnable animatorEnd) {
                final ViewGroup rootView = (ViewGroup) v;

                // Child 0 of the root is the card, so only the card is animated, not the dim
                // layer. The creator passed in supplies an alpha animation as an alternative for
                // AnimatorCreator.
                Animator animator = AnimatorCreator.createLollipopCircularRevealInAnim(rootView.getChildAt(0),
                        new AnimatorCreator.UnderLollipopAnimatorCreator() {
                            @Override
                            public Animator create() {
                                return AnimatorCreator.createAlphaInAnim(rootView.getChildAt(0));
                            }
                        });
                LambdaAnimator.with(animator)
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animation) {
                                // The Runnable passed in runs only once the 150 ms animation has
                                // ended.
                                animatorEnd.run();
                            }
                        }).start();
            }
        });
        setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View v, final Runnable animatorEnd) {
                final ViewGroup rootView = (ViewGroup) v;

                Animator animator = AnimatorCreator.createLollipopCircularRevealOutAnim(rootView.getChildAt(0),
                        new AnimatorCreator.UnderLollipopAnimatorCreator() {
                            @Override
                            public Animator create() {
                                return AnimatorCreator.createAlphaOutAnim(rootView.getChildAt(0));
                            }
                        });
                LambdaAnimator.with(animator)
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animation) {
                                animatorEnd.run();
                            }
                        }).start();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dim and transparent background are applied on every start, so a setAlpha made
            // since the last show changes the window dim. MATCH_PARENT lets the root layout cover
            // the whole window.
            getDialog().getWindow().setDimAmount(mAlpha);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused. A view can have only one parent, so it is
        // detached from its old parent before being returned again. Colors and sizes set in
        // createView therefore keep their first values. An outside tap turned its clicks off, so
        // they are turned on again.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView.setClickable(true);
        } else {
            mRootView = createView(getActivity());
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated and on every view creation, including reuse of the
        // cached view, so title changes made between shows take effect.
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View createView(Context ctx) {
        LinearLayout rootLayout = new LinearLayout(ctx);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // Clicks on the card stop at the card because it is clickable, so this listener only sees
        // taps on the dim area around it. Turning clickable off blocks a second tap from
        // cancelling and dismissing again until onCreateView turns it back on.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanceledOnTouchOutside) {
                    v.setClickable(false);
                    AlertLoading.this.onCancel(getDialog());
                    AlertLoading.this.dismiss();
                }
            }
        });
        // For example, mAlpha 0.5 gives (int) (255 * 0.5) = 127 alpha. The value is fixed when the
        // view is built.
        rootLayout.setBackgroundColor(Color.argb((int) (0xFF * mAlpha), 0x00, 0x00, 0x00));

        LinearLayout backgroundLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(136),
                ResourcesCompat.dp(116));
        backgroundLayout.setGravity(Gravity.CENTER);
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setClickable(true);
        // Card fill colour and its 12dp corners are set once here, so a later setBackgroundColor
        // does not reach the cached view.
        LambdaGradientDrawable.create().setColor(mBackgroundColor).setCornerRadius(ResourcesCompat.dp(12)).into(backgroundLayout);
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        rootLayout.addView(backgroundLayout);


        ImageRotate imageView = new ImageRotate(ctx);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(ResourcesCompat.dp(40),
                ResourcesCompat.dp(40));
        imageView.setLayoutParams(imageViewLayoutParams);
        backgroundLayout.addView(imageView);

        TextView textView = new TextView(ctx);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textViewLayoutParams.topMargin = ResourcesCompat.dp(4);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        // doInitial runs after the view is built and either hides this view or replaces its text
        // and colour.
        textView.setText("加载中");
        textView.setLayoutParams(textViewLayoutParams);
        backgroundLayout.addView(textView);
        textView.setPadding(ResourcesCompat.dp(8), 0, ResourcesCompat.dp(8), 0);

        // mTitleView and mTitle point to the same TextView; doInitial works through mTitleView.
        mTitleView = textView;
        mBackgroundView = backgroundLayout;
        mTitle = textView;
        mLoadingView = imageView;

        return rootLayout;
    }

    /**
     * Each of these listener setters overrides the base one, ignores its argument and returns
     * this, so chained calls still compile but no listener is stored.
     */
    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener onAlertCreateListener) {
        return this;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener onAlertStartListener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener onAlertCreateDialogListener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener onAlertCreateViewListener) {
        return this;
    }

    @Override
    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener onAlertViewCreatedListener) {
        return this;
    }

    /**
     * Expected as a fraction from 0 to 1, since it is used both as a dim amount and as a
     * multiplier of 255.
     */
    public AlertLoading setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    /**
     * Has effect only if called before the spinner is first attached.
     */
    public AlertLoading setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Has effect only if called before the view is first built.
     */
    public AlertLoading setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public AlertLoading setLoadingColor(int loadingColor) {
        mLoadingColor = loadingColor;
        return this;
    }

    public AlertLoading setTitle(String text) {
        // With no colour given, the title is drawn in black.
        return setTitle(text, Color.parseColor("#000000"));
    }

    public AlertLoading setTitle(String text, int textColor) {
        mTitleText = text;
        mTitleColor = textColor;
        return this;
    }

    private void doInitial() {
        // A null or empty title sets the text view to GONE, so the card shows only the spinner.
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
            mTitleView.setTextColor(mTitleColor);
        }
    }
}
