/*
 * Shows an image whose drawable may be a frame animation, and always sizes itself to a fixed box
 * derived from the window. start and stop act only when the current drawable is an
 * AnimationDrawable. Both swallow any Throwable.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytelix.game.compat.ResourcesCompat;

public class AnimationView extends ImageView {
    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        Drawable animationDrawable = getDrawable();
        // Any other drawable, or none, makes start a no-op.
        if (null != animationDrawable && animationDrawable instanceof AnimationDrawable) {
            try {
                ((AnimationDrawable) animationDrawable).start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        Drawable animationDrawable = getDrawable();
        // Same check as start; without an AnimationDrawable this is a no-op.
        if (null != animationDrawable && animationDrawable instanceof AnimationDrawable) {
            try {
                ((AnimationDrawable) animationDrawable).stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The parent's specs are ignored: the view is always exactly hideWidth by hideHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(hideWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hideHeight(), MeasureSpec.EXACTLY));
    }


    /**
     * 88% of the window's shorter side, e.g. a 1080 by 1920 window gives 1080 * 0.88 = 950.
     */
    private static int hideWidth() {
        return (int) (Math.min(ResourcesCompat.getWindowWidth(), ResourcesCompat.getWindowHeight()) * 0.88f);
    }

    /**
     * 39% of hideWidth, e.g. 950 * 0.39 = 370.5, truncated to 370.
     */
    private static int hideHeight() {
        return (int) (hideWidth() * 0.39f);
    }



}
