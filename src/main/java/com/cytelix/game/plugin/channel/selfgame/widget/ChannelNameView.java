/*
 * Text view that always starts out showing one fixed channel name.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChannelNameView extends TextView {
    public ChannelNameView(Context context) {
        this(context, null);
    }

    public ChannelNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied the attributes, so this text replaces any android:text
        // given in XML.
        setText("示例乐园");
    }



}
