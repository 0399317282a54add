/*
 * Text view that adds no behavior; each constructor passes its arguments to the matching TextView
 * constructor.
 */
package com.cytelix.game.plugin.channel.selfgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClientQQTextView extends TextView {
    public ClientQQTextView(Context context) {
        super(context);
    }

    public ClientQQTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClientQQTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
