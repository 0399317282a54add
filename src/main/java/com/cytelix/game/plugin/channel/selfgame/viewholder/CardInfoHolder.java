/*
 * RecyclerView row holder that looks up four TextViews once by resource name through
 * BGUIHelper.ID. It exposes them as public fields, so binding code can set text without repeated
 * findViewById calls.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class CardInfoHolder extends RecyclerView.ViewHolder {

    public TextView tv_title;
    public TextView tv_condition;
    public TextView tv_time;
    public TextView tv_money;

    public CardInfoHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(BGUIHelper.ID("tv_title"));
        tv_condition = itemView.findViewById(BGUIHelper.ID("tv_condition"));
        tv_time = itemView.findViewById(BGUIHelper.ID("tv_time"));
        tv_money = itemView.findViewById(BGUIHelper.ID("tv_money"));
    }
}
