/*
 * Builds a full-window alert dialog on top of Alert. Fluent setters store the title, message,
 * three buttons, colours, bold flags and listeners in fields. A ContentViewCreator registered in
 * the constructor later calls createContentView, which builds the view tree in code and ends with
 * doInitial copying those fields onto the views. A white rounded card sits in the middle holding
 * the title, a divider, a scrolling message, a second divider and a button row; round close
 * buttons sit in 80dp strips below the card in portrait or to its right in landscape. The inner
 * ScrollView reports top, bottom and middle positions so the dividers show only where content is
 * clipped, and the inner CloseView draws its own cross.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;
import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaStateListDrawable;
import com.cytelix.game.plugin.channel.selfgame.common.drawable.LamdbaDrawable;

/**
 * Setters return this so calls can be chained. The stored text, colours and flags are read only in
 * doInitial, so they reach the views only if set before the content view is built; the listeners
 * are read by the click handlers at click time instead.
 */
public class AlertAnd extends Alert {
    /**
     * Dividers above and below the scrolling message; doInitial hides both and the scroll listener
     * then shows the one on the side where content is clipped.
     */
    private View mTopLine;
    private View mBottomLine;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mPositiveView;
    private TextView mNegativeView;
    private TextView mIgnoreView;
    /**
     * mCloseView sits in the right column used in landscape and mCloseView1 in the bottom strip
     * used in portrait; both report to mCloseListener.
     */
    private ImageView mCloseView;
    private ImageView mCloseView1;
    private String     mTitleText;
    private int        mTitleColor        = Color.parseColor("#000000");
    private String     mContentText;
    private int        mContentColor      = Color.parseColor("#333333");
    private boolean    mContentHtml       = false;
    private boolean    mContentIsSelectable = true;
    private String     mPositiveText      = "确定";
    private int        mPositiveColor     = Color.parseColor("#3478f6");
    private String     mNegativeText      = "取消";
    private int        mNegativeColor     = Color.parseColor("#3478f6");
    /**
     * Empty by default, so the ignore button stays hidden unless setIgnoreButton gives it
     * non-empty text.
     */
    private String     mIgnoreText        = "";
    private int        mIgnoreColor       = Color.parseColor("#3478f6");
    /**
     * Only the positive button is bold by default; doInitial applies these flags as fake bold on
     * each button's Paint.
     */
    private boolean    mNegativeTextBold  = false;
    private boolean    mPositiveTextBold  = true;
    private boolean    mIgnoreTextBold    = false;

    /**
     * Each may be null; every click handler checks first, so a button with text but no listener is
     * shown yet does nothing when tapped.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mIgnoreListener;

    /**
     * Margin views around the card: mTop and mBottom are 80dp strips above and below it, mLeft and
     * mRight are 80dp columns beside it; doInitial shows one pair or neither, depending on
     * orientation and whether a close listener is set.
     */
    private View mLeft,mRight,mTop,mBottom;

    /**
     * A non-null close listener is the only thing that makes the close buttons' strips or columns
     * visible.
     */
    private DialogInterface.OnClickListener mCloseListener;
    /**
     * The view tree is not built here: the creator handed to the base class defers
     * createContentView until a view is requested, and setters only reach the views if they run
     * before that.
     */
    public AlertAnd(Context context) {
        super(context);
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setContentViewCreator(new ContentViewCreator() {
            @Override
            public View createView(Context context) {
                return createContentView(context);
            }
        });
    }

    /**
     * Resets the colour to black, so calling this after the two-argument form drops the earlier
     * colour.
     */
    public AlertAnd setTitle(String text) {
        return setTitle(text, Color.parseColor("#000000"));
    }

    public AlertAnd setTitle(String text, int textColor) {
        this.mTitleText   = text;
        this.mTitleColor  = textColor;
        return this;
    }

    /**
     * Uses #333333 and plain text, so a later call here turns HTML parsing off again.
     */
    public AlertAnd setContent(String text) {
        return setContent(text, Color.parseColor("#333333"));
    }

    public AlertAnd setContent(String text, int textColor) {
        return setContent(text, textColor, false);
    }

