/*
 * RecyclerView holder that only wraps its item view, keeping no child view references.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;

import android.support.v7.widget.RecyclerView;

public class FooterItemHolder extends RecyclerView.ViewHolder {

    public FooterItemHolder(View itemView) {
        super(itemView);
    }
}
