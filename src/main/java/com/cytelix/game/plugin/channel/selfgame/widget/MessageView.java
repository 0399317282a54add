/*
 * Draws a small red dot at the right edge of a TextView when its tag names user data that is still
 * missing: "mobile" checks the mobile number in UserConfig and "realname" checks the identity
 * card. setTag and query run the same check and store the result in the message flag, which onDraw
 * reads. Each draw schedules query again ten seconds later, and query invalidates the view, so the
 * check repeats while the view keeps drawing.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytelix.game.compat.ResourcesCompat;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.util.StringUtils;

public class MessageView extends TextView {

    /**
     * True when the dot should be drawn; a null tag or any tag other than the two known values
     * clears it.
     */
    public boolean message = false;
    private Paint mPaint;


    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Filled, opaque red, anti-aliased paint that every draw reuses.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffff0000);
        mPaint.setStyle(Paint.Style.FILL);
        query();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        String tagValue = (String) getTag();
        if (tagValue == null) {
            message = false;
            invalidate();
            return;
        }
        switch (tagValue) {
            case "mobile":
                // A length of zero or less means no mobile number is stored, which turns the dot
                // on.
                message = StringUtils.length(UserConfig.getMobile()) <= 0;
                break;
            case "realname":
                message = StringUtils.length(UserConfig.getIdentityCard()) <= 0;
                break;
            default:
                message = false;
                break;
        }
        invalidate();
    }

    private void query() {
        String tagValue = (String) getTag();
        if (tagValue == null) {
            message = false;
            invalidate();
            return;
        }
        switch (tagValue) {
            case "mobile":
                message = StringUtils.length(UserConfig.getMobile()) <= 0;
                break;
            case "realname":
                message = StringUtils.length(UserConfig.getIdentityCard()) <= 0;
                break;
            default:
                message = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (message) {
            // The dot is an 8dp circle whose right edge sits 10dp in from the view's right edge,
            // centred vertically; for a view 48 units high its top and bottom sit at 24 minus and
            // plus the 4dp radius.
            RectF rect = new RectF(canvas.getWidth() - ResourcesCompat.dp(18.0F), canvas.getHeight() / 2 - ResourcesCompat.dp(4.0F), canvas.getWidth() - ResourcesCompat.dp(10.0F), canvas.getHeight() / 2 + ResourcesCompat.dp(4.0F));
            canvas.drawOval(rect, mPaint);
        }
        // Posting from onDraw keeps the refresh going: query runs after 10 seconds and calls
        // invalidate, and the next draw posts again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                query();
            }
        }, 10 * 1000);
    }

}
