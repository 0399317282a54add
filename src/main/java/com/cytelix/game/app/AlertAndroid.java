/*
 * Shows a full-screen alert dialog on Android with a title, scrollable content, up to three text
 * buttons and optional close buttons. The constructor installs 150 ms circular-reveal enter and
 * exit animations. createView builds the whole view tree in code once and keeps references to its
 * parts in fields. The fluent setters only store text, colours, flags and listeners. doInitial,
 * run from onViewCreated, copies that stored state onto the views, hides empty parts and places
 * the close buttons by orientation. Every button click calls its listener, if one is set, and then
 * dismisses the alert.
 */
package com.cytelix.game.app;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.animation.LambdaAnimator;
import com.cytelix.game.compat.HtmlCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.drawable.LambdaGradientDrawable;
import com.cytelix.game.drawable.LambdaStateListDrawable;
import com.cytelix.game.drawable.LamdbaDrawable;

import static com.cytelix.game.compat.ResourcesCompat.dp;

/**
 * 以Dialog作为实现的Alert (本类只有在Android平台上是可用的)
 */
public class AlertAndroid extends Alert implements Internal.IViewCreator {

    // 最外层根布局
    private View mRootView;

    // 遮罩透明度
    private float mAlpha = 0.5F;
    // 标题颜色
    private int mTitleColor = Color.parseColor("#000000");
    // 标题内容
    private String mTitleText;
    // 正文字体颜色
    private int mContentColor = Color.parseColor("#333333");
    // 正文内容
    private String mContentText;
    // 正文是否以html形式加载
    private boolean mContentHtml = false;
    // 正文内容是否可选
    private boolean mContentIsSelectable = true;
    // 确认按钮文本
    private String mPositiveText = "确定";
    // 确认按钮文本颜色
    private int mPositiveColor = Color.parseColor("#3478f6");
    // 否定按钮文本
    private String mNegativeText = "取消";
    // 否定按钮文本颜色
    private int mNegativeColor = Color.parseColor("#3478f6");
    // 忽略按钮文本
    private String mIgnoreText = "";
    // 忽略按钮文本颜色
    private int mIgnoreColor = Color.parseColor("#3478f6");
    // 否定文本是否加粗
    private boolean mNegativeTextBold = false;
    // 肯定文本是否加粗
    private boolean mPositiveTextBold = true;
    // 忽略按钮文本是否加粗
    private boolean mIgnoreTextBold = false;

    // 肯定按钮监听
    private OnAlertClickListener mPositiveListener;
    // 否定按钮监听
    private OnAlertClickListener mNegativeListener;
    // 忽略按钮监听
    private OnAlertClickListener mIgnoreListener;
    // 关闭按钮监听
    private OnAlertClickListener mCloseListener;

    // 左边按钮的容纳容器
    private View mLeft;
    // 右边按钮的容纳容器
    private View mRight;
    // 上面按钮的容纳容器
    private View mTop;
    // 底部按钮的容纳容器
    private View mBottom;

    // 顶部分割线
    private View mTopLine;
    // 底部分割线
    private View mBottomLine;
    // 标题
    private TextView mTitleView;
    // 文本
    private TextView mContentView;
    // 关闭按钮1
    private ImageView mCloseView;
    // 关闭按钮2
    private ImageView mCloseView1;

    // 忽略按钮
    private TextView mIgnoreView;
    // 否定按钮
    private TextView mNegativeView;
    // 肯定按钮
    private TextView mPositiveView;