    /**
     * With fromHtml true, doInitial parses the text through Utils.fromHtml and makes links
     * clickable.
     */
    public AlertAnd setContent(String text, int textColor, boolean fromHtml) {
        this.mContentText  = text;
        this.mContentColor = textColor;
        this.mContentHtml  = fromHtml;
        return this;
    }

    /**
     * Defaults to true, so the user can select and copy the message unless this is turned off.
     */
    public AlertAnd setContentIsSelectable(boolean selectable) {
        this.mContentIsSelectable = selectable;
        return this;
    }

    /**
     * Null or empty text hides the button, because doInitial tests it with TextUtils.isEmpty.
     */
    public AlertAnd setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertAnd setPositiveButton(String text,int textColor, DialogInterface.OnClickListener listener) {
        this.mPositiveText    = text;
        this.mPositiveColor   = textColor;
        this.mPositiveListener = listener;
        return this;
    }

    /**
     * Same rules as the positive button; this button sits just left of the positive one.
     */
    public AlertAnd setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertAnd setNegativeButton(String text,int textColor, DialogInterface.OnClickListener listener) {
        this.mNegativeText     = text;
        this.mNegativeColor    = textColor;
        this.mNegativeListener = listener;
        return this;
    }

    /**
     * Non-empty text is what makes the ignore button appear; it sits alone at the left end of the
     * button row.
     */
    public AlertAnd setIgnoreButton(String text, DialogInterface.OnClickListener listener) {
        return setIgnoreButton(text, Color.parseColor("#3478f6"), listener);
    }

    public AlertAnd setIgnoreButton(String text,int textColor, DialogInterface.OnClickListener listener) {
        this.mIgnoreText     = text;
        this.mIgnoreColor    = textColor;
        this.mIgnoreListener = listener;
        return this;
    }

    public AlertAnd setNegativeTextBold(boolean bold) {
        this.mNegativeTextBold = bold;
        return this;
    }

    public AlertAnd setPositiveTextBold(boolean bold) {
        this.mPositiveTextBold = bold;
        return this;
    }

    /**
     * Setting a listener is what reveals the close buttons; without one, every strip and column
     * stays gone. The listener receives which = 0 rather than one of the BUTTON_ constants.
     */
    public AlertAnd setCloseButton(DialogInterface.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }

    public AlertAnd setIgnoreTextBold(boolean bold) {
        this.mIgnoreTextBold = bold;
        return this;
    }

