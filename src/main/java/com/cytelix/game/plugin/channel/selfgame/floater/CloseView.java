/*
 * Draws a round close icon: a stroked circle crossed by two diagonal lines, all in mPaint. When
 * the touched flag is set, a filled white disc is drawn under them. setPaintColor updates both the
 * touched flag and the stroke colour.
 */
package com.cytelix.game.plugin.channel.selfgame.floater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cytelix.game.compat.ResourcesCompat;

class CloseView extends View {
    private Paint mPaint;
    private Paint mTouchPaint;
    /**
     * mColor mirrors mPaint's colour so that setPaintColor can skip needless redraws.
     */
    private int mColor = Color.WHITE;
    private boolean mTouched = false;

    public CloseView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke straddles its path by 1dp on each side, so the 2dp oval inset keeps the
        // outline inside the view bounds.
        mPaint.setStrokeWidth(ResourcesCompat.dp(2.0F));

        mTouchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchPaint.setColor(Color.WHITE);
        mTouchPaint.setStyle(Paint.Style.FILL);
    }

    public CloseView(Context context) {
        // Delegates with null attrs, which then passes a default style of 0.
        this(context, null);
    }

    public CloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // The fill is drawn first so the outline and cross paint over it.
        if (mTouched) {
            canvas.drawOval(new RectF(ResourcesCompat.dp(2.0F), ResourcesCompat.dp(2.0F), canvas.getWidth() - ResourcesCompat.dp(2.0F), canvas.getHeight() - ResourcesCompat.dp(2.0F)), mTouchPaint);
        }
        canvas.drawOval(new RectF(ResourcesCompat.dp(2.0F), ResourcesCompat.dp(2.0F), canvas.getWidth() - ResourcesCompat.dp(2.0F), canvas.getHeight() - ResourcesCompat.dp(2.0F)), mPaint);
        // The cross is inset 12dp from each edge. For a 48dp square view the lines run from
        // (12,12) to (36,36) dp and from (36,12) to (12,36) dp.
        canvas.drawLine(ResourcesCompat.dp(12.0F), ResourcesCompat.dp(12.0F), canvas.getWidth() - ResourcesCompat.dp(12.0F), canvas.getHeight() - ResourcesCompat.dp(12.0F), mPaint);
        canvas.drawLine(canvas.getWidth() - ResourcesCompat.dp(12.0F), ResourcesCompat.dp(12.0F), ResourcesCompat.dp(12.0F), canvas.getHeight() - ResourcesCompat.dp(12.0F), mPaint);
    }

    public void setPaintColor(int color, boolean touched) {
        mTouched = touched;
        // mTouched is stored regardless of colour, but invalidate is requested only when the new
        // colour differs from the current one.
        if(mColor != color) {
            mColor = color;
            mPaint.setColor(color);
            invalidate();
        }
    }
}