    /**
     * Both executors find their animated view by position. If target is the root from createView,
     * child 1 is the centre row, and that row's child 1 is the centring wrapper that holds the
     * card. Reordering the children in createView therefore changes which view animates.
     */
    public AlertAndroid() {
        setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View target, final Runnable runnable) {
                View animatorTarget = ((ViewGroup)((ViewGroup) target).getChildAt(1)).getChildAt(1);
                // The callback runs only in the end listener, so whatever the caller passed in
                // waits until the 150 ms reveal has finished.
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealInAnim(animatorTarget))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animation) {
                                runnable.run();
                            }
                        })
                        .start();
            }
        });
        setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View target, final Runnable runnable) {
                View animatorTarget = ((ViewGroup)((ViewGroup) target).getChildAt(1)).getChildAt(1);
                // This mirrors the enter animation on the same view. The runnable runs only once
                // the closing reveal ends.
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealOutAnim(animatorTarget))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animation) {
                                runnable.run();
                            }
                        })
                        .start();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen() is called after super.onCreate, so the base class has finished its own
        // creation first.
        fullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so all window setup is skipped
        // when either is still null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The current mAlpha (0.5 by default) sets the system dim behind the window. The
            // root's own translucent background is separate from this dim.
            getDialog().getWindow().setDimAmount(mAlpha);
            // A match-parent window lets the root, with its 16dp padding and 80dp spacer rows,
            // cover the whole screen, so every tap outside the card lands on the root.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A transparent window background means only the views drawn by createView are
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across view recreation and must be detached first, because a
        // View with a parent cannot be added to another one. An outside tap turned its clicks off,
        // so they are turned on again.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView.setClickable(true);
        }
        else {
            // The tree is built only on the first call, with the activity as context. Later calls
            // hand back the same instance, so the view fields stay valid across recreation.
            mRootView = createView(getActivity());
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化
        doInitial();

        // The stored state is applied to the views before the base class's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener onCreateListener) {
        return this;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener onStartListener) {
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
     * Builds a vertical root with three rows: an 80dp top spacer, a centre row weighted to fill
     * the rest, and an 80dp bottom row. The centre row holds an 80dp left spacer, a weighted
     * middle wrapper with the card, and an 80dp right column. The card stacks the title, top
     * divider, scrolling content, bottom divider and button row. The method only builds views and
     * wires listeners; all text and visibility are set later by doInitial.
     */
    @Override
    public View createView(final Context ctx) {
        // 最外层布局
        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置透明度
        linearLayout.setBackgroundColor(Color.argb((int)(mAlpha * 255), 0, 0, 0));
        linearLayout.setPadding(dp(16), dp(16), dp(16), dp(16));

        // Taps reach the root only when no clickable child consumes them. The card is clickable,
        // so only taps outside it get here.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanceledOnTouchOutside) {
                    // Turning clicks off stops a second outside tap from cancelling again while
                    // the exit animation runs. onCreateView turns them back on when the root is
                    // reused.
                    v.setClickable(false);

                    // 点击外部区域, 视为取消
                    onCancel(getDialog());
                    dismiss();
                }
            }
        });

        // 最上层的视图, 主要作为占位
        View topView = new View(ctx);
        // This top spacer is kept in mTop. doInitial shows it only in portrait with a close
        // listener, where it balances the 80dp close row below the card.
        LinearLayout.LayoutParams topViewTightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(80));
        topView.setLayoutParams(topViewTightLp);
        linearLayout.addView(topView);
        mTop = topView;


        // 包含左中右三个视图
        LinearLayout centerLayout = new LinearLayout(ctx);
        // A zero height with weight 1 gives the centre row all the height left after the two 80dp
        // rows and the root padding.
        LinearLayout.LayoutParams centerLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        centerLayoutLp.weight = 1;
        centerLayout.setGravity(Gravity.CENTER_VERTICAL);
        centerLayout.setLayoutParams(centerLayoutLp);
        linearLayout.addView(centerLayout);

        // 左侧视图, 主要作为占位
        View leftView = new View(ctx);
        LinearLayout.LayoutParams leftViewTightLp = new LinearLayout.LayoutParams(dp(80), LinearLayout.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(leftViewTightLp);
        centerLayout.addView(leftView);
        mLeft = leftView;

        // 包含中间的内容, 其主要达到居中的效果
        LinearLayout centerLayoutM = new LinearLayout(ctx);
        // A zero width with weight 1 lets the wrapper fill the space between the left spacer and
        // the right column. Its centre gravity centres the card within that space.
        LinearLayout.LayoutParams centerLPLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerLPLp.weight = 1;
        centerLayoutM.setGravity(Gravity.CENTER);
        centerLayoutM.setLayoutParams(centerLPLp);
        centerLayout.addView(centerLayoutM);

        // 包含了实际需要显示的内容
        Internal.InternalView innerLayout = new Internal.InternalView(ctx);
        // The width from getAdjustWidth is passed to InternalView. It depends on the orientation
        // at the time the tree is built.
        innerLayout.setAdjustWidth(getAdjustWidth());
        // Making the card clickable makes it consume taps itself, so tapping the card never
        // triggers the root's outside-tap cancel.
        innerLayout.setClickable(true);
        LinearLayout.LayoutParams innerLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LambdaGradientDrawable.create()
                .setCornerRadius(dp(2.5f))
                .setColor(Color.WHITE)
                .into(innerLayout);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(innerLayoutLp);
        centerLayoutM.addView(innerLayout);
        // The top padding of 24dp sits above the title, and the bottom padding of 10dp sits below
        // the button row.
        innerLayout.setPadding(0, dp(24), 0, dp(10));

        // 标题
        TextView titleView = new TextView(ctx);
        LinearLayout.LayoutParams titleViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // This colour and text are defaults only. doInitial replaces them when a title is set and
        // hides the view when the title is empty.
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setText("温馨提示");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLayoutParams(titleViewLp);
        innerLayout.addView(titleView);
        titleView.setPadding(dp(16), 0, dp(16), 0);
        mTitleView = titleView;

        // 分割线
        View splitLineTop = new View(ctx);
        LinearLayout.LayoutParams splitLineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        splitLineTop.setBackgroundColor(Color.parseColor("#cccccc"));
        // The top divider sits 6dp below the title. doInitial hides it first, and the scroll
        // callbacks decide when it shows.
        splitLineLp.topMargin = dp(6);
        splitLineTop.setLayoutParams(splitLineLp);
        innerLayout.addView(splitLineTop);
        mTopLine = splitLineTop;

        // This is the nested ScrollView subclass, which reports its scroll position. A zero height
        // with weight 1 lets it take whatever height the card leaves after the fixed rows.
        final ScrollView scrollView = new ScrollView(ctx);
        LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollViewLp.weight = 1;
        scrollView.setLayoutParams(scrollViewLp);
        innerLayout.addView(scrollView);

        final LinearLayout scrollLayout = new LinearLayout(ctx);
        // The child uses FrameLayout.LayoutParams because android.widget.ScrollView is a
        // FrameLayout subclass and expects FrameLayout params for its only child.
        FrameLayout.LayoutParams scrollLayoutLp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(scrollLayoutLp);
        scrollView.addView(scrollLayout);

        scrollView.setVerticalScrollBarEnabled(false);

        // 文本内容
        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentViewLp.topMargin = dp(6);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // This text is replaced in doInitial, or the view is hidden when no content is set.
        contentView.setText("123456");
        contentView.setLayoutParams(contentViewLp);
        scrollLayout.addView(contentView);
        contentView.setPadding(dp(16), 0, dp(16), dp(6));
        mContentView = contentView;

        // 分割线
        View splitLineBottom = new View(ctx);
        LinearLayout.LayoutParams splitLineBottomLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1));
        splitLineBottom.setBackgroundColor(Color.parseColor("#cccccc"));
        // The bottom divider keeps a 6dp gap above the 40dp button row.
        splitLineBottomLp.bottomMargin = dp(6);
        splitLineBottom.setLayoutParams(splitLineBottomLp);
        innerLayout.addView(splitLineBottom);
        mBottomLine = splitLineBottom;

        // 按钮区域
        LinearLayout buttonLayout = new LinearLayout(ctx);
        // The button row is a fixed 40dp high. The ignore button sits at the left, and a weighted
        // wrapper pushes the negative and positive buttons to the right edge, with positive on the
        // far right.
        LinearLayout.LayoutParams buttonLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        buttonLayout.setLayoutParams(buttonLayoutLp);
        innerLayout.addView(buttonLayout);
        buttonLayout.setPadding(dp(16), 0, dp(16), 0);

        // 忽略
        TextView ignoreView = new TextView(ctx);
        LinearLayout.LayoutParams ignoreViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ignoreView.setText("忽略");
        ignoreView.setTextColor(Color.parseColor("#008000"));
        ignoreView.setGravity(Gravity.CENTER_VERTICAL);
        ignoreView.setLayoutParams(ignoreViewLp);
        buttonLayout.addView(ignoreView);
        ignoreView.setPadding(dp(8), 0, dp(8), 0);
        mIgnoreView = ignoreView;

        // 一个占位的View
        LinearLayout placeHolder = new LinearLayout(ctx);
        LinearLayout.LayoutParams placeHolderLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        placeHolderLp.weight = 1;
        // The wrapper's right gravity keeps the negative and positive buttons at the right end
        // whatever their widths are.
        placeHolder.setGravity(Gravity.RIGHT);
        placeHolder.setLayoutParams(placeHolderLp);
        buttonLayout.addView(placeHolder);


        // 否定
        TextView negativeView = new TextView(ctx);
        LinearLayout.LayoutParams negativeViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The text and colour set here on the negative and positive buttons are overwritten in
        // doInitial whenever their stored text is non-empty.
        negativeView.setText("忽略");
        negativeView.setTextColor(Color.parseColor("#008000"));
        negativeView.setGravity(Gravity.CENTER_VERTICAL);
        negativeView.setLayoutParams(negativeViewLp);
        placeHolder.addView(negativeView);
        negativeView.setPadding(dp(8), 0, dp(8), 0);
        mNegativeView = negativeView;

        // 肯定
        TextView positiveView = new TextView(ctx);
        LinearLayout.LayoutParams positiveViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        positiveView.setText("忽略");
        positiveView.setTextColor(Color.parseColor("#008000"));
        positiveView.setGravity(Gravity.CENTER_VERTICAL);
        positiveView.setLayoutParams(positiveViewLp);
        placeHolder.addView(positiveView);
        positiveView.setPadding(dp(8), 0, dp(8), 0);
        mPositiveView = positiveView;

        // The right column is 80dp wide and holds close button 1. doInitial shows it only in
        // landscape when a close listener is set.
        LinearLayout rightLayout = new LinearLayout(ctx);

        LinearLayout.LayoutParams rightLayoutLp = new LinearLayout.LayoutParams(dp(80), LinearLayout.LayoutParams.MATCH_PARENT);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setLayoutParams(rightLayoutLp);
        centerLayout.addView(rightLayout);
        mRight = rightLayout;

        // 关闭按钮1
        ImageRotate imageView = new ImageRotate(ctx);
        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(dp(48), dp(48));
        LambdaGradientDrawable.create()
                .setShape(GradientDrawable.OVAL)
                .setColor(Color.WHITE)
                .into(imageView);
        imageView.setLayoutParams(imageViewLp);
        rightLayout.addView(imageView);

        // The bottom row is 80dp high and holds close button 2. doInitial shows it only in
        // portrait when a close listener is set.
        LinearLayout bottomLayout= new LinearLayout(ctx);
        LinearLayout.LayoutParams bottomLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(80));
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setLayoutParams(bottomLayoutLp);
        linearLayout.addView(bottomLayout);
        mBottom = bottomLayout;

        // 关闭按钮2
        ImageRotate imageView1 = new ImageRotate(ctx);
        LinearLayout.LayoutParams imageView1Lp = new LinearLayout.LayoutParams(dp(48), dp(48));
        LambdaGradientDrawable.create()
                .setShape(GradientDrawable.OVAL)
                .setColor(Color.WHITE)
                .into(imageView1);
        imageView1.setLayoutParams(imageView1Lp);

        mCloseView1 = imageView1;
        mCloseView = imageView;
        bottomLayout.addView(imageView1);

        // 否定按钮事件
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    // 触发事件
                    mNegativeListener.onClick(v, AlertAndroid.this);
                }
                dismiss();
            }
        });

        // 肯定按钮事件
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    // 触发事件
                    mPositiveListener.onClick(v, AlertAndroid.this);
                }
                dismiss();
            }
        });

        mIgnoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIgnoreListener != null) {
                    // 触发事件
                    mIgnoreListener.onClick(v, AlertAndroid.this);
                }
                dismiss();
            }
        });

        // Both close buttons share mCloseListener, and only one of their containers is visible at
        // a time.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    // 触发事件
                    mCloseListener.onClick(v, AlertAndroid.this);
                }
                dismiss();
            }
        });

        mCloseView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    // 触发事件
                    mCloseListener.onClick(v, AlertAndroid.this);
                }
                dismiss();
            }
        });

        // At the top only the bottom divider shows, at the bottom only the top divider shows, and
        // in between both show. Each divider therefore marks the side where more content is
        // hidden.
        scrollView.addOnOverScrollListener(new OverScrollListener() {
            @Override
            public void onScrolledToTop() {
                mBottomLine.setVisibility(View.VISIBLE);
                mTopLine.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrolledToBottom() {
                mBottomLine.setVisibility(View.INVISIBLE);
                mTopLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollInCenter() {
                mBottomLine.setVisibility(View.VISIBLE);
                mTopLine.setVisibility(View.VISIBLE);
            }
        });

        // This runs after layout. ScrollView.scrollTo clamps to the scroll range and reports only
        // real changes. When content fits, both calls leave scrollY at 0, no callback fires, and
        // both dividers stay hidden. When content overflows, the jump to 1 and back to 0 ends in
        // onScrolledToTop, which shows only the bottom divider.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 移动一个位置, 再回到原位, 以触发 addOnOverScrollListener 内的修改
                scrollView.scrollTo(0, 1);
                scrollView.scrollTo(0, 0);
            }
        });


        // The ignore, negative and positive buttons each get the same pressed-state background.
        // From API 21 up it is a ripple. Below 21 it is a rounded rectangle with radius 1.5dp,
        // filled with black at alpha 0x15 (21 of 255).
        LambdaStateListDrawable.create()
                .addState(new int[]{android.R.attr.state_pressed}, new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable result;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            result = createRippleDrawable();
                        }
                        else {
                            // 21 以下设置为按下透明度变化
                            result = LambdaGradientDrawable.create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(dp(1.5f))
                                    .get();
                        }

                        return result;
                    }
                })
                .into(mIgnoreView);

        LambdaStateListDrawable.create()
                .addState(new int[]{android.R.attr.state_pressed}, new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable result;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            result = createRippleDrawable();
                        }
                        else {
                            // 21 以下设置为按下透明度变化
                            result = LambdaGradientDrawable.create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(dp(1.5f))
                                    .get();
                        }

                        return result;
                    }
                })
                .into(mNegativeView);

        LambdaStateListDrawable.create()
                .addState(new int[]{android.R.attr.state_pressed}, new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable result;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            result = createRippleDrawable();
                        }
                        else {
                            // 21 以下设置为按下透明度变化
                            result = LambdaGradientDrawable.create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(dp(1.5f))
                                    .get();
                        }

                        return result;
                    }
                })
                .into(mPositiveView);


        return linearLayout;
    }

    /**
     * 设置透明度
     */
    public AlertAndroid setAlpha(float alpha) {
        // The value is meant to lie between 0 and 1. It sets the window dim in onStart and the
        // root overlay alpha in createView.
        mAlpha = alpha;
        return this;
    }

    /**
     * 设置标题
     */
    public AlertAndroid setTitle(String title) {
        // This overload always resets the title colour to black. Null or empty text hides the
        // title.
        return setTitle(title, Color.parseColor("#000000"));
    }

    /**
     * 设置标题
     */
    public AlertAndroid setTitle(String title, int titleColor) {
        mTitleText = title;
        mTitleColor = titleColor;
        return this;
    }

    /**
     * 设置正文内容
     */
    public AlertAndroid setContent(String content) {
        // Defaults the colour to #333333 and treats the text as plain. A null or empty string
        // hides the content view.
        return setContent(content, Color.parseColor("#333333"));
    }

    /**
     * 设置正文内容
     */
    public AlertAndroid setContent(String content, int contentColor) {
        return setContent(content, contentColor, false);
    }

    /**
     * 设置正文内容
     */
    public AlertAndroid setContent(String content, int contentColor, boolean htmlFormat) {
        // When htmlFormat is true, doInitial parses the text with HtmlCompat and makes its links
        // tappable.
        mContentText = content;
        mContentColor = contentColor;
        mContentHtml = htmlFormat;

        return this;
    }

    /**
     * 内容文本是否可选
     */
    public AlertAndroid setContentIsSelectable(boolean selectable) {
        // Defaults to true. doInitial applies this before the movement method, so HTML content
        // still gets link handling.
        mContentIsSelectable = selectable;
        return this;
    }

    /**
     * 设置肯定按钮的事件
     */
    public AlertAndroid setPositiveButton(String text, OnAlertClickListener listener) {
        // Defaults the colour to #3478f6. Null or empty text hides the button, and a null listener
        // still lets the button dismiss the alert.
        return setPositiveButton(text, Color.parseColor("#3478f6"), listener);
    }

    /**
     * 设置肯定按钮的事件
     */
    public AlertAndroid setPositiveButton(String text, int textColor, OnAlertClickListener listener) {
        // Without a call to this setter, the button shows "确定" in bold with no listener.
        mPositiveText = text;
        mPositiveColor = textColor;
        mPositiveListener = listener;

        return this;
    }


    /**
     * 设置否定按钮的事件
     */
    public AlertAndroid setNegativeButton(String text, OnAlertClickListener listener) {
        return setNegativeButton(text, Color.parseColor("#3478f6"), listener);
    }

    /**
     * 设置否定按钮的事件
     */
    public AlertAndroid setNegativeButton(String text, int textColor, OnAlertClickListener listener) {
        // Without a call to this setter, the button shows "取消" in regular weight with no listener.
        mNegativeText = text;
        mNegativeColor = textColor;
        mNegativeListener = listener;

        return this;
    }

    /**
     * 设置忽略按钮的事件
     */
    public AlertAndroid setIgnoreButton(String text, OnAlertClickListener listener) {
        // The ignore text defaults to empty, so this button stays hidden unless this method is
        // called with non-empty text.
        return setIgnoreButton(text, Color.parseColor("#3478f6"), listener);
    }

    /**
     * 设置忽略按钮的事件
     */
    public AlertAndroid setIgnoreButton(String text, int textColor, OnAlertClickListener listener) {
        mIgnoreText = text;
        mIgnoreColor = textColor;
        mIgnoreListener = listener;

        return this;
    }

    /**
     * 否定按钮文字是否加粗
     */
    public AlertAndroid setNegativeTextBold(boolean bold) {
        mNegativeTextBold = bold;
        return this;
    }

    /**
     * 肯定按钮文字是否加粗
     */
    public AlertAndroid setPositiveTextBold(boolean bold) {
        mPositiveTextBold = bold;
        return this;
    }

    /**
     * 设置关闭按钮的事件
     */
    public AlertAndroid setCloseButton(OnAlertClickListener listener) {
        // A non-null listener is what makes the close buttons appear in doInitial. Passing null
        // hides both of them.
        mCloseListener = listener;
        return  this;
    }

    /**
     * 忽略按钮文字是否加粗
     */
    public AlertAndroid setIgnoreTextBold(boolean bold) {
        mIgnoreTextBold = bold;
        return this;
    }


    /**
     * All four state entries, including the empty default state, use the same colour #25000000, so
     * the ripple tint never changes with state. The content layer is null, so only the ripple
     * itself is drawn.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Drawable createRippleDrawable() {
        // Ripple 的颜色
        int[][] stateList = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };
        int color = Color.parseColor("#25000000");
        int[] stateColorList = new int[]{color, color, color, Color.parseColor("#25000000")};
        ColorStateList colorStateList = new ColorStateList(stateList, stateColorList);


        float r = dp(2.5f);
        // 若 RippleDrawable 的 mask 是 null, 则整个 View 的范围都是点击范围, 这样造成的结果是, 即使圆角矩形也是有着矩形的点击范围
        // 因此在此处创建一个圆角矩形遮罩, 来限定 RippleDrawable 的点击范围
        float[] outRect = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape roundRectShape = new RoundRectShape(outRect, null, null);
        ShapeDrawable maskDrawable = new ShapeDrawable();
        maskDrawable.setShape(roundRectShape);
        // Only the mask's shape limits where the ripple draws, so its fill colour is not what
        // appears on screen.
        maskDrawable.getPaint().setColor(Color.parseColor("#000000"));
        maskDrawable.getPaint().setStyle(Paint.Style.FILL);

        // API>=21 时以 RippleDrawable 为点击特效
        return new RippleDrawable(colorStateList, null, maskDrawable);
    }

    /**
     * Called from onViewCreated each time the view is attached. It copies the stored fields onto
     * the views, so setters called before showing the alert take effect here.
     */
    void doInitial() {
        if (ResourcesCompat.isPortrait(getActivity())) {
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        }

        // 分割线先隐藏, 由滚动监听决定是否显示
        mTopLine.setVisibility(View.INVISIBLE);
        mBottomLine.setVisibility(View.INVISIBLE);

        // TextUtils.isEmpty is true for both null and "", and either one hides the title.
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        }
        else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
            mTitleView.setTextColor(mTitleColor);
        }

        // This runs before setMovementMethod. TextView.setTextIsSelectable also sets the movement
        // method, so swapping these lines changes which one ends up applied.
        mContentView.setTextIsSelectable(mContentIsSelectable);
        if (TextUtils.isEmpty(mContentText)) {
            mContentView.setVisibility(View.GONE);
        }
        else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(mContentColor);
            // Links in HTML content only respond to taps with LinkMovementMethod. Plain text
            // keeps the one its selectability gave it.
            if (mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The choice of HTML or plain text follows the flag passed to setContent. With HTML,
            // the link movement method set just above stays in effect.
            mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }

        // Each button is shown only when its text is non-empty. The empty checks are taken once
        // and then applied to each button.
        boolean positiveEmpty = TextUtils.isEmpty(mPositiveText);
        boolean negativeEmpty = TextUtils.isEmpty(mNegativeText);
        boolean ignoreEmpty = TextUtils.isEmpty(mIgnoreText);

        if (positiveEmpty) {
            mPositiveView.setVisibility(View.GONE);
        }
        else {
            mPositiveView.setVisibility(View.VISIBLE);
            mPositiveView.setText(mPositiveText);
            mPositiveView.setTextColor(mPositiveColor);
        }

        if (negativeEmpty) {
            mNegativeView.setVisibility(View.GONE);
        }
        else {
            mNegativeView.setVisibility(View.VISIBLE);
            mNegativeView.setText(mNegativeText);
            mNegativeView.setTextColor(mNegativeColor);
        }

        if (ignoreEmpty) {
            mIgnoreView.setVisibility(View.GONE);
        }
        else {
            mIgnoreView.setVisibility(View.VISIBLE);
            mIgnoreView.setText(mIgnoreText);
            mIgnoreView.setTextColor(mIgnoreColor);
        }

        // Boldness is set on the Paint through setFakeBoldText, not through a typeface. It applies
        // even to hidden buttons. Defaults are positive bold, negative and ignore regular.
        mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
        mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
        mIgnoreView.getPaint().setFakeBoldText(mIgnoreTextBold);


        // All four side containers are reset to GONE, so a reused root follows the current close
        // listener and orientation rather than its earlier state.
        mLeft.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
        mTop.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);

        // With a close listener, portrait shows the top spacer and the bottom close row, and
        // landscape shows the left spacer and the right close column. The matching 80dp spacer on
        // the other side keeps the card centred.
        if (mCloseListener != null) {
            if (ResourcesCompat.isPortrait(getActivity())) {
                mTop.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
            }
            else {
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
            }
        }

        // A 45-degree turn changes the plus drawn by ImageRotate into an X.
        mCloseView.setRotation(45);
        mCloseView1.setRotation(45);
    }

    /**
     * The width is a share of the window width: 88% in portrait, 62% in landscape, truncated to
     * int. For example, 1080px in portrait gives (int)950.4 = 950, and 1920px in landscape gives
     * (int)1190.4 = 1190.
     */
    int getAdjustWidth() {
        return (int) (ResourcesCompat.getWindowWidth() * (ResourcesCompat.isPortrait(getActivity()) ? 0.88f : 0.62f));
    }

    /**
     * Draws a plus sign over its background. The first 12dp segment is vertical at x = 24dp, from
     * y = 18dp to y = 30dp. The canvas is then turned 90 degrees about its centre and the same
     * segment is drawn again. For the 48dp view used here, that centre is (24dp, 24dp), the
     * segment's midpoint, so the two strokes cross there.
     */
    @SuppressLint("AppCompatCustomView")
    class ImageRotate extends ImageView {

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

            // The Paint is created on the first draw only and reused on later draws: dark grey,
            // 2dp wide, with round ends.
            if (null == mPaint) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(0xff333333);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(dp(2));
            }

            canvas.drawLine(dp(24), dp(18), dp(24), dp(30), mPaint);

            canvas.rotate(90, canvas.getWidth() / 2, canvas.getHeight() / 2);

            canvas.drawLine(dp(24), dp(18), dp(24), dp(30), mPaint);
        }
    }

    /**
     * Callback for the three positions the nested ScrollView reports: at the top, at the bottom,
     * or in between.
     */
    interface OverScrollListener {
        void onScrolledToTop();
        void onScrolledToBottom();
        void onScrollInCenter();
    }


    /**
     * A ScrollView that reports its vertical position to one listener after every scroll change.
     */
    class ScrollView extends android.widget.ScrollView {

        private OverScrollListener listener;
        private boolean isScrolledToTop = true;
        private boolean isScrolledToBottom = false;

        public ScrollView(Context context) {
            super(context);
        }

        public ScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Despite its name, this keeps only one listener, and each call replaces the one before.
         */
        public void addOnOverScrollListener(OverScrollListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) {
                // The top is checked first, so at scrollY 0 onScrolledToTop is always reported,
                // even if that is also the bottom.
                if (getScrollY() == 0) {
                    listener.onScrolledToTop();
                }
                else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == (getChildAt(0).getHeight())) {
                    listener.onScrolledToBottom();
                }
                else {
                    listener.onScrollInCenter();
                }
            }
        }
    }
}
