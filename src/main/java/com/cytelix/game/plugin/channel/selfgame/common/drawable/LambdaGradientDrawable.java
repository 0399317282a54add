/*
 * Chainable wrapper around a single GradientDrawable. Each setter forwards to the drawable and
 * returns this, so calls can be strung together, as in
 * create().setCornerRadius(r).setColor(c).into(view). The drawable is also handed to
 * LamdbaDrawable, so setBounds, setAlpha and get act on the same instance. On platforms below the
 * version a setter needs, that setter does nothing but still returns this.
 */
package com.cytelix.game.plugin.channel.selfgame.common.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class LambdaGradientDrawable extends LamdbaDrawable {
    private GradientDrawable drawable;

    public static LambdaGradientDrawable create() {
        return with(new GradientDrawable());
    }

    /**
     * Wraps the given drawable without copying it, so later changes made through either reference
     * show in both.
     */
    public static LambdaGradientDrawable with(GradientDrawable drawable) {
        return new LambdaGradientDrawable(drawable);
    }

    LambdaGradientDrawable(GradientDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    public LambdaGradientDrawable setCornerRadii(float[] radiusArray) {
        drawable.setCornerRadii(radiusArray);
        return this;
    }

    public LambdaGradientDrawable setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList) {
        // GradientDrawable.setStroke with a ColorStateList exists only from API 21; below that the
        // stroke is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setStroke(width, colorStateList);
        }
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, int color, float dashWidth, float dashGap) {
        drawable.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList, float dashWidth, float dashGap) {
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setStroke(width, colorStateList, dashWidth, dashGap);
        }
        return this;
    }

    public LambdaGradientDrawable setSize(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    public LambdaGradientDrawable setShape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public LambdaGradientDrawable setGradientType(int gradient) {
        drawable.setGradientType(gradient);
        return this;
    }

    public LambdaGradientDrawable setGradientCenter(float x, float y) {
        drawable.setGradientCenter(x, y);
        return this;
    }

    public LambdaGradientDrawable setGradientRadius(float gradientRadius) {
        drawable.setGradientRadius(gradientRadius);
        return this;
    }

    public LambdaGradientDrawable setUseLevel(boolean useLevel) {
        drawable.setUseLevel(useLevel);
        return this;
    }

    public LambdaGradientDrawable setOrientation(GradientDrawable.Orientation orientation) {
        // setOrientation and setColors on GradientDrawable exist only from API 16, so older
        // devices keep the previous gradient.
        if (Build.VERSION.SDK_INT >= 16) {
            drawable.setOrientation(orientation);
        }
        return this;
    }

    public LambdaGradientDrawable setColors(int[] colors) {
        if (Build.VERSION.SDK_INT >= 16) {
            drawable.setColors(colors);
        }
        return this;
    }

    public LambdaGradientDrawable setColor(int argb) {
        drawable.setColor(argb);
        return this;
    }

    public LambdaGradientDrawable setColor(ColorStateList color) {
        // A ColorStateList fill needs API 21; below it the call is skipped, so callers wanting a
        // colour everywhere should use setColor(int).
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setColor(color);
        }
        return this;
    }

    public LambdaGradientDrawable setDither(boolean dither) {
        drawable.setDither(dither);
        return this;
    }

    /**
     * setBackground was added in API 16; older devices use the deprecated setBackgroundDrawable.
     * The same instance is attached each time, so calling this for two views makes them share one
     * drawable.
     */
    public void into(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
