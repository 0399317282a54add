/*
 * Builds and runs a modal text-input dialog on top of Alert: a rounded panel with a title, a
 * one-line message, an EditText and a two-button row. Setters only store values in fields.
 * createView builds the view tree once and keeps references to its parts; onCreateView reuses that
 * tree; onViewCreated calls doInitial, which copies the stored values onto the views; onStart then
 * sizes and dims the window. The constructor installs 150 ms enter and exit animators and a dialog
 * factory. When the enter animation ends, the soft keyboard is shown for the EditText.
 */
package com.cytelix.game.app;

import android.animation.Animator;
import android.app.Dialog;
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
 * Implements IViewCreator through createView, which onCreateView calls only while no root view is
 * cached.
 */
public class AlertInput extends Alert implements Internal.IViewCreator
{

    /**
     * Lets callers supply their own input field. The parent passed in is the scrolling content
     * column. createView does not add the returned field to that column and skips all default
     * styling and the hint for it; only a null return falls back to the built-in field.
     */
    public interface EditTextCreator
    {
        /**
         * Returning null makes createView build its default bordered EditText instead.
         */
        EditText createEditText(Context context, LinearLayout parent);
    }

	/**
	 * Passed to Window.setDimAmount in onStart, so it behaves as a 0 to 1 dim level behind the
	 * dialog.
	 */
	private float mAlpha = 0.5f;
    private int mTitleColor = Color.parseColor("#000000");
    private int mContentColor = Color.parseColor("#333333");
    /**
     * When true, doInitial parses the content text as HTML and turns on link handling.
     */
    private boolean mContentHtml = false;
    /**
     * Applied to the message view on every doInitial, including when the message is hidden.
     */
    private boolean mContentIsSelectable = true;
    private Alert.OnAlertClickListener mPositiveListener;
    private String mPositiveText = "确定";
    private int mPositiveColor = Color.parseColor("#3478f6");
    private Alert.OnAlertClickListener mNegativeListener;
    private String mNegativeText = "取消";
    private int mNegativeColor = Color.parseColor("#3478f6");

    /**
     * Null or empty hides the title view in doInitial, rather than showing the placeholder text
     * set in createView.
     */
    private String mTitleText;
    private String mContentText;

    /**
     * Cached after the first createView so later onCreateView calls return the same tree; the view
     * references below stay valid for as long as it is cached.
     */
    private View mRootView;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mPositiveView;
    private TextView mNegativeView;
    /**
     * Only the vertical divider between the two buttons; the horizontal separator above the button
     * row is not kept, so it is always shown.
     */
    private View mLine;
    /**
     * Checked when the enter animation ends, not when the dialog is created, so changing it before
     * show takes effect.
     */
    private boolean mShowSoftInputManager = true;
    private boolean mPositiveTextBold = true;
    private boolean mNegativeTextBold = false;

    /**
     * Either the creator's field or the built-in one, assigned at the end of createView; it stays
     * null until the view has been built.
     */
    private EditText mEditText;
    /**
     * Read only inside createView, so it must be set before the view is first built.
     */
    private EditTextCreator mEditTextCreator;
    /**
     * Copied onto the built-in field once in createView, so later changes do not reach an already
     * built view.
     */
    private String mHint="";

