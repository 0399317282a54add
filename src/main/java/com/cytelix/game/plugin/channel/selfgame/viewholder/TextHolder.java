/*
 * Holds the single text view, named "rightTextQuestion", of a text row.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class TextHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;


    public TextHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(BGUIHelper.ID("rightTextQuestion"));
    }




}
