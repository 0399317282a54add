/*
 * Checkable text view that, when checked, fills its whole area with a pale tint behind the text
 * and draws a small green dot on top of it. Unchecked, it draws exactly like the platform widget.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cytelix.game.compat.ResourcesCompat;

public class CheckedTextView extends android.widget.CheckedTextView {
    /**
     * The instance initializer below sets color and style before any constructor body runs, so the
     * paint is ready for the first draw.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        mPaint.setColor(0xFF06C12F);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public CheckedTextView(Context context) {
        this(context, null);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the text is painted over this background.
        if(isChecked()){
            canvas.drawColor(0xFFFFFAE3);
        }
        super.onDraw(canvas);
        if(isChecked()){
            // An 8dp square from (20dp, 20dp) to (28dp, 28dp), so the oval is a circle 8dp across.
            RectF rectF = new RectF(ResourcesCompat.dp(20f), ResourcesCompat.dp(20f), ResourcesCompat.dp(28f), ResourcesCompat.dp(28f));
            canvas.drawOval(rectF, mPaint);
        }
    }
}
