/*
 * An image view that picks its drawable once, in the constructor, by looking the icon up by name
 * at run time.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the channel's floater icon (mipmap aaee_ic_float), or the application icon without it.
 */
public class ChannelIconView extends ImageView {
    public ChannelIconView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every construction path
        // sets the icon.
        this(context, null);
    }

    public ChannelIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getIdentifier returns 0 when the package has no such mipmap, and that 0 selects the
        // fallback.
        int icon = context.getResources().getIdentifier("aaee_ic_float", "mipmap", context.getPackageName());
        setImageResource(icon != 0 ? icon : context.getApplicationInfo().icon);
    }
}
