package com.cytelix.game.plugin.channel.selfgame.floater;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelix.game.compat.ResourcesCompat;

/**
 * Floating 48dp button shown in its own application window, plus a bottom drop zone window that is
 * added only while the button is dragged. Dropping the button on the zone asks whether to hide it.
 */
class Floater extends FrameLayout {

    private WindowManager wm;
    private WindowManager.LayoutParams lp;
    private LinearLayout mCloseLayout;
    private WindowManager.LayoutParams clp;
    private RedView mRedView;

    public Floater(Context context) {
        this(context, null);
    }

    public Floater(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public Floater(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        lp = new WindowManager.LayoutParams();
        if (ResourcesCompat.isPortrait(context)) {
            lp.x = 0;
            // In portrait the button starts at the left edge, about 10/22 down the window and
            // raised by its 48dp size. E.g. height 2200 and dp(48)=144 gives 1000 - 144 = 856.
            lp.y = (int) ((ResourcesCompat.getWindowHeight() / 22.0f) * 10 - ResourcesCompat.dp(48));
        } else {
            // In landscape the button starts flush with the right edge and is vertically centred,
            // using 24dp as half the button.
            lp.x = ResourcesCompat.getWindowWidth() - ResourcesCompat.dp(48);
            lp.y = ResourcesCompat.getWindowHeight() / 2 - ResourcesCompat.dp(24);
        }
        lp.width = ResourcesCompat.dp(48);
        lp.height = ResourcesCompat.dp(48);
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so keys and input focus stay with the game activity underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        LayoutParams flp = new LayoutParams(ResourcesCompat.dp(42), ResourcesCompat.dp(42));
        flp.gravity = Gravity.CENTER;
        // The icon is child 0 and RedView is child 1. start() and mRunnable shift the children by
        // these indexes.
        addView(new com.cytelix.game.plugin.channel.selfgame.floater.ImageView(context), flp);

        mRedView = new RedView(context);
        addView(mRedView, ResourcesCompat.dp(48), ResourcesCompat.dp(48));

        // 底部删除选项布局
        mCloseLayout = new LinearLayout(context);
        mCloseLayout.setOrientation(LinearLayout.VERTICAL);
        mCloseLayout.setGravity(Gravity.CENTER);

        CloseView closeView = new CloseView(context);
        mCloseLayout.addView(closeView, ResourcesCompat.dp(40), ResourcesCompat.dp(40));

        clp = new WindowManager.LayoutParams();
        // Full-width strip, 120dp high, at the bottom. move() and reset() cast its child 0 to
        // CloseView and child 1 to TextView, so the add order matters.
        clp.width = LayoutParams.FILL_PARENT;
        clp.height = ResourcesCompat.dp(120);
        clp.format = PixelFormat.RGBA_8888;
        clp.gravity = Gravity.BOTTOM;
        clp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        clp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置渐变
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0xCF000000});
        mCloseLayout.setBackgroundDrawable(gradientDrawable);

