/*
 * Holds the views of one order row, found by resource name through BGUIHelper.ID, so an adapter
 * can fill the id, time, state and price texts and wire the cancel control without searching the
 * row again.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.TextView;

import com.cytelix.game.butterknife.ButterKnife;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class OrderInfoHolder extends RecyclerView.ViewHolder {
    public TextView orderId;
    public TextView orderTime;
    public TextView orderState;
    public TextView orderPrice;
    /**
     * Typed as plain View, so any view type can serve as the cancel control.
     */
    public View cancelOrder;


    public OrderInfoHolder(View itemView) {
        super(itemView);
        // The fields are still assigned by the explicit lookups that follow, each resolved by
        // resource name rather than a compiled id.
        ButterKnife.bind(this, itemView);
        orderId = itemView.findViewById(BGUIHelper.ID("orderId"));
        orderTime = itemView.findViewById(BGUIHelper.ID("orderTime"));
        orderState = itemView.findViewById(BGUIHelper.ID("orderState"));
        orderPrice = itemView.findViewById(BGUIHelper.ID("orderPrice"));
        cancelOrder = itemView.findViewById(BGUIHelper.ID("cancelOrder"));

    }



}
