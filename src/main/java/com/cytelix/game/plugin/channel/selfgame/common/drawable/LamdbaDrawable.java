/*
 * Base for the chainable drawable wrappers, holding the wrapped drawable and the setters common to
 * every drawable type.
 */
package com.cytelix.game.plugin.channel.selfgame.common.drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LamdbaDrawable {
    private Drawable drawable;

    LamdbaDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Builds a new Rect from the four edges and forwards it to setBounds(Rect).
     */
    public LamdbaDrawable setBounds(int left, int top, int right, int bottom) {
        return setBounds(new Rect(left, top, right, bottom));
    }

    public LamdbaDrawable setBounds(Rect bounds) {
        drawable.setBounds(bounds);
        return this;
    }

    /**
     * Returns the base type, so subclass-specific setters cannot be chained after this call.
     */
    public LamdbaDrawable setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public Drawable get() {
        return drawable;
    }

    /**
     * Lets drawable construction be deferred to the code that registers it, as
     * LambdaStateListDrawable.addState does.
     */
    public interface DrawableCreator {
        public Drawable createDrawable();
    }
}
