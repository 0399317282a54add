/*
 * Builds an update-reminder dialog whose whole view tree is made in code and whose window fills
 * the screen. Chained setters only store text, colours, flags and click listeners in fields.
 * createView builds the widgets once and keeps references to the title, content, both buttons and
 * the divider between the buttons. doInitial then copies the stored fields onto those widgets each
 * time onViewCreated runs, so setter calls made after the view is created do not show until the
 * next view creation. onCreateView caches the root, and onStart sizes, dims and clears the window.
 */
package com.cytelix.game.plugin.channel.selfgame.alert;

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

import com.cytelix.game.app.Alert;
import com.cytelix.game.compat.HtmlCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.drawable.LambdaGradientDrawable;

public class AlertUpdate extends Alert implements Internal.IViewCreator {

    /**
     * Used twice: as the window dim amount in onStart and, scaled to 0..255, as the alpha of the
     * black root background in createView.
     */
    private float mAlpha = 0.5f;
    private int mTitleColor = Color.parseColor("#000000");
    private int mContentColor = Color.parseColor("#333333");
    private String mTitleText;
    private String mContentText;

    private boolean mContentHtml = false;
    private boolean mContentIsSelectable = true;

    /**
     * These default button texts are non-empty, so both buttons show unless a setter passes an
     * empty or null text.
     */
    private String mPositiveText = "确定";
    private int mPositiveColor = Color.parseColor("#3478f6");
    private String mNegativeText = "取消";
    private int mNegativeColor = Color.parseColor("#3478f6");

    /**
     * Only the positive button gets its typeface switched in doInitial; this flag drives fake-bold
     * painting alone, since the negative button is created with the default typeface.
     */
    private boolean mNegativeTextBold = false;
    private boolean mPositiveTextBold = true;
    /**
     * When a listener is null, the button still takes clicks but does nothing; a listener receives
     * the clicked view and this dialog.
     */
    private Alert.OnAlertClickListener mPositiveListener;
    private Alert.OnAlertClickListener mNegativeListener;

    private View mRootView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mPositiveView;
    private TextView mNegativeView;
    /**
     * Holds the vertical divider between the two buttons, not the horizontal line above the button
     * row.
     */
    private View mLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks are needed because the dialog or its window can be absent at this point, and
        // every call below dereferences the window.
        if (getDialog() != null && getDialog().getWindow() != null) {

            // 透明状态栏
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 背景变暗
            getDialog().getWindow().setDimAmount(mAlpha);

            // 大小
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // 透明底色
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only once. On a later view creation it is returned again, but first
        // detached from any old parent, because a view with a parent cannot be added to another
        // container.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        } else {
            mRootView = createView(getActivity());
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, including reuse of the cached root, so the stored settings
        // are applied again before the base class handles the view.
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This and the next four overrides drop the given listener and only return this, so these
     * lifecycle hooks never fire for this dialog.
     */
    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener listener) {
        return this;
    }

