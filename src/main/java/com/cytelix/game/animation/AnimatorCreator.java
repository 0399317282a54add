package com.cytelix.game.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Ready-made animators for dialogs and panels. Each one ends on its own, so end listeners run.
 */
public class AnimatorCreator {

    /**
     * Builds the animator used where a circular reveal cannot run.
     */
    public interface UnderLollipopAnimatorCreator {
        Animator create();
    }

    public static Animator createLollipopCircularRevealInAnim(View view) {
        return createLollipopCircularRevealInAnim(view, null);
    }

    public static Animator createLollipopCircularRevealOutAnim(View view) {
        return createLollipopCircularRevealOutAnim(view, null);
    }

    /**
     * A reveal from the centre; without a size or a window (a reveal cannot run on a detached
     * view) the creator's animator, or a fade in.
     */
    public static Animator createLollipopCircularRevealInAnim(View view, UnderLollipopAnimatorCreator creator) {
        if (canReveal(view)) {
            return ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0, radius(view));
        }
        return creator != null ? creator.create() : createAlphaInAnim(view);
    }

    public static Animator createLollipopCircularRevealOutAnim(View view, UnderLollipopAnimatorCreator creator) {
        if (canReveal(view)) {
            return ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, radius(view), 0);
        }
        return creator != null ? creator.create() : createAlphaOutAnim(view);
    }

    public static Animator createAlphaInAnim(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    }

    public static Animator createBottomInAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
    }

    public static Animator createBottomOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
    }

    public static Animator createLeftInAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0f);
    }

    public static Animator createLeftOutAnim(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getWidth());
    }

    /**
     * Drops in from a quarter of its height above while fading in.
     */
    public static Animator createTopAlphaInAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -view.getHeight() / 4f, 0f),
                createAlphaInAnim(view));
        return set;
    }

    private static boolean canReveal(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.isAttachedToWindow()
                && view.isHardwareAccelerated() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static float radius(View view) {
        return (float) Math.hypot(view.getWidth() / 2.0, view.getHeight() / 2.0);
    }
}
