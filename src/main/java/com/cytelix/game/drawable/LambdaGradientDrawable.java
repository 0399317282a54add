/*
 * Wraps a GradientDrawable in a fluent builder where each setter forwards to the wrapped drawable
 * and returns this, so calls chain until into() installs the drawable as a view's background.
 * Setters whose platform method needs a newer API level check Build.VERSION.SDK_INT first. On
 * older devices they do nothing but still return this, so the chain keeps going. The same
 * GradientDrawable is also held by the LamdbaDrawable base, so the inherited setBounds and
 * setAlpha act on the same object.
 */
package com.cytelix.game.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class LambdaGradientDrawable extends LamdbaDrawable {

    /**
     * Typed reference to the object also passed to the base constructor, kept so
     * GradientDrawable-only setters need no cast.
     */
    private GradientDrawable drawable;

    /**
     * Starts a chain on a fresh GradientDrawable, whereas with() wraps an existing instance, so
     * builder changes show wherever that instance is already shown.
     */
    public static LambdaGradientDrawable create(){
        return with(new GradientDrawable());
    }

    public static LambdaGradientDrawable with(GradientDrawable drawable){
        return new LambdaGradientDrawable(drawable);
    }

    LambdaGradientDrawable(GradientDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    public LambdaGradientDrawable setCornerRadii(float[] radii) {drawable.setCornerRadii(radii);return this;}

    public LambdaGradientDrawable setCornerRadius(float radius) {drawable.setCornerRadius(radius);return this;}

    public LambdaGradientDrawable setStroke(int width, int color) {drawable.setStroke(width, color);return this;}

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList) {
        // Below Lollipop no stroke is set at all, not even a fallback color, and the chain
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawable.setStroke(width, colorStateList);return this;}

    public LambdaGradientDrawable setStroke(int width, int color, float dashWidth, float dashGap){ drawable.setStroke(width, color, dashWidth, dashGap);return this;}

    public LambdaGradientDrawable setStroke(int width, ColorStateList colorStateList, float dashWidth, float dashGap){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)drawable.setStroke(width, colorStateList, dashWidth, dashGap);return this;}

    public LambdaGradientDrawable setSize(int width, int height) {drawable.setSize(width, height);return this;}

    public LambdaGradientDrawable setShape(int shape) {drawable.setShape(shape);return this;}

    public LambdaGradientDrawable setGradientType(int gradient) {drawable.setGradientType(gradient);return this;}

    public LambdaGradientDrawable setGradientCenter(float x, float y) {drawable.setGradientCenter(x, y);return this;}

    public LambdaGradientDrawable setGradientRadius(float gradientRadius) {drawable.setGradientRadius(gradientRadius);return this;}

    public LambdaGradientDrawable setUseLevel(boolean useLevel) {drawable.setUseLevel(useLevel);return this;}

    public LambdaGradientDrawable setOrientation(GradientDrawable.Orientation orientation) {
        // Below Jelly Bean orientation and colors are ignored, so the drawable keeps whatever
        // gradient it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) drawable.setOrientation(orientation);return this;}

    public LambdaGradientDrawable setColors(int[] colors) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) drawable.setColors(colors);return this;}


    public LambdaGradientDrawable setColor(int argb) {drawable.setColor(argb);return this;}

    public LambdaGradientDrawable setColor(ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawable.setColor(colorStateList);return this;}

    public LambdaGradientDrawable setDither(boolean dither) {drawable.setDither(dither);return this;}

    /**
     * Ends the chain by returning void. setBackground exists from Jelly Bean, and older devices
     * use the deprecated setBackgroundDrawable instead.
     */
    public void into(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else view.setBackgroundDrawable(drawable);
    }
}