    @Override
    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener listener) {
        return this;
    }


    @Override
    public View createView(Context ctx)
    {

        // 1. ***** 创建根布局(最外层布局) *****
        LinearLayout rootLayout = new LinearLayout(ctx);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // Alpha is mAlpha times 255, truncated: the default 0.5 gives (int)127.5 = 127. It is read
        // only when the root is built, so a later setAlpha changes the window dim in onStart but
        // not this cached background.
        rootLayout.setBackgroundColor(Color.argb((int)(mAlpha * 0xff), 0x00, 0x00, 0x00));
        rootLayout.setPadding(0, ResourcesCompat.dp(28.0f), 0, ResourcesCompat.dp(28.0f));
        // The empty listener makes the full-screen backdrop clickable, so taps outside the card
        // are consumed here and do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent
            }
        });

        // 2. ***** 创建对话框内容布局 *****
        final Internal.InternalView contentLayout = new Internal.InternalView(ctx);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The card's width is fixed once from getAdjustWidth. InternalView keeps the first
        // positive width it measures with and forces it as an exact width, so a cached root keeps
        // that width even after rotation.
        contentLayout.setAdjustWidth(getAdjustWidth());

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Making the card clickable keeps taps on it from falling through to the backdrop
        // listener.
        contentLayout.setClickable(true);
        // The 12dp corner radius here matches the radius of the button press highlights in
        // doInitial, so a highlight follows the card's bottom corners.
        LambdaGradientDrawable.create()
                .setColor(Color.parseColor("#f5ffffff"))
                .setStroke(1, Color.parseColor("#f1f2f3"))
                .setCornerRadius(ResourcesCompat.dp(12.0f))
                .into(contentLayout);

        contentLayout.setLayoutParams(contentLayoutParams);
        rootLayout.addView(contentLayout);
        // No bottom padding, because the button row closes the card.
        contentLayout.setPadding(0, ResourcesCompat.dp(18.0f), 0, 0);

        // 3. ***** 创建title *****
        TextView titleView = new TextView(ctx);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        // This text, and the placeholder texts of the content and buttons below, are always
        // replaced or hidden by doInitial before the dialog is shown.
        titleView.setText("更新提醒");
        titleView.setLayoutParams(titleParams);

        contentLayout.addView(titleView);
        titleView.setPadding(ResourcesCompat.dp(16.0f), ResourcesCompat.dp(6.0f), ResourcesCompat.dp(16.0f), 0);

        // 4. ***** 创建scroll *****
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        // A height of 0 with weight 1 makes the scroll area take the height left over, or lose the
        // height missing, after the title, divider and buttons. Long content therefore scrolls
        // instead of pushing the buttons out of the card.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight=1;
        scrollView.setLayoutParams(scrollParams);

        contentLayout.addView(scrollView);

        LinearLayout scrollLayout = new LinearLayout(ctx);

        // FrameLayout params are used because ScrollView is a FrameLayout and lays out its single
        // child with these.
        FrameLayout.LayoutParams scrollContentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(scrollContentParams);
        scrollView.addView(scrollLayout);

        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText("hello world");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setLayoutParams(contentParams);

        scrollLayout.addView(contentView);
        contentView.setPadding(ResourcesCompat.dp(16.0f), ResourcesCompat.dp(6.0f), ResourcesCompat.dp(16.0f), 0);



        // 6. ***** 分割线 *****
        View line1 = new View(ctx);
        LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(0.5f));
        // The 24dp margin spaces the content off the horizontal divider that sits above the
        // buttons.
        line1Params.topMargin = ResourcesCompat.dp(24.0f);
        line1.setBackgroundColor(Color.parseColor("#dddddd"));
        line1.setLayoutParams(line1Params);
        contentLayout.addView(line1);

        // 7. ***** 创建button布局 *****
        LinearLayout buttonLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResourcesCompat.dp(40.0f));

        buttonLayout.setLayoutParams(buttonLayoutParams);
        contentLayout.addView(buttonLayout);

        TextView positiveButton = new TextView(ctx);
        LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
        positiveButton.setTextColor(Color.parseColor("#3478f6"));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        positiveButton.setText("立即升级");
        positiveButton.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row equally on either side of the 0.5dp
        // divider. If one button is GONE, the other fills the whole row.
        positiveButtonParams.weight = 1;
        positiveButton.setLayoutParams(positiveButtonParams);
        buttonLayout.addView(positiveButton);

        // 10. ***** 分割线 *****
        View line2 = new View(ctx);
        LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(ResourcesCompat.dp(0.5f),
                LinearLayout.LayoutParams.MATCH_PARENT);
        line2.setBackgroundColor(Color.parseColor("#dddddd"));
        line2.setLayoutParams(line2Params);
        buttonLayout.addView(line2);

        // 12. ***** 创建negative按钮 *****
        TextView negativeButton = new TextView(ctx);
        LinearLayout.LayoutParams negativeButtonParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        negativeButton.setTextColor(Color.parseColor("#3478f6"));
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        negativeButton.setText("稍后提醒");
        negativeButton.setGravity(Gravity.CENTER);
        negativeButtonParams.weight = 1;
        negativeButton.setLayoutParams(negativeButtonParams);
        buttonLayout.addView(negativeButton);

        // -- 赋值 --
        mTitleView = titleView;
        mContentView = contentView;
        mPositiveView = positiveButton;
        mNegativeView = negativeButton;

        mNegativeView.setClickable(true);
        mPositiveView.setClickable(true);

        // The listener field is read when the click happens, not when the view is built.
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) mNegativeListener.onClick(v, AlertUpdate.this);
            }
        });

        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) mPositiveListener.onClick(v, AlertUpdate.this);
            }
        });

        mLine = line2;
        return rootLayout;
    }

    /**
     * Takes effect only if called before onStart for the dim, and before the root is first built
     * for the backdrop colour.
     */
    public AlertUpdate setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    /**
     * The short overloads reset the other values to their defaults. setTitle("x") after
     * setTitle("y", red) makes the title black again, and setContent(text) turns HTML off.
     */
    public AlertUpdate setTitle(String text) {
        return setTitle(text, Color.parseColor("#000000"));
    }

    public AlertUpdate setTitle(String text, int textColor) {
        mTitleText = text;
        mTitleColor = textColor;
        return this;
    }

    public AlertUpdate setContent(String text) {
        return setContent(text, Color.parseColor("#333333"));
    }

    public AlertUpdate setContent(String text, int textColor) {
        return setContent(text, textColor, false);
    }

    public AlertUpdate setContent(String text, int textColor, boolean html) {
        mContentText = text;
        mContentColor = textColor;
        mContentHtml = html;
        return this;
    }

    public AlertUpdate setContentIsSelectable(boolean isSelectable) {
        mContentIsSelectable = isSelectable;
        return this;
    }


    /**
     * The listener is replaced as well, so passing null removes an earlier listener.
     */
    public AlertUpdate setPositiveButton(String text, OnAlertClickListener listener) {
        return setPositiveButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertUpdate setPositiveButton(String text, int textColor, OnAlertClickListener listener) {
        mPositiveText = text;
        mPositiveColor = textColor;
        mPositiveListener = listener;
        return this;
    }

    public AlertUpdate setNegativeButton(String text, OnAlertClickListener listener) {
        return setNegativeButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertUpdate setNegativeButton(String text, int textColor, OnAlertClickListener listener) {
        mNegativeText = text;
        mNegativeColor = textColor;
        mNegativeListener = listener;
        return this;
    }

    public AlertUpdate setNegativeTextBold(boolean isBold) {
        mNegativeTextBold = isBold;
        return this;
    }

    public AlertUpdate setPositiveTextBold(boolean isBold) {
        mPositiveTextBold = isBold;
        return this;
    }



    /**
     * Portrait uses 72% of the window width, landscape 78% of the window height. A 1080-pixel
     * width gives (int)777.6 = 777, and a 1080-pixel height gives (int)842.4 = 842.
     */
    int getAdjustWidth() {
        if (ResourcesCompat.isPortrait(getActivity())) {
            return (int) (ResourcesCompat.getWindowWidth() * 0.72f);
        }
        return (int) (ResourcesCompat.getWindowHeight() * 0.78f);
    }

    void doInitial() {

        // An empty or null title hides the title row entirely rather than showing blank space.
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
            // LinkMovementMethod is set only for HTML content, so links in the spans from
            // HtmlCompat.fromHtml respond to taps.
            if (mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }

        // Both empties are worked out first because the divider and corner choice below depends on
        // the pair.
        boolean positiveEmpty = TextUtils.isEmpty(mPositiveText);
        boolean negativeEmpty = TextUtils.isEmpty(mNegativeText);
        if (positiveEmpty) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setVisibility(View.VISIBLE);
            mPositiveView.setText(mPositiveText);
            mPositiveView.setTextColor(mPositiveColor);
        }

        if (negativeEmpty) {
            mNegativeView.setVisibility(View.GONE);
        } else {
            mNegativeView.setVisibility(View.VISIBLE);
            mNegativeView.setText(mNegativeText);
            mNegativeView.setTextColor(mNegativeColor);
        }

        // 控制横线和背景圆
        if (!positiveEmpty && !negativeEmpty) {
            mLine.setVisibility(View.VISIBLE);
            // Corner radii come as x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. The negative button sits on the right, so it rounds only its
            // bottom-right corner (indices 4 and 5), and the positive button on the left rounds
            // only its bottom-left corner (indices 6 and 7).
            setBackground(mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f), 0, 0}));
            setBackground(mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, 0, 0, ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f)}));
        } else {
            mLine.setVisibility(View.GONE);
            // With one button visible, each highlight rounds both bottom corners so that the lone
            // button covers the card's whole bottom edge. The hidden button's drawable is
            // harmless.
            setBackground(mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f)}));
            setBackground(mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f), ResourcesCompat.dp(12.0f)}));
        }

        // Both the typeface and fake-bold are cleared when bold is off, because the positive
        // button was created with a bold typeface.
        mPositiveView.setTypeface(mPositiveTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
        mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
    }

    /**
     * The drawable is given only for the pressed state, so the button has no background otherwise.
     * 0x15000000 is black at alpha 0x15 (21 of 255), a faint press shade.
     */
    private Drawable createDrawable(int color, float[] corners) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(corners);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
        return stateListDrawable;
    }

    private void setBackground(View view, Drawable drawable) {
        // View.setBackground exists only from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
