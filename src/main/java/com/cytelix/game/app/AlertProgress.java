package com.cytelix.game.app;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytelix.game.animation.AnimatorCreator;
import com.cytelix.game.animation.LambdaAnimator;
import com.cytelix.game.compat.HtmlCompat;
import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.drawable.LambdaGradientDrawable;

/**
 * Progress dialog with a title, a message, a thin horizontal bar and two captions under it. Values
 * given to the setters before the view exists are kept in fields and written to the views in
 * doInitial.
 */
public class AlertProgress extends Alert implements Internal.IViewCreator {

    private View mRootView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftText;
    private TextView mRightText;
    private ProgressBar mProgressBar;


    private float mAlpha = 0.5f;
    private String mTitleText;
    private int mTitleColor = Color.parseColor("#000000");
    private String mContentText;
    private int mContentColor = Color.parseColor("#333333");
    private boolean mContentHtml = false;
    private boolean mContentIsSelectable = false;

    private float mProgress = 0;
    private String mInformation;


    public AlertProgress() {
        setAlertInAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View viewBk, final Runnable end) {
                // Child 0 of the root is the white card, so only the card is revealed, not the
                // dimmed backdrop. end is run only from the end listener of the 150 ms animator.
                ViewGroup rootView = (ViewGroup) viewBk;
                View view = rootView.getChildAt(0);
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealInAnim(view))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                end.run();
                            }
                        }).start();
            }
        });
        // Mirror of the in-animation: the card is hidden with a 150 ms circular reveal, and end
        // runs after it finishes.
        setAlertOutAnimatorExecutor(new OnAlertAnimatorExecutor() {
            @Override
            public void executeAnimator(View viewBk, final Runnable end) {
                ViewGroup rootView = (ViewGroup) viewBk;
                View view = rootView.getChildAt(0);
                LambdaAnimator.with(AnimatorCreator.createLollipopCircularRevealOutAnim(view))
                        .setDuration(150)
                        .addEndListener(new LambdaAnimator.Listener() {
                            @Override
                            public void listen(Animator animator) {
                                end.run();
                            }
                        }).start();
            }
        });
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle).
     * <br>
     * 屏幕全屏
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }


    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to Activity.onStart of the containing Activity's lifecycle.
     * <br>
     * 黑色区域全屏
     */
    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to MATCH_PARENT both ways with a transparent background, so the
        // full-screen root view supplies the visible backdrop. The window dim amount also takes
        // mAlpha.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().setDimAmount(mAlpha);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * onCreate(Bundle) and onActivityCreated(Bundle).
     * <p/>
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. A View can have only one parent, so it is
        // detached from the old one first; otherwise adding it again would throw
        // IllegalStateException. An outside tap turned its clicks off, so they are turned on again.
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

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super, so the stored title, content and progress are already in the views
        // when super.onViewCreated runs. Requires createView to have filled the view fields.
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * This setter and the four below drop the listener without passing it to super and only return
     * this.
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
    public View createView(Context ctx) {
        final Resources resources = ctx.getResources();
        LinearLayout rootLayout = new LinearLayout(ctx);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The root paints its own dim layer from mAlpha. The default 0.5 gives alpha (int) 127.5 =
        // 127. mAlpha must be set before the view is created to change it here, and before onStart
        // for the window dim.
        rootLayout.setBackgroundColor(Color.argb((int) (mAlpha * 255), 0x00, 0x00, 0x00));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing clickable stops a second tap from cancelling again while the dismiss
                // animation runs.
                if (mCanceledOnTouchOutside) {
                    v.setClickable(false);
                    onCancel(getDialog());
                    dismiss();
                }
            }
        });


        Internal.InternalView dialogLayout = new Internal.InternalView(ctx);
        // Clickable so that taps inside the card are consumed here and never reach the root's
        // cancel listener.
        dialogLayout.setClickable(true);
        // The width comes from getAdjustWidth. InternalView forces it exactly and overrides the
        // MATCH_PARENT in the layout params.
        dialogLayout.setAdjustWidth(getAdjustWidth());
        LinearLayout.LayoutParams dialogLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        LambdaGradientDrawable
                .create()
                .setCornerRadius(ResourcesCompat.dp(2.5f))
                .setColor(Color.WHITE)
                .into(dialogLayout);
        dialogLayout.setLayoutParams(dialogLayoutParam);
        rootLayout.addView(dialogLayout);
        dialogLayout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, resources.getDisplayMetrics()));


        TextView titleView = new TextView(ctx);
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#000000"));
        // These initial texts, and the captions below, are replaced or hidden in doInitial.
        titleView.setText("温馨提示");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLayoutParams(titleViewParams);
        dialogLayout.addView(titleView);
        titleView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0);


        TextView contentView = new TextView(ctx);
        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentViewParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setText("游戏正在更新");
        contentView.setLayoutParams(contentViewParams);
        dialogLayout.addView(contentView);
        contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0);

        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.style.Widget_DeviceDefault_Light_ProgressBar_Horizontal);

        LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics()));
        progressBarParam.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        progressBarParam.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        progressBarParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        progressBar.setLayoutParams(progressBarParam);
        dialogLayout.addView(progressBar);


        LinearLayout progressInfoLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams progressInfoLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressInfoLayoutParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
        progressInfoLayout.setLayoutParams(progressInfoLayoutParam);
        dialogLayout.addView(progressInfoLayout);

        TextView leftText = new TextView(ctx);
        LinearLayout.LayoutParams leftTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        leftTextParam.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        leftText.setTextColor(Color.parseColor("#bbbbbb"));
        leftText.setText("50.0%");
        leftText.setLayoutParams(leftTextParam);
        progressInfoLayout.addView(leftText);

        // A zero-width spacer with weight 1 takes all remaining width and pushes rightText to the
        // right edge.
        View mid = new View(ctx);
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, resources.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()));
        midParams.weight = 1;
        mid.setLayoutParams(midParams);
        progressInfoLayout.addView(mid);

        TextView rightText = new TextView(ctx);
        LinearLayout.LayoutParams rightTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightTextParam.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        rightText.setTextColor(Color.parseColor("#bbbbbb"));
        rightText.setText("100M/200M");
        rightText.setLayoutParams(rightTextParam);
        progressInfoLayout.addView(rightText);

        // The track color is 0xffebc9d5 and the progress color is 0xffff4081.
        setColors(progressBar, 0xffebc9d5, 0xffff4081);
        mProgressBar = progressBar;
        mLeftText = leftText;
        mRightText = rightText;

        mTitleView = titleView;
        mContentView = contentView;


        return rootLayout;
    }

    public AlertProgress setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public AlertProgress setTitle(String title) {
        return setTitle(title, Color.parseColor("#000000"));
    }

    public AlertProgress setTitle(String title, int color) {
        mTitleText = title;
        mTitleColor = color;
        return this;
    }

    public AlertProgress setContent(String contentText) {
        return setContent(contentText, Color.parseColor("#333333"));
    }

    public AlertProgress setContent(String contentText, int contentColor) {
        return setContent(contentText, contentColor, false);
    }

    public AlertProgress setContent(String contentText, int contentColor, boolean contentHtml) {
        mContentText = contentText;
        mContentColor = contentColor;
        mContentHtml = contentHtml;
        return this;
    }

    public AlertProgress setContentIsSelectable(boolean contentIsSelectable) {
        mContentIsSelectable = contentIsSelectable;
        return this;
    }

    /**
     * 设置下载百分比进度
     *
     * @param percentageProgress 下载进度，百分比
     */
    public AlertProgress setProgress(float percentageProgress) {
        // Takes a percentage in 0..100, not a fraction. For example, 42.5 shows "42.50%" and sets
        // the bar to 42, because the cast truncates and the bar's default maximum is 100.
        mProgress = percentageProgress;
        // Before createView runs, the view fields are null. The exception is caught and printed,
        // and the value is only kept in mProgress.
        try {
            mLeftText.setText(String.format("%.2f%c", percentageProgress, '%'));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mProgressBar.setProgress((int) mProgress);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置下载百分比进度 以及 当前下载进度
     *
     * @param percentageProgress 下载进度，百分比
     * @param currentLength      当前已经下载的长度
     * @param totalLength        文件总长度
     */
    public AlertProgress setProgress(float percentageProgress, long currentLength, long totalLength) {
        // currentLength and totalLength are not used; only the percentage is applied.
        setProgress(percentageProgress);
        return this;
    }

    public AlertProgress setInformation(String information) {
        mInformation = information;
        // As in setProgress, before the view exists only mInformation is stored.
        try {
            mRightText.setText(information);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    private void doInitial() {
        // A null or empty title hides the title row entirely. Content below follows the same rule.
        if (TextUtils.isEmpty(mTitleText)) {
            this.mTitleView.setVisibility(View.GONE);
        } else {
            this.mTitleView.setVisibility(View.VISIBLE);
            this.mTitleView.setText(mTitleText);
            this.mTitleView.setTextColor(mTitleColor);
        }
        // This is applied even when the content view is hidden, and before the movement method
        // below, since it sets its own.
        this.mContentView.setTextIsSelectable(mContentIsSelectable);
        if (TextUtils.isEmpty(mContentText)) {
            this.mContentView.setVisibility(View.GONE);
        } else {
            this.mContentView.setVisibility(View.VISIBLE);
            this.mContentView.setTextColor(mContentColor);
            // HTML content gets LinkMovementMethod so its links respond to taps. Plain text keeps
            // the method its selectability gave it.
            if (mContentHtml) this.mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            this.mContentView.setText(mContentHtml ? HtmlCompat.fromHtml(mContentText) : mContentText);
        }
        // mProgress is already a percentage (see setProgress).
        this.mLeftText.setText(String.format("%.2f%c", mProgress, '%'));
        this.mProgressBar.setProgress((int) mProgress);
        // A null mInformation leaves the right caption empty.
        this.mRightText.setText(mInformation);

    }

    /**
     * ClipDrawable levels run from 0 to 10000. The background is clipped at 10000, so it always
     * shows at full width, while ProgressBar sets the levels of the layers found by the ids below.
     */
    public void setColors(ProgressBar progressbar, int backgroundColor, int foregroundColor) {
        ClipDrawable bg = new ClipDrawable(
                createDrawable(backgroundColor),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        bg.setLevel(10000);

        ClipDrawable fg = new ClipDrawable(
                createDrawable(foregroundColor),
                Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        Drawable[] progressDrawables = {bg, fg, fg};
        LayerDrawable layerDrawable = new LayerDrawable(progressDrawables);
        layerDrawable.setId(0, android.R.id.background);// 底色或背景

        // 第二关键（二要素）
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        // 主要进度（一要素），也就是最终的效果，应该放置到最后
        layerDrawable.setId(2, android.R.id.progress);

        progressbar.setProgressDrawable(layerDrawable);
    }

    private Drawable createDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(ResourcesCompat.dp(1));
        return gradientDrawable;
    }

    /**
     * Card width as a share of the window width: 88% in portrait, 62% in landscape. For a 1080 px
     * portrait window, (int) (0.88 * 1080) = 950.
     */
    int getAdjustWidth() {
        float ratio;
        if (ResourcesCompat.isPortrait(getActivity())) {
            ratio = 0.88f;
        } else {
            ratio = 0.62f;
        }
        return (int) (ratio * ResourcesCompat.getWindowWidth());
    }

}
