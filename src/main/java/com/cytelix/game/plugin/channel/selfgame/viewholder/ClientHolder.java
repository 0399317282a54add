/*
 * RecyclerView row holder that resolves a single TextView, clientTextView, once by resource name
 * and exposes it for binding.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class ClientHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public ClientHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(BGUIHelper.ID("clientTextView"));
    }
}