    /**
     * Registers animators and the dialog factory at construction, so every instance shares this
     * behaviour before any caller setters run.
     */
    public AlertInput()
    {
        // The decor view's first child is the dialog content. It is revealed with a circular
        // animation, with an alpha fade-in supplied as the alternative animator the helper can
        // build instead.
        setAlertInAnimatorExecutor(new Alert.OnAlertAnimatorExecutor()
        {
            @Override
            public void executeAnimator(final View decorView, final Runnable callback)
            {
                final ViewGroup viewGroup = (ViewGroup)decorView ;
                Animator animator = AnimatorCreator.createLollipopCircularRevealInAnim(viewGroup.getChildAt(0), new AnimatorCreator.UnderLollipopAnimatorCreator()
                {
                    @Override
                    public Animator create()
                    {
                        return AnimatorCreator.createAlphaInAnim(viewGroup.getChildAt(0));
                    }
                });
                LambdaAnimator.with(animator)
                        .setDuration(150L)
                        .addEndListener(new LambdaAnimator.Listener()
                        {
                            @Override
                            public void listen(Animator animator)
                            {
                                callback.run();
                                // Showing the keyboard only after the animation and its callback
                                // keeps it from appearing before the dialog content is visible.
                                if (mShowSoftInputManager){
                                    showSoftInputDialog(mEditText);
                                }
                            }
                        })
                        .start();
            }
        });
        // Mirrors the enter animator with a circular hide or alpha fade-out of the same child.
        // Only the completion callback runs here; no keyboard handling is done.
        setAlertOutAnimatorExecutor(new Alert.OnAlertAnimatorExecutor()
        {
            @Override
            public void executeAnimator(final View decorView, final Runnable callback)
            {
                final ViewGroup viewGroup = (ViewGroup)decorView ;
                Animator animator = AnimatorCreator.createLollipopCircularRevealOutAnim(viewGroup.getChildAt(0), new AnimatorCreator.UnderLollipopAnimatorCreator()
                {
                    @Override
                    public Animator create()
                    {
                        return AnimatorCreator.createAlphaOutAnim(viewGroup.getChildAt(0));
                    }
                });
                LambdaAnimator.with(animator)
                        .setDuration(150L)
                        .addEndListener(new LambdaAnimator.Listener()
                        {
                            @Override
                            public void listen(Animator animator)
                            {
                                callback.run();
                            }
                        })
                        .start();
            }
        });
        // Calls the super version on purpose: this class overrides setOnAlertCreateDialogListener
        // as a no-op, so calling it without super would discard the factory.
        super.setOnAlertCreateDialogListener(new Alert.OnAlertCreateDialogListener()
        {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState, Alert alert)
            {
                // Every instance therefore gets an InputDialog bound to the hosting activity.
                return new InputDialog(alert.getActivity());
            }
        });
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super so the frameless style with the platform Theme_Dialog takes effect
        // before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    public void onStart()
    {
        super.onStart();
        // Both the dialog and its window can be null, for example before the dialog exists, so the
        // window settings are skipped in that case.
        if(getDialog() != null) {
            if(getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(mAlpha);
                // Wrap-content sizing lets the 28 dp padded container and the panel's own layout
                // decide the size.
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent window background leaves only the panel's rounded grey drawable
                // visible, so its 12 dp corners are not covered by a square frame.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A View can have only one parent, and re-adding a cached tree that is still attached
        // would throw, so it is detached from its old parent first.
        if(mRootView != null) {
            if(mRootView.getParent() != null) {
                ((ViewGroup)mRootView.getParent()).removeView(mRootView);
            }
        } else {
            mRootView = createView(getActivity());
        }
        return mRootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Runs before super, so the stored title, content and button settings are on the views
        // before the base class handles the new view. Because this happens on every creation,
        // setter changes made between shows take effect, except the hint and the creator.
        doInitial();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This listener setter and the four after it accept nothing and return this, so callers cannot
     * replace the base class hooks this dialog depends on.
     */
    @Override
    public Alert setOnAlertCreateListener(OnAlertCreateListener listener)
    {
        return this ;
    }

    @Override
    public Alert setOnAlertStartListener(OnAlertStartListener listener)
    {
        return this ;
    }

    @Override
    public Alert setOnAlertCreateDialogListener(OnAlertCreateDialogListener listener)
    {
        return this ;
    }

    @Override
    public Alert setOnAlertCreateViewListener(OnAlertCreateViewListener listener)
    {
        return this ;
    }

    @Override
    public Alert setOnAlertViewCreatedListener(OnAlertViewCreatedListener listener)
    {
        return this ;
    }

    @Override
    public View createView(Context ctx)
    {
        LinearLayout container = new LinearLayout(ctx) ;
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // The 28 dp top and bottom padding keeps the panel clear of the window edges.
        container.setPadding(0, ResourcesCompat.dp(28f), 0, ResourcesCompat.dp(28f));

        LinearLayout dialog = new LinearLayout(ctx) ;
        LinearLayout.LayoutParams dialogLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOrientation(LinearLayout.VERTICAL);
        // The panel's own fill and 12 dp corners give the visible card, since onStart makes the
        // window background transparent.
        LambdaGradientDrawable.create()
                .setColor(Color.parseColor("#f1f2f3"))
                .setCornerRadius(ResourcesCompat.dp(12f))
                .into(dialog);
        dialog.setLayoutParams(dialogLp);
        container.addView(dialog);

        dialog.setPadding(0, ResourcesCompat.dp(18f), 0, 0);

        TextView title = new TextView(ctx);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setTextColor(Color.parseColor("#000000"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        // Placeholder only; doInitial always replaces it or hides the title.
        title.setText("提示");
        title.setLayoutParams(titleLp);
        dialog.addView(title);

        title.setPadding(ResourcesCompat.dp(16f), ResourcesCompat.dp(6f), ResourcesCompat.dp(16f), 0);

        ScrollView scroll = new ScrollView(ctx) ;
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        scrollLp.weight = 1.0f ;
        scroll.setLayoutParams(scrollLp);
        dialog.addView(scroll);

        LinearLayout content = new LinearLayout(ctx) ;
        // FrameLayout params are used because ScrollView lays out its single child as a
        // FrameLayout does.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(contentLp);
        scroll.addView(content);

        TextView message = new TextView(ctx) ;
        LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        message.setGravity(Gravity.CENTER);
        // Placeholder text that doInitial overwrites or hides; single-line mode means a long
        // message is cut to one line.
        message.setText("请输入密码");
        message.setSingleLine(true);
        message.setMaxLines(1);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(Color.parseColor("#333333"));
        message.setLayoutParams(messageLp);
        content.addView(message);

        message.setPadding(ResourcesCompat.dp(16f), ResourcesCompat.dp(6f), ResourcesCompat.dp(16f), 0);

        EditText editText = null;
        EditTextCreator editTextCreator = this.mEditTextCreator;
        // The creator receives the content column as its parent, so it can add its field there
        // itself.
        if (editTextCreator != null)
            editText = editTextCreator.createEditText(ctx, content);

        // Fallback used both when no creator is set and when the creator returns null.
        if (editText == null){
            editText = new EditText(ctx);
            LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourcesCompat.dp(32f));
            LambdaGradientDrawable.create()
                    .setColor(Color.WHITE)
                    .setStroke(1, Color.parseColor("#c0c0c0"))
                    .into(editText);
            editTextLp.leftMargin  = ResourcesCompat.dp(16f);
            editTextLp.rightMargin = ResourcesCompat.dp(16f);
            editText.setMinHeight(ResourcesCompat.dp(32f));
            editTextLp.topMargin = ResourcesCompat.dp(16f);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setTextColor(Color.parseColor("#555555"));
            editText.setText("");
            editText.setSingleLine(true);
            editText.setLayoutParams(editTextLp);
            content.addView(editText);
            editText.setPadding(ResourcesCompat.dp(6f), 0, ResourcesCompat.dp(6f), 0);
            // IME_ACTION_DONE with single-line mode shows a Done key instead of inserting new
            // lines.
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setHint(mHint);
        }


        // The 0.5 dp separator with a 24 dp top margin divides the content from the buttons; its
        // top margin is the only space below the input field.
        View separator = new View(ctx) ;
        LinearLayout.LayoutParams separatorLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourcesCompat.dp(0.5f));
        separatorLp.topMargin = ResourcesCompat.dp(24f);
        separator.setBackgroundColor(Color.parseColor("#dddddd"));
        separator.setLayoutParams(separatorLp);
        dialog.addView(separator);

        LinearLayout bottom = new LinearLayout(ctx) ;
        LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourcesCompat.dp(40f));
        bottom.setLayoutParams(bottomLp);
        dialog.addView(bottom);

        // The negative button is added first, so it sits on the left; weight 1 on both buttons
        // splits the row evenly around the divider.
        TextView negative = new TextView(ctx) ;
        LinearLayout.LayoutParams negativeLp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        negative.setTextColor(Color.parseColor("#3478f6"));
        negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        negative.setText("取消");
        negative.setGravity(Gravity.CENTER);
        negativeLp.weight = 1.0F ;
        negative.setLayoutParams(negativeLp);
        bottom.addView(negative);

        // This divider is what mLine refers to; doInitial hides it when only one button is shown.
        View line = new View(ctx) ;
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                ResourcesCompat.dp(0.5f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        line.setLayoutParams(lineLp);
        bottom.addView(line);

        TextView positive = new TextView(ctx) ;
        LinearLayout.LayoutParams positiveLp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        positive.setTextColor(Color.parseColor("#3478f6"));
        positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        positive.setText("确定");
        positive.setGravity(Gravity.CENTER);
        positiveLp.weight = 1.0F ;
        positive.setLayoutParams(positiveLp);
        bottom.addView(positive);

        this.mTitleView = title;
        this.mContentView = message;
        this.mPositiveView = positive;
        this.mNegativeView = negative;
        this.mNegativeView.setClickable(true);
        // TextViews do not take clicks by default, so both buttons are made clickable before their
        // listeners are attached.
        this.mPositiveView.setClickable(true);

        this.mNegativeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mNegativeListener != null) {
                    mNegativeListener.onClick(v, AlertInput.this);
                }
                // Dismissal always follows the listener, so a listener cannot keep the dialog
                // open, for example to reject a wrong input.
                dismiss();
            }
        });
        this.mPositiveView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mPositiveListener != null) {
                    mPositiveListener.onClick(v, AlertInput.this);
                }
                dismiss();
            }
        });
        this.mLine = line;
        // Kept so getEditText and the keyboard step in the enter animator can reach whichever
        // field was chosen.
        this.mEditText = editText;

        return container ;
    }

    /**
     * Has no effect on an already started window; onStart reads it when the dialog starts.
     */
    public AlertInput setAlpha(float alpha)
    {
        this.mAlpha = alpha ;
        return this ;
    }

    /**
     * Also resets the colour to black, so a colour set earlier is lost.
     */
    public AlertInput setTitle(String text)
    {
        return this.setTitle(text, Color.parseColor("#000000"));
    }

    public AlertInput setTitle(String text, int color)
    {
        this.mTitleText = text ;
        this.mTitleColor = color ;
        return this ;
    }

    /**
     * Resets the colour to #333333 and turns HTML off; calling this after the three-argument form
     * discards both.
     */
    public AlertInput setContent(String text)
    {
        return this.setContent(text, Color.parseColor("#333333"));
    }

    public AlertInput setContent(String text, int color)
    {
        return this.setContent(text, color, false);
    }

    /**
     * The text is only stored here; doInitial parses it when html is true.
     */
    public AlertInput setContent(String text, int color, boolean html)
    {
        this.mContentText = text ;
        this.mContentColor = color ;
        this.mContentHtml = html ;
        return this ;
    }

    public AlertInput setContentIsSelectable(boolean contentIsSelectable)
    {
        this.mContentIsSelectable = contentIsSelectable ;
        return this ;
    }

    /**
     * Resets the colour to the default blue.
     */
    public AlertInput setPositiveButton(String text, OnAlertClickListener listener)
    {
        return this.setPositiveButton(text, Color.parseColor("#3478f6"), listener);
    }

    /**
     * Clears any listener set earlier, so the button only dismisses.
     */
    public AlertInput setPositiveButton(String text, int color)
    {
        return this.setPositiveButton(text, color, null);
    }

    public AlertInput setPositiveButton(String text, int color, OnAlertClickListener listener)
    {
        this.mPositiveText = text ;
        this.mPositiveColor = color ;
        this.mPositiveListener = listener ;
        return this ;
    }

    /**
     * Clears any listener set earlier, so the button only dismisses.
     */
    public AlertInput setNegativeButton(String text, int color)
    {
        return this.setNegativeButton(text, color, null);
    }

    /**
     * Resets the colour to the default blue.
     */
    public AlertInput setNegativeButton(String text, OnAlertClickListener listener)
    {
        return this.setNegativeButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertInput setNegativeButton(String text, int color, OnAlertClickListener listener)
    {
        this.mNegativeText = text ;
        this.mNegativeColor = color ;
        this.mNegativeListener = listener ;
        return this ;
    }

    public AlertInput setNegativeTextBold(boolean boldText)
    {
        this.mNegativeTextBold = boldText ;
        return this;
    }

    public AlertInput setPositiveTextBold(boolean boldText)
    {
        this.mPositiveTextBold = boldText ;
        return this;
    }

    /**
     * Takes effect only if called before the view is first built, because createView runs once per
     * instance.
     */
    public AlertInput setEditTextCreator(EditTextCreator editTextCreator) {
        this.mEditTextCreator = editTextCreator;
        return this;
    }

    /**
     * Passing false leaves the keyboard closed after the enter animation, which fits a custom
     * field that does not need typing.
     */
    public AlertInput setShowSoftInputManager(boolean showSoftInputManager)
    {
        mShowSoftInputManager = showSoftInputManager;
        return this;
    }

    /**
     * Returns null until createView has run; after that it returns the creator's field or the
     * built-in one.
     */
    public EditText getEditText() {
        return this.mEditText;
    }

    /**
     * Portrait uses 72% of the window width, landscape 78% of the window height; with a 1080 px
     * wide portrait window this gives (int)(777.6) = 777.
     */
    int getAdjustWidth()
    {
        if(ResourcesCompat.isPortrait(getActivity())) {
            return (int)(ResourcesCompat.getWindowWidth() * 0.72f);
        } else {
            return (int)(ResourcesCompat.getWindowHeight() * 0.78f);
        }
    }

    /**
     * Copies every stored setting onto the views built by createView, so it must run after
     * createView and not before; it assumes the cached view references are set.
     */
    void doInitial()
    {
        // TextUtils.isEmpty treats null and "" the same, so an unset title is hidden rather than
        // showing the placeholder.
        if(TextUtils.isEmpty(mTitleText)) {
            this.mTitleView.setVisibility(View.GONE);
        } else {
            this.mTitleView.setVisibility(View.VISIBLE);
            this.mTitleView.setText(mTitleText);
            this.mTitleView.setTextColor(this.mTitleColor);
        }
        // This is applied even when the content view is hidden, and before the movement method
        // below, since it sets its own.
        this.mContentView.setTextIsSelectable(this.mContentIsSelectable);
        if (TextUtils.isEmpty(mContentText)) {
            this.mContentView.setVisibility(View.GONE);
        } else {
            this.mContentView.setVisibility(View.VISIBLE);
            this.mContentView.setTextColor(this.mContentColor);
            // LinkMovementMethod is set only for HTML content, so links in it respond to taps.
            // Plain text keeps the movement method its selectability gave it.
            if (this.mContentHtml) this.mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            this.mContentView.setText(this.mContentHtml ? HtmlCompat.fromHtml(this.mContentText) : this.mContentText);
        }
        // A null or empty button text hides that button; both can be hidden, which leaves an empty
        // 40 dp row.
        boolean positiveEmpty = TextUtils.isEmpty(this.mPositiveText);
        boolean negativeEmpty = TextUtils.isEmpty(this.mNegativeText);
        if(positiveEmpty) {
            this.mPositiveView.setVisibility(View.GONE);
        } else {
            this.mPositiveView.setVisibility(View.VISIBLE);
            this.mPositiveView.setText(this.mPositiveText);
            this.mPositiveView.setTextColor(this.mPositiveColor);
        }
        if(negativeEmpty) {
            this.mNegativeView.setVisibility(View.GONE);
        } else {
            this.mNegativeView.setVisibility(View.VISIBLE);
            this.mNegativeView.setText(this.mNegativeText);
            this.mNegativeView.setTextColor(this.mNegativeColor);
        }
        // With one button, it spans the whole row, so its pressed background rounds both bottom
        // corners to match the panel. Both buttons get this background, since the hidden one is
        // not seen anyway.
        if(positiveEmpty || negativeEmpty) {
            this.mLine.setVisibility(View.GONE);
            setBackground(this.mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
            setBackground(this.mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
        } else {
            this.mLine.setVisibility(View.VISIBLE);
            // The negative button sits on the left and rounds bottom-left; the positive one on
            // the right rounds bottom-right.
            setBackground(this.mNegativeView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12)}));
            setBackground(this.mPositiveView, createDrawable(0x15000000, new float[]{0, 0, 0, 0, ResourcesCompat.dp(12), ResourcesCompat.dp(12), 0, 0}));
        }
        // Fake bold uses the paint, so it emboldens text drawn with the existing typeface instead
        // of swapping the typeface.
        this.mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
        this.mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
    }

    /**
     * The corner array uses GradientDrawable's order of x and y radius pairs for top-left,
     * top-right, bottom-right and bottom-left. Only the pressed state has a drawable, so the
     * button has no background fill until touched; 0x15000000 is black at alpha 0x15.
     */
    private Drawable createDrawable(int color, float[] corners)
    {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(color);
        pressedDrawable.setCornerRadii(corners);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return stateListDrawable;
    }

    /**
     * View.setBackground exists from API 16 (JELLY_BEAN); older platforms need the deprecated
     * setBackgroundDrawable, hence the suppressed warning.
     */
    @SuppressWarnings("deprecation")
    private void setBackground(View view, Drawable drawable)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Reaches only the built-in field, and only if set before createView runs.
     */
    public AlertInput setHint(String hint) {
        mHint = hint;
        return this;
    }
}