    /**
     * Builds the tree top to bottom: root column, top strip, a weighted middle row (left column,
     * centred card, right column), then the bottom strip. After wiring the click handlers, the
     * scroll listener and the pressed backgrounds, it calls doInitial last, because doInitial
     * reads every view field assigned above.
     */
    private View createContentView(Context ctx) {
        LinearLayout rootLayout = new LinearLayout(ctx);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(Utils.dp(16.0f),Utils.dp(16.0f),Utils.dp(16.0f),Utils.dp(16.0f));

        // Taps on the margins and padding land here and cancel the dialog when the base class flag
        // allows it. Taps on the card never arrive here, because the card is clickable and
        // consumes them.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBackPressedOnTouchOutsize) {
                    // Disabling the root first stops a second quick tap from calling cancel again.
                    v.setClickable(false);
                    cancel();
                }
            }
        });

        View blankView;
        LinearLayout.LayoutParams params;


        blankView = new View(ctx);
        // Top strip, paired with the bottom strip so the card stays vertically centred when both
        // show in portrait.
        params    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp(80.0f));
        blankView.setLayoutParams(params);
        rootLayout.addView(blankView);
        mTop = blankView;

        LinearLayout descLayout = new LinearLayout(ctx);
        // Height 0 with weight 1 makes this row take all the height left after the top and bottom
        // strips.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        params.weight = 1.0f;
        descLayout.setGravity(Gravity.CENTER_VERTICAL);
        descLayout.setLayoutParams(params);
        rootLayout.addView(descLayout);

        View leftView;
        leftView = new View(ctx);
        // Empty left column that balances the right close column in landscape, keeping the card
        // centred horizontally.
        params   = new LinearLayout.LayoutParams(Utils.dp(80.0f),ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(params);
        descLayout.addView(leftView);
        mLeft = leftView;


        LinearLayout contentLayout = new LinearLayout(ctx);
        params        = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setLayoutParams(params);
        descLayout.addView(contentLayout);

        // Card width comes from getAdjustWidth; the card is clickable so taps inside it do not
        // reach the root's cancel handler.
        Container dialogView = new Container(ctx);
        dialogView.setAdjustWidth(getAdjustWidth());
        dialogView.setClickable(true);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LambdaGradientDrawable
                .create()
                .setCornerRadius(Utils.dp(2.5f))
                .setColor(Color.WHITE)
                .into(dialogView);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setLayoutParams(params);
        contentLayout.addView(dialogView);
        dialogView.setPadding(0,Utils.dp(24.0f),0,Utils.dp(10.0f));


        TextView titleView;
        // The literal text and colour set here never show: doInitial either hides the title or
        // replaces both.
        titleView = new TextView(ctx);
        params    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setText("温馨提示");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLayoutParams(params);
        dialogView.addView(titleView);
        titleView.setPadding(Utils.dp(16.0f),0,Utils.dp(16.0f),0);
        mTitleView = titleView;

        View lineView = new View(ctx);
        // A 1dp divider with a 6dp gap below the title.
        params    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp(1.0f));
        lineView.setBackgroundColor(Color.parseColor("#cccccc"));
        params.topMargin = Utils.dp(6.0f);
        lineView.setLayoutParams(params);
        dialogView.addView(lineView);
        mTopLine = lineView;

        ScrollView scrollView = new ScrollView(ctx);
        params  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        params.weight = 1.0f;
        scrollView.setLayoutParams(params);
        dialogView.addView(scrollView);

        LinearLayout scrollLayout = new LinearLayout(ctx);
        // FrameLayout params because ScrollView is a FrameLayout subclass; this column is its only
        // child, whose height onScrollChanged compares against.
        FrameLayout.LayoutParams scrollParams    = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setLayoutParams(scrollParams);
        scrollView.addView(scrollLayout);
        // With the scrollbar off, the dividers are what signal that more text exists above or
        // below.
        scrollView.setVerticalScrollBarEnabled(false);

        TextView contentView2;
        // The initial text and colour are overwritten or hidden by doInitial.
        contentView2 = new TextView(ctx);
        params       = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView2.setTextColor(Color.parseColor("#666666"));
        params.topMargin = Utils.dp(6.0f);
        contentView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
        contentView2.setText("123456");
        contentView2.setLayoutParams(params);
        scrollLayout.addView(contentView2);
        contentView2.setPadding(Utils.dp(16.0f),0,Utils.dp(16.0f),Utils.dp(6.0f));
        mContentView = contentView2;

        View lineView2;
        lineView2 = new View(ctx);
        params    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp(1.0f));
        lineView2.setBackgroundColor(Color.parseColor("#cccccc"));
        params.bottomMargin = Utils.dp(6.0f);
        lineView2.setLayoutParams(params);
        dialogView.addView(lineView2);
        mBottomLine = lineView2;


        LinearLayout buttonLayout = new LinearLayout(ctx);
        // Fixed 40dp row: the ignore button on the left, then a weighted group that pushes the
        // negative and positive buttons to the right edge, with positive last.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp(40.0f));
        buttonLayout.setLayoutParams(params);
        dialogView.addView(buttonLayout);
        buttonLayout.setPadding(Utils.dp(16.0f),0,Utils.dp(16.0f),0);


        TextView ignoreView;
        // All three buttons start with the same text and colour; doInitial overwrites each one or
        // hides it.
        ignoreView = new TextView(ctx);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ignoreView.setText("忽略");
        ignoreView.setTextColor(Color.parseColor("#008000"));
        ignoreView.setGravity(Gravity.CENTER_VERTICAL);
        ignoreView.setLayoutParams(params);
        buttonLayout.addView(ignoreView);
        ignoreView.setPadding(Utils.dp(8.0f),0,Utils.dp(8.0f),0);
        mIgnoreView = ignoreView;

        LinearLayout buttonLayout2;
        buttonLayout2 = new LinearLayout(ctx);
        params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        buttonLayout2.setGravity(Gravity.RIGHT);
        buttonLayout2.setLayoutParams(params);
        buttonLayout.addView(buttonLayout2);


        TextView negativeView;
        negativeView = new TextView(ctx);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        negativeView.setText("忽略");
        negativeView.setTextColor(Color.parseColor("#008000"));
        negativeView.setGravity(Gravity.CENTER_VERTICAL);
        negativeView.setLayoutParams(params);
        buttonLayout2.addView(negativeView);
        negativeView.setPadding(Utils.dp(8.0f),0,Utils.dp(8.0f),0);
        mNegativeView = negativeView;

        TextView positiveView;
        positiveView = new TextView(ctx);
        params       = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        positiveView.setText("忽略");
        positiveView.setTextColor(Color.parseColor("#008000"));
        positiveView.setGravity(Gravity.CENTER_VERTICAL);
        positiveView.setLayoutParams(params);
        buttonLayout2.addView(positiveView);
        positiveView.setPadding(Utils.dp(8.0f),0,Utils.dp(8.0f),0);
        mPositiveView = positiveView;

        LinearLayout rightLayout = new LinearLayout(ctx);
        // An 80dp column that centres the landscape close button.
        params = new LinearLayout.LayoutParams(Utils.dp(80.0f),ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.setGravity(Gravity.CENTER);
        rightLayout.setLayoutParams(params);
        descLayout.addView(rightLayout);
        mRight = rightLayout;

        ImageView closeView2;
        // The white oval background sits under the cross that CloseView draws.
        closeView2 = new CloseView(ctx);
        params  = new LinearLayout.LayoutParams(Utils.dp(48.0f),Utils.dp(48.0f));
        LambdaGradientDrawable
                .create()
                .setShape(GradientDrawable.OVAL)
                .setColor(Color.WHITE)
                .into(closeView2);
        closeView2.setLayoutParams(params);
        rightLayout.addView(closeView2);



        LinearLayout bottomLayout;
        bottomLayout = new LinearLayout(ctx);
        // Bottom strip that centres the portrait close button.
        params       = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp(80.0f));
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setLayoutParams(params);
        rootLayout.addView(bottomLayout);
        mBottom = bottomLayout;


        ImageView closeView1;
        closeView1 = new CloseView(ctx);
        params     = new LinearLayout.LayoutParams(Utils.dp(48.0f),Utils.dp(48.0f));
        LambdaGradientDrawable
                .create()
                .setShape(GradientDrawable.OVAL)
                .setColor(Color.WHITE)
                .into(closeView1);
        closeView1.setLayoutParams(params);
        // Both close buttons are stored here so the click wiring below can reach them.
        mCloseView1 = closeView1;
        mCloseView  = closeView2;

        bottomLayout.addView(closeView1);


        // The buttons report the standard DialogInterface codes. The handler only forwards the
        // click, so closing the dialog is up to the listener.
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNegativeListener != null) {
                    mNegativeListener.onClick(AlertAnd.this,DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPositiveListener != null) {
                    mPositiveListener.onClick(AlertAnd.this,DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        // The ignore button maps to BUTTON_NEUTRAL.
        mIgnoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIgnoreListener != null) {
                    mIgnoreListener.onClick(AlertAnd.this,DialogInterface.BUTTON_NEUTRAL);
                }
            }
        });

        // Close clicks pass 0 as the which argument.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCloseListener != null) {
                    mCloseListener.onClick(AlertAnd.this,0);
                }
            }
        });

        mCloseView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCloseListener != null) {
                    mCloseListener.onClick(AlertAnd.this,0);
                }
            }
        });


        // The dividers mark clipped content: at the top only the bottom line shows, at the bottom
        // only the top line shows, and in between both show.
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


        // Nudge the scroll position so the divider lines get their initial state
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // ScrollView clamps scrollTo to the child's range. When the message fits, both
                // calls leave scrollY at 0, no scroll change fires, and the dividers stay hidden
                // as doInitial left them. When it overflows, moving to 1 and back to 0 fires
                // onScrollChanged twice and ends in onScrolledToTop, which shows the bottom line
                // and hides the top one.
                scrollView.scrollTo(0,1);
                scrollView.scrollTo(0,0);
            }
        });

        // Each button gets a background that only has a drawable for the pressed state: a ripple
        // on API 21 and up, otherwise a translucent black rounded rectangle with alpha 0x15.
        LambdaStateListDrawable
                .create()
                .addState(new int[]{android.R.attr.state_pressed},new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable drawable;
                        // RippleDrawable only exists from API 21, which is what the TargetApi
                        // annotation on createRippleDrawable relies on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = createRippleDrawable();
                        } else {
                            drawable = LambdaGradientDrawable
                                    .create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(Utils.dp(1.5f))
                                    .get();
                        }
                        return drawable;
                    }
                })
                .into(mIgnoreView);

        LambdaStateListDrawable
                .create()
                .addState(new int[]{android.R.attr.state_pressed},new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = createRippleDrawable();
                        } else {
                            drawable = LambdaGradientDrawable
                                    .create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(Utils.dp(1.5f))
                                    .get();
                        }
                        return drawable;
                    }
                })
                .into(mNegativeView);

        LambdaStateListDrawable
                .create()
                .addState(new int[]{android.R.attr.state_pressed},new LamdbaDrawable.DrawableCreator() {
                    @Override
                    public Drawable createDrawable() {
                        Drawable drawable ;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = createRippleDrawable();
                        } else {
                            drawable = LambdaGradientDrawable
                                    .create()
                                    .setColor(0x15000000)
                                    .setCornerRadius(Utils.dp(1.5f))
                                    .get();
                        }
                        return drawable;
                    }
                })
                .into(mPositiveView);

        // Must come after every view field above is assigned, since doInitial reads them all.
        doInitial();

        return rootLayout;
    }

    /**
     * Builds a ripple tinted #25000000 with no content layer and a rounded mask; it is only called
     * behind an SDK_INT check.
     */
    @TargetApi(21)
    Drawable createRippleDrawable(){
        // The final empty state matches any state, and all four colours are equal, so the ripple
        // colour is the same whatever the view's state.
        int[][] states = new int[][]{
                 new int[]{android.R.attr.state_pressed}, // pressed
                 new int[]{android.R.attr.state_focused}, // focused
                 new int[]{android.R.attr.state_activated},
                 new int[]{}
        };

        int color      = Color.parseColor("#25000000");
        int colors[]   = {color,color,color,color};
        ColorStateList colorStateList = new ColorStateList(states,colors);

        // The eight radii are the x and y radii of the four corners, all 2.5dp; null inset and
        // inner radii give a solid rounded rectangle.
        float[] outRadius = new float[]{ Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f), Utils.dp(2.5f) };
        RoundRectShape rr = new RoundRectShape(outRadius, null, null);
        ShapeDrawable  shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(rr);


        // As the mask layer, this shape limits where the ripple is drawn; its black fill is not
        // the colour that shows.
        shapeDrawable.getPaint().setColor(Color.parseColor("#000000"));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        RippleDrawable rippleDrawable = new RippleDrawable(
                colorStateList,
                null, // no background, transparent. Ripple color will be used
                shapeDrawable
        );
        return rippleDrawable;
    }

    /**
     * Copies the stored settings onto the freshly built views. Each text that is null or empty
     * hides its view; any other text is set along with its colour. It then chooses which pair of
     * margins to show.
     */
    private void doInitial() {
        boolean isPortrait = Utils.isPortrait();
        // This is overridden below, where all four margins are hidden and then shown again only by
        // the close-listener rule.
        if(isPortrait) {
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        }
        // Both dividers stay hidden until a scroll event reports clipped content.
        mTopLine.setVisibility(View.INVISIBLE);
        mBottomLine.setVisibility(View.INVISIBLE);

        if(TextUtils.isEmpty(mTitleText)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
            mTitleView.setTextColor(mTitleColor);
        }
        // Applied even when the content view is hidden, and before the movement method below,
        // since it sets its own.
        mContentView.setTextIsSelectable(mContentIsSelectable);
        // A null or empty message hides the whole message view.
        if(TextUtils.isEmpty(mContentText)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setTextColor(mContentColor);
            // LinkMovementMethod makes links in HTML content clickable. Plain text keeps the
            // method its selectability gave it.
            if(mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            mContentView.setText(mContentHtml ? Utils.fromHtml(mContentText) : mContentText);
        }
        boolean positiveEmpty = TextUtils.isEmpty(mPositiveText);
        boolean negativeEmpty = TextUtils.isEmpty(mNegativeText);
        boolean ignoreEmpty = TextUtils.isEmpty(mIgnoreText);


        if(positiveEmpty) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setVisibility(View.VISIBLE);
            mPositiveView.setText(mPositiveText);
            mPositiveView.setTextColor(mPositiveColor);
        }

        if(negativeEmpty) {
            mNegativeView.setVisibility(View.GONE);
        } else {
            mNegativeView.setVisibility(View.VISIBLE);
            mNegativeView.setText(mNegativeText);
            mNegativeView.setTextColor(mNegativeColor);
        }

        if(ignoreEmpty) {
            mIgnoreView.setVisibility(View.GONE);
        } else {
            mIgnoreView.setVisibility(View.VISIBLE);
            mIgnoreView.setText(mIgnoreText);
            mIgnoreView.setTextColor(mIgnoreColor);
        }

        // Fake bold thickens the glyph strokes through the Paint without changing the typeface.
        mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
        mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
        mIgnoreView.getPaint().setFakeBoldText(mIgnoreTextBold);

        // Start with every margin gone. For example, with a close listener in portrait the top and
        // bottom 80dp strips show and the close button sits below the card; in landscape the left
        // and right columns show with the close button to the right; with no listener the card
        // gets all the space.
        mLeft.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
        mTop.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);

        if(mCloseListener != null) {
            if(isPortrait){
                mTop.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
            }else{
                mLeft.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
            }
        }
        // CloseView draws a plus sign; turning the view by 45 degrees makes it a cross.
        mCloseView.setRotation(45.0f);
        mCloseView1.setRotation(45.0f);
    }


    /**
     * Card width as a share of the window, truncated: 88% in portrait, 62% in landscape. For
     * example, a 1080px-wide window in portrait gives (int)950.4 = 950.
     */
    private int getAdjustWidth() {
        return (int)(Utils.getWindowWidth() * (Utils.isPortrait() ? 0.88f : 0.62f));
    }


    /**
     * Callbacks from the inner ScrollView; exactly one fires on each scroll change.
     */
    private interface OverScrollListener {
        void onScrolledToTop();
        void onScrolledToBottom();
        void onScrollInCenter();
    }


    /**
     * A ScrollView that classifies each scroll change as top, bottom or middle for the divider
     * logic.
     */
    private class ScrollView extends android.widget.ScrollView {
        private boolean isScrolledToTop     = true;
        private boolean isScrolledToBottom  = false;
        private OverScrollListener listener ;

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
         * Replaces any earlier listener; only one is kept.
         */
        public void addOnOverScrollListener(OverScrollListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if(this.listener != null) {
                if (this.getScrollY() == 0) {
                    listener.onScrolledToTop();
                } else if (this.getScrollY() + this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() == this.getChildAt(0).getHeight()) {
                    listener.onScrolledToBottom();
                } else {
                    listener.onScrollInCenter();
                }
            }
        }
    }


    @SuppressLint("AppCompatCustomView")
    private class CloseView extends ImageView {
        private Paint mPaint;

        public CloseView(Context context) {
            super(context);
        }

        public CloseView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The Paint is created on the first draw and reused: a 2dp stroke with round caps in
            // #333333.
            if(this.mPaint == null) {
                this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.mPaint.setColor(0xff333333);
                this.mPaint.setStrokeCap(Paint.Cap.ROUND);
                this.mPaint.setStrokeWidth((float) Utils.dp(2.0f));
            }

            // A 12dp vertical stroke from 18dp to 30dp at x = 24dp, centred in the 48dp view.
            // Rotating 90 degrees about the canvas centre and drawing it again gives the
            // horizontal stroke.
            canvas.drawLine(Utils.dp(24.0f), Utils.dp(18.0f), Utils.dp(24.0f), Utils.dp(30.0f), this.mPaint);
            canvas.rotate(90.0f, (float) (canvas.getWidth() / 2), (float) (canvas.getHeight() / 2));
            canvas.drawLine(Utils.dp(24.0f), Utils.dp(18.0f), Utils.dp(24.0f), Utils.dp(30.0f), this.mPaint);
        }
    }
}
