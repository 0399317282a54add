/*
 * Builds and drives a modal progress card with a title, a message, a thin horizontal bar, and a
 * row holding a percentage on the left and free text on the right. The constructor registers
 * createContentView as the content creator. That method builds the view tree, stores the views in
 * fields, then runs doInitial to copy the stored title, content, progress and information into
 * them. setTitle and setContent only store values. setProgress and setInformation store their
 * value and also push it straight to the views once those exist.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;

public class AlertProgress extends Alert {


    private TextView mTitleView;
    private String mTitleText;
    private int mTitleColor = Color.parseColor("#000000");

    private TextView mContentView;
    private String mContentText;
    private int mContentColor = Color.parseColor("#333333");
    private boolean mContentHtml = false;
    private boolean mContentIsSelectable = false;

    private ProgressBar mProgressBar;
    /**
     * Percentage on a 0 to 100 scale, kept so a value set before the views exist can still be
     * applied by doInitial.
     */
    private float mProgress = 0f;

    private TextView mLeftText;
    private TextView mRightText;
    /**
     * Kept for the same reason as mProgress; doInitial copies it into the right-hand label.
     */
    private String mInformation;

    public AlertProgress(final Context context) {
        super(context);

        // Both -1 values are LayoutParams.MATCH_PARENT.
        setLayout(-1, -1);
        // The tree is built only when this creator is invoked, so every view field below stays
        // null until then.
        setContentViewCreator(new ContentViewCreator() {
            @Override
            public View createView(Context context) {
                return createContentView(context);
            }
        });
    }

    private View createContentView(final Context context) {
        Resources resources = context.getResources();

        // Root
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root covers the area around the card, so this listener sees only taps
                // outside it.
                if (mBackPressedOnTouchOutsize) {
                    // Disabling the root first stops a second tap, made before the dialog is gone,
                    // from calling cancel() again.
                    v.setClickable(false);
                    cancel();
                }
            }
        });

        // Container
        Container container = new Container(context);
        // Making the card clickable consumes taps on it, so they never reach the root's
        // outside-tap listener.
        container.setClickable(true);
        container.setAdjustWidth(getAdjustWidth());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
        {
            container.setOrientation(LinearLayout.VERTICAL);
            LambdaGradientDrawable.create()
                    .setCornerRadius(Utils.dp(2.5f))
                    .setColor(Color.WHITE)
                    .into(container);
        }
        container.setLayoutParams(param);
        root.addView(container);
        container.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics()),
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, resources.getDisplayMetrics()));

        // Container - Title
        TextView textTitle = new TextView(context);
        param = new LinearLayout.LayoutParams(-1, -2);
        {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textTitle.setTextColor(Color.parseColor("#000000"));
            // Placeholder only: doInitial either replaces it with mTitleText and mTitleColor or
            // hides the view.
            textTitle.setText("温馨提示");
            textTitle.setTypeface(Typeface.DEFAULT_BOLD);

        }
        textTitle.setLayoutParams(param);
        container.addView(textTitle);
        textTitle.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()),
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0);

        // Container - Text Content
        TextView textContent = new TextView(context);
        param = new LinearLayout.LayoutParams(-1, -2);
        {
            textContent.setTextColor(Color.parseColor("#666666"));
            param.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Placeholder only: doInitial replaces the text and colour with mContentText and
            // mContentColor, or hides the view when the content is empty.
            textContent.setText("游戏正在更新");
        }
        textContent.setLayoutParams(param);
        container.addView(textContent);
        textContent.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()),
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()), 0);

        // Progress
        ProgressBar progress = new ProgressBar(context, null, android.R.style.Widget_DeviceDefault_Light_ProgressBar_Horizontal);
        // The bar is 3dp tall and inset 16dp on each side, lining up with the 16dp text padding
        // above.
        param = new LinearLayout.LayoutParams(-1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics()));
        {
            param.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            param.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            param.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        }
        progress.setLayoutParams(param);
        container.addView(progress);


        // Information
        LinearLayout panelInformation = new LinearLayout(context);
        param = new LinearLayout.LayoutParams(-1, -2);
        {
            param.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
        }
        panelInformation.setLayoutParams(param);
        container.addView(panelInformation);

        TextView leftText = new TextView(context);
        param = new LinearLayout.LayoutParams(-2, -2);
        {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            param.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            leftText.setTextColor(Color.parseColor("#bbbbbb"));
            // Placeholder; doInitial always overwrites it from mProgress.
            leftText.setText("50.0%");
        }
        leftText.setLayoutParams(param);
        panelInformation.addView(leftText);

        View dummy = new View(context);
        // A zero-width spacer with weight 1 takes all leftover width, pushing rightText against
        // the right edge.
        param = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, resources.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()));
        {
            param.weight = 1;
        }
        dummy.setLayoutParams(param);
        panelInformation.addView(dummy);

        TextView rightText = new TextView(context);
        param = new LinearLayout.LayoutParams(-2, -2);
        {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            param.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            rightText.setTextColor(Color.parseColor("#bbbbbb"));
            // Placeholder; doInitial sets it to mInformation, leaving it empty when that is null.
            rightText.setText("100M/200M");
        }
        rightText.setLayoutParams(param);
        panelInformation.addView(rightText);

        // Pale track colour first, then the fill colour.
        setColors(progress, 0xffebc9d5, 0xffff4081);

        // The fields are assigned only after the whole tree is built. Until then setProgress and
        // setInformation reach null views and end in their catch blocks.
        mProgressBar = progress;
        mLeftText = leftText;
        mRightText = rightText;

        mTitleView = textTitle;
        mContentView = textContent;

        // Must follow the field assignments above, because it dereferences all five stored views.
        doInitial();
        return root;
    }

    public AlertProgress setTitle(String title) {
        return setTitle(title, Color.parseColor("#000000"));
    }

    /**
     * Only stores the values. doInitial applies them once, so a call made after the content exists
     * does not change the shown title.
     */
    public AlertProgress setTitle(String title, int color) {
        mTitleText = title;
        mTitleColor = color;
        return this;
    }

    public AlertProgress setContent(String content) {
        return setContent(content, Color.parseColor("#333333"));
    }

    public AlertProgress setContent(String content, int color) {
        return setContent(content, color, false);
    }

    /**
     * When html is true, doInitial parses the text through Utils.fromHtml and makes its links
     * clickable.
     */
    public AlertProgress setContent(String content, int color, boolean html) {
        mContentText = content;
        mContentColor = color;
        mContentHtml = html;
        return this;
    }

    public AlertProgress setContentIsSelectable(boolean selectable) {
        mContentIsSelectable = selectable;
        return this;
    }

    /**
     * Safe to call before or after the content exists, because the value is always stored first.
     */
    public AlertProgress setProgress(float progress) {
        mProgress = progress;

        try {
            // For 37.456f the label reads "37.46%"; %c with '%' writes the literal percent sign.
            mLeftText.setText(String.format("%.2f%c", progress, '%'));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The cast truncates toward zero: 37.456f shows as 37 against the bar's max, which is
            // 100 by default for ProgressBar.
            mProgressBar.setProgress((int) mProgress);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return this;
    }

    public AlertProgress setProgress(float progress, long currentLength, long totalLength) {
        setProgress(progress);
        return this;
    }

    /**
     * Stores first, then updates the label; before the content exists the update fails here and
     * doInitial shows the stored text.
     */
    public AlertProgress setInformation(String info) {
        mInformation = info;

        try {
            mRightText.setText(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Called once from createContentView. A null or empty title or content hides its view instead
     * of leaving blank space.
     */
    private void doInitial() {
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
            mTitleView.setTextColor(mTitleColor);
        }

        // Applied whether or not the content is visible, and before the movement method below,
        // since it sets its own.
        mContentView.setTextIsSelectable(mContentIsSelectable);
        if (TextUtils.isEmpty(mContentText)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(mContentColor);
            // LinkMovementMethod makes links in the HTML clickable. Plain text keeps the method
            // its selectability gave it.
            if (mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            mContentView.setText(mContentHtml ? Utils.fromHtml(mContentText) : mContentText);
        }

        {
            // mProgress is on setProgress's 0-100 scale: 50f shows "50.00%".
            mLeftText.setText(String.format("%.2f%c", mProgress, '%'));
        }

        {
            mProgressBar.setProgress((int) mProgress);
        }

        {
            mRightText.setText(mInformation);
        }
    }

    /**
     * Replaces the bar's drawable with a three-layer drawable of rounded, solid-colour rectangles.
     */
    public void setColors(ProgressBar progressBar, int backgroundColor, int progressColor) {
        ClipDrawable d = new ClipDrawable(createDrawable(backgroundColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 10000 is the maximum level for ClipDrawable, so the whole track is drawn; at the default
        // level 0 it would be fully clipped.
        d.setLevel(10000);

        ClipDrawable progress = new ClipDrawable(createDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ProgressBar finds layers by these ids and sets the progress layer's level from its
        // value. At 37 of 100 the fill reveals 37% of its width from the left.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d, progress, progress});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Each call returns a new GradientDrawable, so the track and the fill never share state.
     */
    private Drawable createDrawable(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(Utils.dp(1));
        return background;
    }

    /**
     * The card takes 88% of the window width in portrait and 62% in landscape; for example, a 1080
     * px portrait window gives (int) 950.4 = 950.
     */
    int getAdjustWidth() {
        return (int) (Utils.getWindowWidth() * (Utils.isPortrait() ? 0.88f : 0.62f));
    }
}
