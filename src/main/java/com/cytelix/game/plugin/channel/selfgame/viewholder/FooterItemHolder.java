package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;

import com.cytelix.game.rv.RecyclerView;

/**
 * Footer with no child views. It only wraps the item view.
 */
public class FooterItemHolder extends RecyclerView.ViewHolder {

    public FooterItemHolder(View itemView) {
        super(itemView);
    }
}
