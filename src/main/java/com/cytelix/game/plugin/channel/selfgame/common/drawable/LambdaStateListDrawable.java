/*
 * Chainable builder for a StateListDrawable. Each addState call runs its DrawableCreator at once
 * and registers the result for that state set. into then attaches the finished list as a view's
 * background.
 */
package com.cytelix.game.plugin.channel.selfgame.common.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class LambdaStateListDrawable extends LamdbaDrawable {

    private StateListDrawable mStateListDrawable;

    public static LambdaStateListDrawable create() {
        return new LambdaStateListDrawable(new StateListDrawable());
    }

    LambdaStateListDrawable(StateListDrawable drawable) {
        super(drawable);
        mStateListDrawable = drawable;
    }

    /**
     * StateListDrawable picks the first entry whose state set matches, so the more specific states
     * must be added before a general or empty one.
     */
    public LambdaStateListDrawable addState(int[] stateSet, DrawableCreator creator) {
        mStateListDrawable.addState(stateSet, creator.createDrawable());
        return this;
    }

    @Override
    public Drawable get() {
        // Returns the same object the base class holds, typed as a Drawable.
        return mStateListDrawable;
    }

    public void into(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(mStateListDrawable);
        } else {
            view.setBackgroundDrawable(mStateListDrawable);
        }
    }
}
