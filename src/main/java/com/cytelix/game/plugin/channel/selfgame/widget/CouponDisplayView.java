/*
 * Draws a row of white circles along the top and bottom edges, like a ticket's punched border,
 * with children laid out as in a RelativeLayout. The circle count and leftover space are worked
 * out on each resize and used on each draw.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cytelix.game.compat.ResourcesCompat;

public class CouponDisplayView extends RelativeLayout {
    /**
     * The initial 10 and 8 are overwritten in the constructor by their dp equivalents.
     */
    private float radius = 10;
    private float gap = 8;
    private float remain;
    private int circleNum;

    private Paint mPaint;

    public CouponDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Other constructors chain here, so radius and gap are always in pixels.
        radius = ResourcesCompat.dp(10f);
        gap = ResourcesCompat.dp(8f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public CouponDisplayView(Context context) {
        this(context, null);
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // remain and circleNum are both recomputed on every resize.
        remain = (int) (w - gap) % (2 * radius + gap);
        // With w = 300, gap = 8 and radius = 10: (300 - 8) / 28 gives 10 circles, and remain = 292
        // % 28 = 12.
        circleNum = (int) ((w - gap) / (2 * radius + gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < circleNum; i ++) {
            // Half the leftover is placed on each side, e.g. the first centre is 8 + 10 + 6 = 24
            // and the tenth is 24 + 28 * 9 = 276, leaving 14 on both ends.
            float cx = gap + radius + remain / 2 + (2 * radius + gap) * i;
            // Centres lie on y = 0 and y = height, so only the inner half of each circle is
            // visible.
            canvas.drawCircle(cx, 0, radius, mPaint);
            canvas.drawCircle(cx, getHeight(), radius, mPaint);
        }
    }
}
