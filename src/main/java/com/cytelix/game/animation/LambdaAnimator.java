/*
 * Wraps an Android Animator so its lifecycle events can be handled by single-method callbacks set
 * through chained calls. The constructor registers one AnimatorListener, and it forwards each
 * start, end, cancel or repeat event to the matching Listener field. It reads that field when the
 * event fires, not when the listener was registered, so a callback set after construction but
 * before the event still runs. Each event kind holds only one callback.
 */
package com.cytelix.game.animation;

import android.animation.Animator;

public class LambdaAnimator {

    private Animator mAnimator;
    private Listener mStart, mEnd, mCancel, mRepeat;

    /**
     * Calls the creator once, right away, and wraps the Animator it returns.
     */
    public static LambdaAnimator with(LambdaAnimatorCreator animatorCreator) {
        return with(animatorCreator.create());
    }

    public static LambdaAnimator with(Animator animator) {
        return new LambdaAnimator(animator);
    }

    /**
     * Attaches the forwarding listener once per wrapper; wrapping the same Animator twice adds a
     * second forwarder.
     */
    LambdaAnimator(Animator animator) {
        mAnimator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mStart != null) {
                    mStart.listen(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mEnd != null) {
                    mEnd.listen(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (mCancel != null) {
                    mCancel.listen(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (mRepeat != null) {
                    mRepeat.listen(animator);
                }
            }
        });
    }

    public LambdaAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public LambdaAnimator setStartDelay(long delay) {
        mAnimator.setStartDelay(delay);
        return this;
    }

    /**
     * Replaces any earlier start callback rather than adding to it; passing null turns start
     * forwarding off. The end, cancel and repeat setters below work the same way.
     */
    public LambdaAnimator addStartListener(Listener listener) {
        mStart = listener;
        return this;
    }

    public LambdaAnimator addEndListener(Listener listener) {
        mEnd = listener;
        return this;
    }

    public LambdaAnimator addCancelListener(Listener listener) {
        mCancel = listener;
        return this;
    }

    public LambdaAnimator addRepeatListener(Listener listener) {
        mRepeat = listener;
        return this;
    }

    public LambdaAnimator start() {
        mAnimator.start();
        return this;
    }

    public LambdaAnimator cancel() {
        mAnimator.cancel();
        return this;
    }

    public Animator animator() {
        return mAnimator;
    }

    public interface Listener {
        void listen(Animator animator);
    }

    public interface LambdaAnimatorCreator {
        Animator create();
    }

}
