/*
 * RecyclerView holder for an empty-state row; it finds the emptyText TextView once by resource
 * name and exposes it publicly.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public TextView mEmptyText;

    public EmptyHolder(View itemView) {
        super(itemView);
        mEmptyText = itemView.findViewById(BGUIHelper.ID("emptyText"));
    }

}
