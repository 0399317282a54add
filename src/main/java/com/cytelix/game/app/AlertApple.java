/*
 * Builds and runs a centered alert as a full-screen dialog: a translucent backdrop holding a
 * rounded card with a title, scrollable content and up to two buttons side by side. Chained
 * setters only store text, colors, flags and listeners in fields. createView builds the view tree
 * once, and doInitial copies those fields onto it each time the view is created, so setters called
 * before a show apply to that show. A button tap calls its optional listener and then dismisses,
 * while a backdrop tap cancels only when the outside-touch flag is set. The constructor installs
 * 150 ms circular-reveal animations on the card for showing and hiding.
 */
package com.cytelix.game.app;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.animation.LambdaAnimator;
import com.cytelix.game.compat.HtmlCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.drawable.LambdaGradientDrawable;

/**
 * Default Alert.
 */
public class AlertApple extends Alert implements Internal.IViewCreator {
    /* * * * * * 初始化参数 * * * * * */
    /* * * * 样式参数 * * * * */
    private float mAlpha = 0.5f;
    private int mTitleColor = Color.parseColor("#000000");
    private int mContentColor = Color.parseColor("#333333");
    /* * * * 数据参数 * * * * */
    private boolean mContentHtml = false;
    private boolean mContentIsSelectable = true;
    /**
     * Null or empty hides the title view in doInitial; the content text and both button texts
     * follow the same rule.
     */
    private String mTitleText;
    /**
     * Both button texts start non-empty, so both buttons and the divider between them show unless
     * a setter clears one.
     */
    private String mPositiveText = "确定";
    private String mNegativeText = "取消";
    private String mContentText;
    /* * * * 事件参数 * * * * */
    private OnAlertClickListener mNegativeListener;
    /**
     * Either listener may stay null; its button still dismisses the alert when tapped.
     */
    private OnAlertClickListener mPositiveListener;
    /* * * * * * View未初始化成功可变参数 * * * * * */
    private View mRootView;
    /**
     * Set by createView and read by doInitial, so these stay null until the first view is built
     * and doInitial must run after it.
     */
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mPositiveView;
    private TextView mNegativeView;
    /**
     * Only the vertical divider between the two buttons; the horizontal rule above the button row
     * is never hidden.
     */
    private View mLine;
    /* * * * 样式参数 * * * * */
    private int mPositiveColor = Color.parseColor("#3478f6");
    private int mNegativeColor = Color.parseColor("#3478f6");
    private boolean mNegativeTextBold = false;
    private boolean mPositiveTextBold = true;

