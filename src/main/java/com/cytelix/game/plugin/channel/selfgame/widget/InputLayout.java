/*
 * Builds a single-line input row from four children in fixed order: the edit text, a clear button,
 * an optional icon and an optional right-hand text button. The edit text, icon and text button are
 * all created with this layout's own attributes, so XML such as android:src or android:text
 * configures them. A text watcher shows the clear button only while there is input, and clicking
 * it empties the field. The accessors fetch children by index, so the order of the addView calls
 * must not change.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.compat.ResourceCompat;
import com.cytelix.game.compat.ResourcesCompat;

public class InputLayout extends LinearLayout {
    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sharing attrs lets XML hint, input type and similar settings reach the edit text.
        EditText editText = new EditText(context, attrs);
        editText.setPadding(ResourcesCompat.dp(8f), 0, ResourcesCompat.dp(8f), 0);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Clears any android:text the shared attributes would otherwise have put in the field.
        editText.setText("");
        // Width 0 with weight 1 lets the edit text take all space left after the fixed 40dp, 40dp
        // and 80dp children.
        LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        editTextLp.weight = 1;
        addView(editText, editTextLp);


        final ImageView clearView = new ImageView(context);
        // 12dp padding inside the 40dp square leaves a 16dp icon.
        clearView.setPadding(ResourcesCompat.dp(12f), ResourcesCompat.dp(12f), ResourcesCompat.dp(12f), ResourcesCompat.dp(12f));
        // Drawable is resolved by resource name at run time.
        clearView.setImageDrawable(ResourceCompat.getDrawable(context, "R.mipmap.aaee_ic_clear"));
        addView(clearView, ResourcesCompat.dp(40f), ResourcesCompat.dp(40f));


        // Built from attrs, so an android:src given on this layout becomes the icon.
        ImageView imageView = new ImageView(context, attrs);
        imageView.setPadding(ResourcesCompat.dp(8f), ResourcesCompat.dp(8f), ResourcesCompat.dp(8f), ResourcesCompat.dp(8f));
        addView(imageView, ResourcesCompat.dp(40f), ResourcesCompat.dp(40f));
        // Visibility is decided once here; setting a drawable later through imageView() needs an
        // explicit setVisibility(VISIBLE).
        if (null == imageView.getDrawable()) {
            imageView.setVisibility(GONE);
        }

        // Built from attrs, so an android:text on this layout becomes the button label.
        TextView textView = new TextView(context, attrs);
        // The unit is sp, the TextView default.
        textView.setTextSize(13);
        // A color state list lets the text color follow pressed and enabled states.
        textView.setTextColor(context.getResources().getColorStateList(ResourceCompat.getIdentifier(context, "R.drawable.aaee_selector_blue_text")));
        addView(textView, ResourcesCompat.dp(80f), ResourcesCompat.dp(40f));
        // As with the icon, this is checked only once; adding text later needs the caller to show
        // it.
        if (TextUtils.isEmpty(textView.getText().toString())) {
            textView.setVisibility(GONE);
        }

        // Starts hidden because the field was just emptied; the watcher takes over from here.
        clearView.setVisibility(GONE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including the setText("") from the clear button, which
                // hides the button again.
                if (TextUtils.isEmpty(s.toString())) {
                    clearView.setVisibility(GONE);
                } else {
                    clearView.setVisibility(VISIBLE);
                }
            }
        });

        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /**
     * Index 0 because the edit text is added first.
     */
    public EditText editText() {
        return (EditText) getChildAt(0);
    }

    public TextView textView() {
        // Index 3: edit text, clear button and icon come before it.
        return (TextView) getChildAt(3);
    }

    public ImageView clearView() {
        // Index 1, added right after the edit text.
        return (ImageView) getChildAt(1);
    }

    public ImageView imageView() {
        // Index 2, between the clear button and the text button.
        return (ImageView) getChildAt(2);
    }

    /**
     * 单击右边的布局。
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes only to the text button; the layout itself never gets a click listener
        // through this method.
        textView().setOnClickListener(l);
    }
}
