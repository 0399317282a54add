/*
 * Holds the views of one discount-coupon row plus three integers describing the coupon. The
 * constructor looks up the views once by resource name and fills none of the integers.
 */
package com.cytelix.game.plugin.channel.selfgame.viewholder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.cytelix.game.butterknife.ButterKnife;
import android.support.v7.widget.RecyclerView;
import com.cytelix.game.util.BGUIHelper;

public class PaydiscountHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public TextView tv_condition;
    public TextView tv_time;
    public CheckedTextView tv_money;
    /**
     * discountValue, couponfee and id are never set here and stay 0 until outside code assigns
     * them.
     */
    public int discountValue;
    public int couponfee;
    public int id;



    public PaydiscountHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        tv_title = itemView.findViewById(BGUIHelper.ID("tv_title"));
        tv_condition = itemView.findViewById(BGUIHelper.ID("tv_condition"));
        tv_time = itemView.findViewById(BGUIHelper.ID("tv_time"));
        // The cast fails with ClassCastException if the view named "tv_money" is not an
        // android.widget.CheckedTextView or a subclass of it.
        tv_money = (CheckedTextView) itemView.findViewById(BGUIHelper.ID("tv_money"));
    }


}