    public AlertApple() {
        // Both executors animate the root's child 0, the card from createView, rather than the
        // backdrop, and run the callback from the animator's end listener so the caller continues
        // only after the 150 ms animation ends.
        setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View view, final Runnable callback) {
                // The cast requires the view to be a ViewGroup whose first child is the card, as
                // createView lays it out.
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealInAnim(((ViewGroup) view).getChildAt(0)))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                callback.run();
                            }
                        })
                        .start();
            }
        });
        setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View view, final Runnable callback) {
                // Same cast and child as the in-animation; the out reveal hides the card before
                // the callback runs.
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealOutAnim(((ViewGroup) view).getChildAt(0)) )
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                callback.run();
                            }
                        })
                        .start();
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
        // Skips all window setup when no dialog or window is present.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 设置状态栏透明
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // mAlpha is used twice: here as the window dim, and in createView as the backdrop's
            // own black alpha, so the two darken together.
            getDialog().getWindow().setDimAmount(mAlpha); // 背景透明度
            // The window fills the screen so the root view, and its tap-to-cancel backdrop, covers
            // all of it.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // A transparent window background leaves only the root view's backdrop and the card
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused. A reused view must be detached from its old
        // parent first, because a view with a parent cannot be added again. Values read only in
        // createView, such as the card width, therefore stay as they were at first creation. An
        // outside tap turned the backdrop's clicks off, so they are turned on again.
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
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View createView(Context context) {
        LinearLayout rootView = new LinearLayout(context);
        {
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);
            // Backdrop alpha is mAlpha scaled to the 0 to 255 range; with the default 0.5 it is
            // (int) 127.5 = 127.
            rootView.setBackgroundColor(Color.argb((int) (255 * mAlpha), 0, 0, 0));
            rootView.setPadding(0, ResourcesCompat.dp(28.0f), 0, ResourcesCompat.dp(28.0f));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are turned off before cancelling so further backdrop taps are ignored
                    // while the alert goes away; when the flag is false the tap does nothing.
                    if (mCanceledOnTouchOutside) {
                        v.setClickable(false);
                        onCancel(getDialog());
                        dismiss();
                    }
                }
            });
        }
        Internal.InternalView contentLayout = new Internal.InternalView(context);
        {
            // The card width comes from getAdjustWidth, a share of the window size chosen by
            // orientation.
            contentLayout.setAdjustWidth(getAdjustWidth());
            LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // A clickable card consumes taps inside it, so they never reach the backdrop's cancel
            // listener.
            contentLayout.setClickable(true);
            LambdaGradientDrawable.create()
                    .setColor(Color.parseColor("#f5ffffff"))
                    .setStroke(1, Color.parseColor("#f1f2f3"))
                    .setCornerRadius(ResourcesCompat.dp(12))
                    .into(contentLayout);
            contentLayout.setLayoutParams(contentLayoutParam);
            rootView.addView(contentLayout);
            contentLayout.setPadding(0, ResourcesCompat.dp(18), 0, 0);
        }
        TextView titleView = new TextView(context);
        {
            LinearLayout.LayoutParams titleViewParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setTextColor(Color.parseColor("#000000"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            // Placeholder text; doInitial either replaces it with the stored title or hides the
            // view.
            titleView.setText("更新提醒");
            titleView.setLayoutParams(titleViewParam);
            contentLayout.addView(titleView);
            // Sides get 16 dp and the top 6 dp; the bottom stays 0 so spacing below comes from the
            // next element.
            titleView.setPadding(ResourcesCompat.dp(8 * 2), ResourcesCompat.dp(3 * 2), ResourcesCompat.dp(8 * 2), 0);
        }
        ScrollView scrollView = new ScrollView(context);
        {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollView.setVerticalScrollBarEnabled(false);
            LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            scrollViewParams.weight = 1;
            scrollView.setLayoutParams(scrollViewParams);
            contentLayout.addView(scrollView);
        }
        LinearLayout scrollViewLayout = new LinearLayout(context);
        {
            FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollViewLayout.setOrientation(LinearLayout.VERTICAL);
            scrollViewLayout.setLayoutParams(scrollViewLayoutParams);
            // A ScrollView holds a single child, so the content goes inside this vertical layout.
            scrollView.addView(scrollViewLayout);
        }
        TextView contentView = new TextView(context);
        {
            LinearLayout.LayoutParams contentViewParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setGravity(Gravity.CENTER);
            // Placeholder replaced or hidden by doInitial, like the title.
            contentView.setText("hello world");
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setTextColor(Color.parseColor("#333333"));
            contentView.setLayoutParams(contentViewParam);
            scrollViewLayout.addView(contentView);
            contentView.setPadding(ResourcesCompat.dp(8 * 2), ResourcesCompat.dp(3 * 2), ResourcesCompat.dp(8 * 2), 0);
        }
        View line1 = new View(context);
        {
            LinearLayout.LayoutParams line1Param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(0.5f));
            // 24 dp gap between the content and the horizontal rule above the buttons.
            line1Param.topMargin = ResourcesCompat.dp(36 - 12);
            line1.setBackgroundColor(Color.parseColor("#dddddd"));
            line1.setLayoutParams(line1Param);
            contentLayout.addView(line1);
        }
        LinearLayout buttonViewLayout = new LinearLayout(context);
        {
            LinearLayout.LayoutParams buttonViewLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(40));
            buttonViewLayout.setLayoutParams(buttonViewLayoutParam);
            contentLayout.addView(buttonViewLayout);
        }
        TextView positiveView = new TextView(context);
        {
            // Both buttons use width 0 with weight 1, so with both visible each gets half the row
            // minus the 0.5 dp divider; a button set to GONE leaves the other the full width.
            LinearLayout.LayoutParams positiveViewParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            positiveView.setTypeface(Typeface.DEFAULT_BOLD);
            positiveView.setTextColor(Color.parseColor("#3478f6"));
            positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            positiveView.setText("立即升级");
            positiveView.setGravity(Gravity.CENTER);
            positiveViewParams.weight = 1;
            positiveView.setLayoutParams(positiveViewParams);
            // Added first, so the positive button sits on the left and the negative on the right;
            // doInitial's corner radii depend on this order.
            buttonViewLayout.addView(positiveView);
        }
        View line2 = new View(context);
        {
            LinearLayout.LayoutParams line2Param = new LinearLayout.LayoutParams(
                    ResourcesCompat.dp(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            line2.setBackgroundColor(Color.parseColor("#dddddd"));
            line2.setLayoutParams(line2Param);
            buttonViewLayout.addView(line2);
        }
        TextView negativeView = new TextView(context);
        {
            LinearLayout.LayoutParams negativeViewParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            negativeView.setTextColor(Color.parseColor("#3478f6"));
            negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            negativeView.setText("稍后提醒");
            negativeView.setGravity(Gravity.CENTER);
            negativeViewParams.weight = 1;
            negativeView.setLayoutParams(negativeViewParams);
            buttonViewLayout.addView(negativeView);
        }

        {
            /* * * * * 字段赋值 * * * * * */
            mTitleView = titleView;
            mContentView = contentView;
            mPositiveView = positiveView;
            mNegativeView = negativeView;
            /* * * * * 事件赋值 * * * * * */
            mNegativeView.setClickable(true);
            mPositiveView.setClickable(true);
            // Each button calls its listener, if any, with the tapped view and this alert, then
            // always dismisses; a listener cannot keep the alert open.
            mNegativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(v, AlertApple.this);
                    }
                    dismiss();
                }
            });
            mPositiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v, AlertApple.this);
                    }
                    dismiss();
                }
            });
            mLine = line2;
        }
        return rootView;
    }

    /**
     * 设置 Alert 背景透明
     */
    public AlertApple setAlpha(float alpha) {
        // Expected in 0 to 1: it is the window dim amount in onStart and is scaled by 255 for the
        // backdrop in createView.
        mAlpha = alpha;
        return this;
    }

    public AlertApple setTitle(String title) {
        // Defaults to black, the same as the field's initial color.
        return setTitle(title, Color.parseColor("#000000"));
    }

    public AlertApple setTitle(String title, int color) {
        mTitleText = title;
        mTitleColor = color;
        return this;
    }

    /**
     * Default contentHtml is false.
     */
    public AlertApple setContent(String message) {
        // Plain text in the default content color.
        return setContent(message, Color.parseColor("#333333"));
    }

    /**
     * Default contentHtml is false.
     */
    public AlertApple setContent(String message, int color) {
        return setContent(message, color, false);
    }

    /**
     * With contentHtml true, doInitial parses the message as HTML and makes its links tappable.
     */
    public AlertApple setContent(String message, int color, boolean contentHtml) {
        mContentText = message;
        mContentColor = color;
        mContentHtml = contentHtml;
        return this;
    }

    /**
     * Defaults to true, so content can be selected unless turned off here.
     */
    public AlertApple setContentIsSelectable(boolean isSelectable) {
        mContentIsSelectable = isSelectable;
        return this;
    }

    public AlertApple setPositiveButton(String text, OnAlertClickListener listener) {
        // Uses the default button color; a null or empty text hides the button and the divider,
        // and the other button's pressed shape then rounds both bottom corners.
        return setPositiveButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertApple setPositiveButton(String text, int color, OnAlertClickListener listener) {
        mPositiveText = text;
        mPositiveColor = color;
        mPositiveListener = listener;
        return this;
    }

    public AlertApple setNegativeButton(String text, OnAlertClickListener listener) {
        // Same default color as the positive button.
        return setNegativeButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertApple setNegativeButton(String text, int color, OnAlertClickListener listener) {
        mNegativeText = text;
        mNegativeColor = color;
        mNegativeListener = listener;
        return this;
    }

    /**
     * Drawn as fake bold only; the negative button's typeface stays regular.
     */
    public AlertApple setNegativeTextBold(boolean bold) {
        mNegativeTextBold = bold;
        return this;
    }

    /**
     * Defaults to true, so the positive button is bold unless turned off.
     */
    public AlertApple setPositiveTextBold(boolean bold) {
        mPositiveTextBold = bold;
        return this;
    }

    /**
     * 判断是横屏还是竖屏，横屏与竖屏采用不同的宽度比例
     */
    int getAdjustWidth() {
        // Portrait uses 72% of the window width, landscape 78% of the window height. Example: a
        // 1080 px portrait width gives (int) 777.6 = 777; a 1080 px landscape height gives (int)
        // 842.4 = 842.
        final int adjustWidth;
        if (ResourcesCompat.isPortrait(getActivity())) {
            // 竖屏
            final float windowWidth = ResourcesCompat.getWindowWidth();
            adjustWidth = (int) (windowWidth * 0.72f);
        } else {
            // 横屏
            final float windowHeight = ResourcesCompat.getWindowHeight();
            adjustWidth = (int) (windowHeight * 0.78f);
        }
        return adjustWidth;
    }

    void doInitial() {
        // The button emptiness is read once and reused for the buttons and for the divider and
        // corner choice below.
        final boolean positiveTextEmpty = TextUtils.isEmpty(mPositiveText);
        final boolean negativeTextEmpty = TextUtils.isEmpty(mNegativeText);
        // TextUtils.isEmpty treats null and empty alike, so an unset title hides the view rather
        // than keeping the placeholder.
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
            mTitleView.setTextColor(mTitleColor);
        }
        // Applied even when the content view is hidden, and before the movement method below,
        // since it sets its own.
        mContentView.setTextIsSelectable(mContentIsSelectable);
        if (TextUtils.isEmpty(mContentText)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(mContentColor);
            // Links are made tappable only for HTML content. Plain text keeps the movement method
            // its selectability gave it.
            if (mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }
        if (positiveTextEmpty) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setVisibility(View.VISIBLE);
            mPositiveView.setText(mPositiveText);
            mPositiveView.setTextColor(mPositiveColor);
        }
        if (negativeTextEmpty) {
            mNegativeView.setVisibility(View.GONE);
        } else {
            mNegativeView.setVisibility(View.VISIBLE);
            mNegativeView.setText(mNegativeText);
            mNegativeView.setTextColor(mNegativeColor);
        }
        // If either button is missing, the divider is hidden and both backgrounds round both
        // bottom corners, since a lone button spans the card's full bottom edge; a hidden button's
        // background just goes unused.
        if (positiveTextEmpty || negativeTextEmpty) {
            mLine.setVisibility(View.GONE);
            // Radii come in pairs per corner in the order top-left, top-right, bottom-right,
            // bottom-left; here only the last two corners get 12 dp, matching the card's corner
            // radius.
            setBackground(mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
            setBackground(mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
        } else {
            mLine.setVisibility(View.VISIBLE);
            // Negative on the right rounds only bottom-right (pair three); positive on the left
            // rounds only bottom-left (pair four).
            setBackground(mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), 0, 0}));
            setBackground(mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
        }
        // Fake bold is drawn on top of the typeface. The positive button's bold typeface from
        // createView follows this flag too.
        mPositiveView.setTypeface(mPositiveTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
        mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
    }

    /**
     * Only the pressed state has a drawable, so the button background is empty until pressed and
     * then shows the tinted rounded shape.
     */
    private Drawable createDrawable(int pressColor, float[] cornerRadii) {
        GradientDrawable gradientDrawablePress = new GradientDrawable();
        gradientDrawablePress.setColor(pressColor);
        gradientDrawablePress.setCornerRadii(cornerRadii);
        // Each call builds new drawables, so the two buttons never share one state list.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePress);
        return stateListDrawable;
    }

    private void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable with the same
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /* * * * * create * * * * */
    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener onCreateListener) {
        // Returns this alert for chaining without storing the listener; the four overrides below
        // do the same.
        return this;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener startDialogListener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener createDialogListener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener createViewListener) {
        return this;
    }

    @Override
    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener viewCreatedListener) {
        return this;
    }
}
