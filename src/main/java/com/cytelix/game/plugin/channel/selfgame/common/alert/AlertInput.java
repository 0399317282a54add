/*
 * Builds a password-prompt dialog on top of the base Alert. It shows a rounded panel with a title,
 * a scrollable area holding a prompt and a single input field, and a row of two buttons. The view
 * tree is built lazily by createContentView through the content-view creator handed to the base
 * class. The chainable setters only store fields: the edit-text creator is read when the tree is
 * built, while the two listeners are read when a button is tapped. The field that ends up in use
 * is kept in mEditText, which is how callers and the positive listener reach the entered text.
 */
package com.cytelix.game.plugin.channel.selfgame.common.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytelix.game.plugin.channel.selfgame.common.drawable.LambdaGradientDrawable;

public class AlertInput extends Alert {

	/**
	 * Optional, and consulted only while the content view is being built, so it must be set before
	 * the base class asks for that view.
	 */
	private EditTextCreator mEditTextCreator;
	/**
	 * Null until createContentView runs; afterwards it holds either the creator's field or the
	 * default one built there.
	 */
	private EditText mEditText;
	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;

	public AlertInput(Context context) {
		super(context);
		setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackPressedOnTouchOutside(false);
		// Nothing is built here: the base Alert receives a creator that defers to
		// createContentView. Setters called after construction still apply as long as they run
		// before the base asks for the view.
		setContentViewCreator(new ContentViewCreator(){

			@Override
			public View createView(Context ctx) {
				return createContentView(ctx);
			}
		});
	}

	public AlertInput setEditTextCreator(EditTextCreator creator){
		this.mEditTextCreator = creator;
		return this;
	}

	/**
	 * The listener reads the entered text through getEditText(); the dialog is dismissed after it.
	 */
	public AlertInput setPositiveButton(DialogInterface.OnClickListener listener){
		this.mPositiveListener = listener;
		return this;
	}

	/**
	 * The listener gets this dialog and BUTTON_NEGATIVE and runs before dismissal; with no
	 * listener set, the button just dismisses.
	 */
	public AlertInput setNegativeButton(DialogInterface.OnClickListener listener){
		this.mNegativeListener = listener;
		return this;
	}

	/**
	 * Returns null if the content view has not been built yet.
	 */
	public EditText getEditText() {
		return this.mEditText;
	}

