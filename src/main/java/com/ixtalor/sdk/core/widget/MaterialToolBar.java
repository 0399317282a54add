/*
 * Builds a horizontal bar in code: a square back icon on the left and a single-line title, read
 * from android:title in the layout, that takes the rest of the width. The title's centring is set
 * last, after both children are added.
 */
package com.ixtalor.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.ResHelper;

/**
 * A bar with a back button and the title given by android:title in the layout.
 */
public class MaterialToolBar extends LinearLayout {

    private final ImageView navigationView;
    private final TextView titleView;

    public MaterialToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp converted to pixels and truncated; at density 2.0 this is 96 px, used for both
        // sides of the back icon.
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        navigationView = new ImageView(context);
        navigationView.setScaleType(ImageView.ScaleType.CENTER);
        navigationView.setImageResource(ResHelper.getDrawable(context, "xt_icon_back"));
        navigationView.setContentDescription("返回");
        addView(navigationView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(0xFF222222);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(a.getText(0));
        // The TypedArray is recycled after its only read and must not be used past this line.
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Must follow the addView calls above: setTitleCentered reads the back icon's layout
        // params, which are null before the icon is added.
        setTitleCentered(true);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleCentered(boolean centered) {
        // Centred across the whole bar: the title leaves a back button's width free on the right.
        titleView.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        // Example: on a 360 px bar with a 96 px icon, the title spans 264 px, and its text is
        // centred in the middle 168 px.
        titleView.setPadding(0, 0, centered ? navigationView.getLayoutParams().width : 0, 0);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }
}
