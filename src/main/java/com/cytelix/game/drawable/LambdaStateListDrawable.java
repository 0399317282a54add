/*
 * Builds a StateListDrawable fluently: addState asks a DrawableCreator for each state's drawable
 * at once and registers it, and into() installs the result as a view background.
 */
package com.cytelix.game.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class LambdaStateListDrawable extends LamdbaDrawable {
    private StateListDrawable mStateListDrawable;

    public static LambdaStateListDrawable create(){
        return new LambdaStateListDrawable(new StateListDrawable());
    }

    LambdaStateListDrawable(StateListDrawable stateListDrawable) {
        super(stateListDrawable);
        mStateListDrawable = stateListDrawable;
    }

    /**
     * StateListDrawable picks the first added state set that matches, so add the catch-all empty
     * set last.
     */
    public LambdaStateListDrawable addState(int[] stateSet, DrawableCreator drawableCreator) {
        mStateListDrawable.addState(stateSet, drawableCreator.createDrawable());
        return this;
    }

    /**
     * Returns the same instance the base class holds, read through this class's own field.
     */
    @Override
    public Drawable get() {
        return mStateListDrawable;
    }

    public void into(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(mStateListDrawable);
        } else view.setBackgroundDrawable(mStateListDrawable);
    }
}