	/**
	 * Builds this tree: a padded outer column, then a rounded panel holding the title, a scroll
	 * area with the prompt and the field, a divider, and the button row. The chosen field is
	 * recorded in mEditText.
	 */
	private View createContentView(Context ctx){
		LinearLayout linearLayout = new LinearLayout(ctx);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setPadding(0, Utils.dp(28), 0, Utils.dp(28));

		LinearLayout linearLayout2 = new Container(ctx);
		LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		((Container) linearLayout2).setAdjustWidth(getAdjustWidth());
		LambdaGradientDrawable.create().setColor(Color.parseColor("#f1f2f3")).setCornerRadius(Utils.dp(12)).into(linearLayout2);
		linearLayout2.setLayoutParams(linearLayout2Params);
		linearLayout.addView(linearLayout2);
		linearLayout2.setPadding(0, Utils.dp(18), 0, 0);

		TextView textView = new TextView(ctx);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setTextColor(Color.parseColor("#000000"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setText("提示");
		textView.setLayoutParams(textViewParams);


		linearLayout2.addView(textView);
		textView.setPadding(Utils.dp(16), Utils.dp(6), Utils.dp(16), 0);

		ScrollView scrollView = new ScrollView(ctx);
		// Zero height with weight 1 lets the scroll area take whatever height the panel column has
		// left after the title, divider and buttons.
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		scrollViewParams.weight = 1;
		scrollView.setLayoutParams(scrollViewParams);
		linearLayout2.addView(scrollView);

		LinearLayout linearLayout3 = new LinearLayout(ctx);
		// FrameLayout params are used because this column's parent is the ScrollView, not a
		// LinearLayout.
		FrameLayout.LayoutParams linearLayout3Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout3.setOrientation(LinearLayout.VERTICAL);
		linearLayout3.setLayoutParams(linearLayout3Params);

		scrollView.addView(linearLayout3);

		TextView textView2 = new TextView(ctx);
		LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView2.setGravity(Gravity.CENTER);
		textView2.setText("请输入密码");
		textView2.setSingleLine(true);
		textView2.setMaxLines(1);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView2.setTextColor(Color.parseColor("#333333"));
		textView2.setLayoutParams(textView2Params);


		linearLayout3.addView(textView2);
		textView2.setPadding(Utils.dp(16), Utils.dp(6), Utils.dp(16), 0);

		EditText editText = null;
		// The creator receives linearLayout3, which already holds the prompt label. Only the
		// fallback field below is added to the layout here, so a creator that wants its field
		// shown adds it itself. Returning null falls through to the default field.
		if(this.mEditTextCreator != null){
			editText = this.mEditTextCreator.createEditText(ctx,linearLayout3);
		}

		// Fall back to a default input field when no creator supplied one
		if(editText == null){
			editText = new EditText(ctx);
			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp(32));
			LambdaGradientDrawable.create().setColor(Color.WHITE).setStroke(1, Color.parseColor("#c0c0c0")).into(editText);
			editTextParams.leftMargin= Utils.dp(16);
			editTextParams.rightMargin = Utils.dp(16);
			editText.setMinHeight(Utils.dp(32));
			editTextParams.topMargin = Utils.dp(16);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setTextColor(Color.parseColor("#555555"));
			editText.setText("");
			editText.setSingleLine(true);
			editText.setLayoutParams(editTextParams);


			linearLayout3.addView(editText);
			editText.setPadding(Utils.dp(6), 0, Utils.dp(6), 0);
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			editText.setHint("");
			// The default field takes a password, so it is masked and kept from suggestions.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Stored so that getEditText, and through it the positive listener, can read the entered
		// text.
		mEditText = editText;

		View view = new View(ctx);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp(0.5f));
		viewParams.topMargin = Utils.dp(24);
		view.setBackgroundColor(Color.parseColor("#dddddd"));
		view.setLayoutParams(viewParams);

		linearLayout2.addView(view);

		LinearLayout linearLayout4 = new LinearLayout(ctx);
		LinearLayout.LayoutParams linearLayout4Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp(40));
		linearLayout4.setLayoutParams(linearLayout4Params);

		linearLayout2.addView(linearLayout4);

		// The left button is wired to the negative listener below.
		TextView button = new TextView(ctx);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		button.setTextColor(Color.parseColor("#3478f6"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setText("取消");
		button.setGravity(Gravity.CENTER);
		buttonParams.weight = 1;
		button.setLayoutParams(buttonParams);


		linearLayout4.addView(button);

		View view2 = new View(ctx);
		LinearLayout.LayoutParams view2Params = new LinearLayout.LayoutParams(Utils.dp(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
		view2.setBackgroundColor(Color.parseColor("#dddddd"));
		view2.setLayoutParams(view2Params);

		linearLayout4.addView(view2);

		TextView button2 = new TextView(ctx);
		LinearLayout.LayoutParams button2Params = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		button2.setTextColor(Color.parseColor("#3478f6"));
		button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button2.setText("确定");
		button2.setGravity(Gravity.CENTER);
		button2Params.weight = 1;
		button2.setLayoutParams(button2Params);


		linearLayout4.addView(button2);

		// Each button calls its listener first and then dismisses, so the listener can still read
		// the field before the dialog closes. Dismissal happens even when no listener is set.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegativeListener != null) mNegativeListener.onClick(AlertInput.this, DialogInterface.BUTTON_NEGATIVE);
				dismiss();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPositiveListener != null) mPositiveListener.onClick(AlertInput.this, DialogInterface.BUTTON_POSITIVE);
				dismiss();
			}
		});

		return linearLayout;
	}

	/**
	 * Requests focus on the given view and asks the input method to show the keyboard forcibly,
	 * then toggles it with SHOW_FORCED as a second request. Any Throwable, for example from a null
	 * view, is printed and swallowed.
	 */
	public void showSoftInputDialog(View view) {
		try {
			// Focus the target first, then force the soft keyboard to show for it
			view.requestFocus();
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard only when the view focused in this dialog is a TextView, which includes
	 * EditText. With no focus or another kind of view, it does nothing.
	 */
	public void hideSoftInputDialog() {
		try {
			View view = getCurrentFocus();
			if (view instanceof TextView) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses 78% of the window width in portrait and 78% of its height otherwise. For example, a
	 * 1080-pixel width in portrait gives (int)842.4 = 842.
	 */
	private int getAdjustWidth(){
		if(Utils.isPortrait()){
			return (int)(Utils.getWindowWidth() * 0.78f);
		}
		return (int)(Utils.getWindowHeight() * 0.78f);
	}

	/**
	 * Supplies a custom input field; it receives the context and the column that already holds the
	 * prompt.
	 */
	public interface EditTextCreator{
		 EditText createEditText(Context context,LinearLayout layout);
	}
}
