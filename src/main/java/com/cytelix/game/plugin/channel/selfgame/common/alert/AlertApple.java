/*
 * Builds a centered confirm dialog entirely in code: a rounded card with a title, a scrolling
 * content text and a row of up to two buttons. The setters only write fields and return this for
 * chaining. createContentView is handed to the base class as its content view creator; it builds
 * the views and ends with doInitial, which copies the fields onto them. Values set after the views
 * exist appear only once doInitial runs again. Button clicks go to the stored DialogInterface
 * listeners, and a tap outside the card cancels when the inherited outside-touch flag is set.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;

public
class AlertApple extends Alert {

	/**
	 * Assigned in createContentView and null before it runs; doInitial needs all of them.
	 */
	private TextView mTitleView, mContentView, mPositiveView, mNegativeView;
	private View mLine;

	/**
	 * Title and content start null, so they stay hidden unless set. Both button texts start
	 * non-empty, so both buttons show by default.
	 */
	private String mTitleText;
	private int mTitleColor = Color.parseColor("#000000");
	private String mContentText;
	private int mContentColor = Color.parseColor("#333333");
    private boolean mContentHtml = false;
    private boolean mContentIsSelectable = true;
	private String mPositiveText = "确定";
	private int mPositiveColor = Color.parseColor("#3478f6");
	private String mNegativeText = "取消";
	private int mNegativeColor = Color.parseColor("#3478f6");
	private boolean mPositiveTextBold = true;
	private boolean mNegativeTextBold = false;

	/**
	 * Either may be null; its button then still shows but does nothing on click.
	 */
	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;

	public AlertApple(Context context) {
		super(context);
		// -1 is the value of MATCH_PARENT, so the dialog is asked to fill both directions.
		setLayout(-1, -1);
		setContentViewCreator(new ContentViewCreator() {
			@Override public View createView(Context ctx) {
				return createContentView(ctx);
			}
		});
	}

	/**
	 * Builds the root, then the card, then the title, a weighted scroll view holding the content,
	 * a divider and a 40dp button row with the positive button left of the negative one. Texts
	 * such as the placeholder title are overwritten or hidden by doInitial before this returns.
	 */
	private View createContentView(Context ctx) {
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(0, Utils.dp(28), 0, Utils.dp(28));
		// The root fills the dialog, so this handles taps that land outside the card.
		root.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (mBackPressedOnTouchOutsize) {
					// Cleared first so a second tap during the cancel does not cancel again.
					view.setClickable(false);
					cancel();
				}
			}
		});

		Container card = new Container(ctx);
		card.setAdjustWidth(getAdjustWidth());
		{
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, -2);
			card.setOrientation(LinearLayout.VERTICAL);
			// A clickable card consumes taps on itself, so only taps on the root around it reach
			// the cancel listener above.
			card.setClickable(true);
			LambdaGradientDrawable.create().setColor(Color.parseColor("#f5ffffff"))
								  .setStroke(1, Color.parseColor("#f1f2f3"))
								  .setCornerRadius(Utils.dp(12))
								  .into(card);
			card.setLayoutParams(l);
			root.addView(card);
		}
		card.setPadding(0, Utils.dp(18), 0, 0);

		TextView title, content, positiveView, negativeView;
		View buttonLine;

		{
			title = new TextView(ctx);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, -2);
			title.setTextColor(Color.parseColor("#000000"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setGravity(Gravity.CENTER);
			title.setText("更新提醒");
			title.setLayoutParams(l);
			card.addView(title);
			title.setPadding(Utils.dp(16), Utils.dp(6), Utils.dp(16), 0);
		}

		ScrollView scrollView = new ScrollView(ctx);
		{
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			scrollView.setVerticalScrollBarEnabled(false);
			// Height 0 with weight 1 lets the scroll view take whatever height the card's other
			// children leave, so long content scrolls while the buttons stay visible.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, 0);
			l.weight = 1;
			scrollView.setLayoutParams(l);
			card.addView(scrollView);
		}

		{
			LinearLayout inScroll = new LinearLayout(ctx);
			FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(-1, -2);
			inScroll.setOrientation(LinearLayout.VERTICAL);
			inScroll.setLayoutParams(l);
			scrollView.addView(inScroll);

			content = new TextView(ctx);
			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(-1, -2);
			content.setGravity(Gravity.CENTER);
			content.setText("hello world");
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			content.setTextColor(Color.parseColor("#333333"));
			content.setLayoutParams(l2);
			inScroll.addView(content);
			content.setPadding(Utils.dp(16), Utils.dp(6), Utils.dp(16), 0);
		}

		{
			View line = new View(ctx);
			// A 0.5dp hairline placed 24dp below the content.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, Utils.dp(0.5f));
			l.topMargin = Utils.dp(24);
			line.setBackgroundColor(Color.parseColor("#dddddd"));
			line.setLayoutParams(l);
			card.addView(line);
		}

		{
			LinearLayout buttonContainer = new LinearLayout(ctx);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(-1, Utils.dp(40));
			buttonContainer.setLayoutParams(l);
			card.addView(buttonContainer);


			{
				positiveView = new TextView(ctx);
				// Width 0 with weight 1 splits the row evenly between the visible buttons; when
				// one is GONE, the other fills the row.
				LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(0, -1);
				positiveView.setTypeface(Typeface.DEFAULT_BOLD);
				positiveView.setTextColor(Color.parseColor("#3478f6"));
				positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				positiveView.setText("立即升级");
				positiveView.setGravity(Gravity.CENTER);
				l2.weight = 1;
				positiveView.setLayoutParams(l2);
				buttonContainer.addView(positiveView);
			}

			{
				// Divider between the buttons; doInitial hides it when only one button shows.
				buttonLine = new View(ctx);
				LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(Utils.dp(0.5f), -1);
				buttonLine.setBackgroundColor(Color.parseColor("#dddddd"));
				buttonLine.setLayoutParams(l2);
				buttonContainer.addView(buttonLine);
			}

			{
				negativeView = new TextView(ctx);
				LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(0, -1);
				negativeView.setTextColor(Color.parseColor("#3478f6"));
				negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				negativeView.setText("稍后提醒");
				negativeView.setGravity(Gravity.CENTER);
				l2.weight = 1;
				negativeView.setLayoutParams(l2);
				buttonContainer.addView(negativeView);
			}

		}

		mTitleView = title;
		mContentView = content;
		mPositiveView = positiveView;
		mNegativeView = negativeView;

		mNegativeView.setClickable(true);
		mPositiveView.setClickable(true);

		// A negative click passes which = BUTTON_NEGATIVE and a positive click BUTTON_POSITIVE.
		// Neither click dismisses the dialog by itself.
		mNegativeView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (mNegativeListener != null) mNegativeListener.onClick(AlertApple.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		mPositiveView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				if (mPositiveListener != null) mPositiveListener.onClick(AlertApple.this, DialogInterface.BUTTON_POSITIVE);
			}
		});

		mLine = buttonLine;
		// Runs only after every view field is set, since doInitial dereferences all of them.
		doInitial();
		return root;
	}

	/**
	 * Always pairs the text with the default black color, overwriting any earlier custom color.
	 */
	public AlertApple setTitle(String title) {
		return setTitle(title, Color.parseColor("#000000"));
	}

	public AlertApple setTitle(String title, int textColor) {
		mTitleText = title;
		mTitleColor = textColor;
		return this;
	}

	public AlertApple setContent(String content) {
		return setContent(content, Color.parseColor("#333333"));
	}

	public AlertApple setContent(String content, int textColor) {
		return setContent(content, textColor, false);
	}

	/**
	 * With html true, doInitial parses the text through Utils.fromHtml and makes its links
	 * clickable.
	 */
	public AlertApple setContent(String content, int textColor, boolean html) {
		mContentText = content;
		mContentColor = textColor;
		mContentHtml = html;
		return this;
	}

	public AlertApple setContentIsSelectable(boolean contentIsSelectable) {
		mContentIsSelectable = contentIsSelectable;
		return this;
	}

	/**
	 * Null or empty text hides this button in doInitial; this overload also reapplies the default
	 * color.
	 */
	public AlertApple setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		return setPositiveButton(text, Color.parseColor("#3478f6"), listener);
	}

	public AlertApple setPositiveButton(String text, int textColor, DialogInterface.OnClickListener listener) {
		mPositiveText = text;
		mPositiveColor = textColor;
		mPositiveListener = listener;
		return this;
	}

	public AlertApple setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		return setNegativeButton(text, Color.parseColor("#3478f6"), listener);
	}

	public AlertApple setNegativeButton(String text, int textColor, DialogInterface.OnClickListener listener) {
		mNegativeText = text;
		mNegativeColor = textColor;
		mNegativeListener = listener;
		return this;
	}

	public AlertApple setNegativeTextBold(boolean textBold) {
		mNegativeTextBold = textBold;
		return this;
	}

	public AlertApple setPositiveTextBold(boolean textBold) {
		mPositiveTextBold = textBold;
		return this;
	}

	/**
	 * Card width is 72% of the window width in portrait and 78% of the window height otherwise,
	 * truncated. For example, 1080 px gives 777 in portrait and 842 in landscape.
	 */
	private int getAdjustWidth() {
		if (Utils.isPortrait()) {
			return (int) (Utils.getWindowWidth() * 0.72f);
		} else {
			return (int) (Utils.getWindowHeight() * 0.78f);
		}
	}

	/**
	 * Copies the stored fields onto the views; being package-private, it can be run again to
	 * refresh them after later setter calls.
	 */
	void doInitial() {
		// Null and empty titles both hide the title view.
		if (TextUtils.isEmpty(mTitleText)) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(mTitleText);
			mTitleView.setTextColor(mTitleColor);
		}
        // Selectability is applied even when the content is hidden, and before the movement
        // method below, since it sets its own.
        mContentView.setTextIsSelectable(mContentIsSelectable);
		if (TextUtils.isEmpty(mContentText)) {
			mContentView.setVisibility(View.GONE);
		} else {
		    mContentView.setVisibility(View.VISIBLE);
			mContentView.setTextColor(mContentColor);
			// Links become clickable only for HTML content. Plain text keeps the movement method
			// its selectability gave it.
			if (mContentHtml) mContentView.setMovementMethod(LinkMovementMethod.getInstance());
			mContentView.setText(mContentHtml ? Utils.fromHtml(mContentText) : mContentText);
		}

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

		// A single button takes both bottom corners; two buttons split them.
		if (positiveEmpty || negativeEmpty) {
			mLine.setVisibility(View.GONE);


			// Radii come in x,y pairs from top-left clockwise, so these round the two bottom
			// corners on both views; the hidden view is never drawn.
			setBackground(mNegativeView, createDrawable(0x15000000, new float[] {
									0, 0,
									0, 0,
                                          Utils.dp(12), Utils.dp(12),
                                          Utils.dp(12), Utils.dp(12)
								  }));

			setBackground(mPositiveView, createDrawable(0x15000000, new float[] {
									0, 0,
									0, 0,
                                          Utils.dp(12), Utils.dp(12),
                                          Utils.dp(12), Utils.dp(12)
								  }));
		} else {
			mLine.setVisibility(View.VISIBLE);

			// The negative button sits on the right, so it rounds only bottom-right (third pair);
			// the positive button on the left rounds only bottom-left (fourth pair).
			setBackground(mNegativeView, createDrawable(0x15000000, new float[] {
									0, 0,
									0, 0,
                                          Utils.dp(12), Utils.dp(12),
                                          0, 0
								  }));

			setBackground(mPositiveView, createDrawable(0x15000000, new float[] {
									0, 0,
									0, 0,
									0, 0,
                                          Utils.dp(12), Utils.dp(12)
								  }));
		}

		// Boldness here is fake bold on the paint, on top of the typeface, which for the positive
		// button follows the flag too.
		mPositiveView.setTypeface(mPositiveTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mPositiveView.getPaint().setFakeBoldText(mPositiveTextBold);
		mNegativeView.getPaint().setFakeBoldText(mNegativeTextBold);
	}

	/**
	 * Only the pressed state has a drawable, so an unpressed button shows no background and a
	 * pressed one shows the rounded color.
	 */
	private Drawable createDrawable(int pressedColor, float[] rad) {
		GradientDrawable press = new GradientDrawable();
		press.setColor(pressedColor);
		press.setCornerRadii(rad);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, press);

		return stateListDrawable;
	}

	private void setBackground(View view, Drawable drawable) {
		// View.setBackground exists from API 16; older releases only have setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
