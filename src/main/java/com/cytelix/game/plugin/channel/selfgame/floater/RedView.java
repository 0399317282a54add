package com.cytelix.game.plugin.channel.selfgame.floater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.util.StringUtils;
import com.cytelix.game.preference.Preferences;

/**
 * Overlay the full 48dp size of the floater, drawing a red dot when the message count is positive.
 * Its rotation follows the floater's x.
 */
class RedView extends View {

    private Paint mPaint;
    /**
     * Static, so every RedView shares one count.
     */
    private static int mMessageCount = 0;

    public RedView(Context context) {
        this(context, null);
    }

    public RedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.FILL);
        // Matches the angle move() applies at x=0.
        setRotation(45);
    }

    public void setMessageCount(int count) {
        if (mMessageCount != count) {
            mMessageCount = count;
            super.invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMessageCount > 0) {
            // An 8dp dot at 20..28dp x and 1.5..9.5dp y. Rotation pivots on the view centre, so
            // the dot swings as the floater moves.
            canvas.drawOval(new RectF(ResourcesCompat.dp(20), ResourcesCompat.dp(1.5f), ResourcesCompat.dp(28), ResourcesCompat.dp(9.5f)), mPaint);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000);
    }

    @Override
    public void invalidate() {
        // Every invalidate recomputes the count. It is 0 only when both mobile and identity card
        // are non-empty, and the firstStartGame flag (default true) forces 1. setMessageCount
        // redraws through super.invalidate(), so its value stays until the next invalidate.
        try {
            // 消息个数
            mMessageCount = 1;

            String mobile = UserConfig.getMobile();
            if (StringUtils.length(mobile) > 0 && StringUtils.length(UserConfig.getIdentityCard()) > 0) {
                mMessageCount = 0;
            }

            if (Preferences.system().getBoolean(true, "firstStartGame")) {
                mMessageCount = 1;
            }

            super.invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setDegrees(float degrees) {
        setRotation(degrees);
    }

    @Override
    protected void onAttachedToWindow() {
        // Recompute the dot each time the floater window is attached.
        super.onAttachedToWindow();

        try {
            invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
