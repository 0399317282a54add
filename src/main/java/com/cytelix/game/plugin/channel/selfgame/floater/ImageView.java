package com.cytelix.game.plugin.channel.selfgame.floater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.plugin.channel.selfgame.widget.ChannelIconView;

/**
 * Circular translucent background drawn behind the channel icon.
 */
class ImageView extends ChannelIconView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mStrokenPaint;
    private Paint mStrokenPaint1;

    public ImageView(Context context) {
        this(context, null);
    }

    public ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0x95FFFFFF);
        mPaint.setStyle(Paint.Style.FILL);

        mStrokenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokenPaint.setColor(0x95FFFFFF);
        mStrokenPaint.setStyle(Paint.Style.STROKE);
        mStrokenPaint.setStrokeWidth(ResourcesCompat.dp(1));

        mStrokenPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokenPaint1.setColor(0x95000000);
        mStrokenPaint1.setStyle(Paint.Style.STROKE);
        mStrokenPaint1.setStrokeWidth(ResourcesCompat.dp(1));

        // 12dp padding on each side leaves 18dp inside the 42dp view.
        setPadding(ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12), ResourcesCompat.dp(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, so the icon paints over it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // Filled disc inset 4dp, plus a 1dp ring inset 2dp. Both are translucent white.
        canvas.drawOval(new RectF(ResourcesCompat.dp(4), ResourcesCompat.dp(4), canvas.getWidth() - ResourcesCompat.dp(4), canvas.getHeight() - ResourcesCompat.dp(4)), mPaint);
        canvas.drawOval(new RectF(ResourcesCompat.dp(2), ResourcesCompat.dp(2), canvas.getWidth() - ResourcesCompat.dp(2), canvas.getHeight() - ResourcesCompat.dp(2)), mStrokenPaint);
    }


}
