/*
 * Base for the fluent drawable wrappers: holds one Drawable, gives bounds and alpha setters that
 * return this, and get() hands back the wrapped object.
 */
package com.cytelix.game.drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LamdbaDrawable {
    private Drawable drawable;
    LamdbaDrawable(Drawable drawable){ this.drawable = drawable;}

    public LamdbaDrawable setBounds(int left, int top, int right, int bottom){return setBounds(new Rect(left, top, right, bottom));}
    public LamdbaDrawable setBounds(Rect bounds){ drawable.setBounds(bounds); return this;}

    public LamdbaDrawable setAlpha(int alpha){drawable.setAlpha(alpha); return this;}

    public Drawable get(){
        return drawable;
    }

    /**
     * Called once for each addState call to produce that state's drawable.
     */
    public interface DrawableCreator{
        Drawable createDrawable();
    }
}