        TextView textView = new TextView(context);
        textView.setPadding(0, ResourcesCompat.dp(8), 0, ResourcesCompat.dp(0));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setText("拖到此处隐藏");
        mCloseLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        try {
            // If already attached, return without start() or reset().
            if (getParent() != null) {
                return;
            }
            wm.addView(this, lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Also reached when addView throws. reset() then docks the button and schedules the fade.
        start();
        reset();
    }

    public void hide() {
        try {
            // Throws when the view is not attached; that case only prints a stack trace.
            wm.removeViewImmediate(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * x and y are pixel deltas, not positions. byMove is true only for finger drags; the docking
     * animation passes false, so the drop zone is neither shown nor hit-tested.
     */
    public void move(float x, float y, boolean byMove) {
        // 显示删除选项
        try {
            if (mCloseLayout.getParent() == null && byMove)
                wm.addView(mCloseLayout, clp);
        } catch (Throwable e) {
        }

        // 移动浮窗
        try {
            lp.x += (int) x;
            lp.y += (int) y;
            // Keep the top below the status bar; x is not clamped.
            if (lp.y < ResourcesCompat.statusBarHeight()) {
                lp.y = ResourcesCompat.statusBarHeight();
            }
            wm.updateViewLayout(this, lp);

            // Maps x from 0 (left dock) to width-48dp (right dock) onto -45..45. The negated angle
            // turns the badge: 45 at the left, matching RedView's initial rotation, and -45 at the
            // right.
            float degrees = ((float) lp.x / (ResourcesCompat.getWindowWidth() - ResourcesCompat.dp(48))) * 90 - 45;
            mRedView.setDegrees(-degrees);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        // 更新布局
        try {
            invalidate();
        } catch (Throwable e) {
        }


        if (byMove) {
            try {
                // 计算浮窗和删除按钮距离
                int[] offset0 = new int[2];
                mCloseLayout.getChildAt(0).getLocationOnScreen(offset0);
                int cx = offset0[0] + ResourcesCompat.dp(20);
                int cy = offset0[1] + ResourcesCompat.dp(20);
                // Hit radius of 44dp around the close icon centre, which is 20dp into the 40dp
                // icon. The floater centre is 24dp into its 48dp size.
                int hitRadius = ResourcesCompat.dp(44);

                int[] offset1 = new int[2];
                getLocationOnScreen(offset1);
                int x1 = offset1[0] + ResourcesCompat.dp(24);
                int y1 = offset1[1] + ResourcesCompat.dp(24);

                int distanceX = Math.abs(x1 - cx);
                int distanceY = Math.abs(y1 - cy);
                int distance = (int) Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));

                // Kept so that reset() on release knows the drop landed in the zone.
                mShowDialog = distance <= hitRadius;

                if (distance <= hitRadius) {
                    ((CloseView) mCloseLayout.getChildAt(0)).setPaintColor(0xFFFF8200, true);
                    ((TextView) mCloseLayout.getChildAt(1)).setTextColor(0xFFFF8200);
                } else {
                    ((CloseView) mCloseLayout.getChildAt(0)).setPaintColor(0xFFFFFFFF, false);
                    ((TextView) mCloseLayout.getChildAt(1)).setTextColor(0xFFFFFFFF);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        // 显示隐藏窗口
        if (mShowDialog) {
            try {
                AlertFloater floater = new AlertFloater();
                // Requires the view context to be an Activity; otherwise the cast throws and is
                // only logged.
                floater.show((Activity) getContext(), "game_tip_floater_message_window", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloaterIcon.setHiddenBySystem();
                        hide();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mShowDialog = false;

        // 移除删除区域
        try {
            ((CloseView) mCloseLayout.getChildAt(0)).setPaintColor(0xFFFFFFFF, false);
            ((TextView) mCloseLayout.getChildAt(1)).setTextColor(0xFFFFFFFF);

            if (mCloseLayout.getParent() != null) {
                wm.removeViewImmediate(mCloseLayout);
            }
        } catch (Throwable e) {
        }

        // 停靠到合适的位置
        try {
            int x = 0;
            // Dock right when the centre lp.x + 24dp passes half the width, else left at 0. E.g.
            // width 1080, dp(24)=72: lp.x 469 gives 541 > 540, so it docks right.
            if ((lp.x + ResourcesCompat.dp(24)) > ResourcesCompat.getWindowWidth() / 2) {
                x = ResourcesCompat.getWindowWidth() - ResourcesCompat.dp(48);
            }
            ValueAnimator animator = ValueAnimator.ofFloat(lp.x, x);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // move() takes a delta, so subtract the current x to land on the animated
                    // absolute value.
                    move(value - lp.x, 0, false);
                }
            });
            animator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Three seconds after docking, mRunnable fades the button and tucks it half
                    // off-screen. start() cancels this.
                    mHandler.postDelayed(mRunnable, 3000);
                }
            });
            animator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels any pending fade and restores full opacity and untucked children. Called on show and
     * on every touch down.
     */
    public void start() {
        try {
            mHandler.removeCallbacks(mRunnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setAlpha(1.0f);
        getChildAt(0).setTranslationX(0);
        getChildAt(1).setTranslationX(0);
    }

    private boolean mShowDialog = false;

    public abstract class AnimationEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    boolean mLeft = true;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                    // Tucks left only when docked exactly at x=0. At the end value 0.5, |0.5-1|*2
                    // = 1, so the children move the full 24dp, half the button.
                    float x = lp.x == 0 ? -ResourcesCompat.dp(24) : ResourcesCompat.dp(24);
                    getChildAt(0).setTranslationX(Math.abs((value - 1)) * x * 2);
                    getChildAt(1).setTranslationX(Math.abs((value - 1)) * x * 2);
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    };
}
