/*
 * Backs a list of discount coupons. setDataChanged fills or appends to a list the adapter owns,
 * and getView binds each coupon to a recycled row. A tap on a row's status button passes the row
 * position and the coupon to the callback set through setOnReceiveDiscountCallback. The caller can
 * then pass that position to setDiscountReceiveStatus, which marks the coupon as received and
 * refreshes the rows, so the button switches from the filled claim style to the outlined received
 * style.
 */
package com.ixtalor.sdk.ui.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.ui.data.model.GameDiscountList;

import java.util.ArrayList;
import java.util.List;

public class GameDiscountListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never replaced. Callers' items are copied into it with addAll, so
     * later changes to a passed list don't show until setDataChanged is called again.
     */
    private final List<GameDiscountList> currentList;

    /**
     * Optional; while it is null, taps on the status button do nothing.
     */
    private Callback.Callable<Pair<Integer, GameDiscountList>> callback;

    public GameDiscountListAdapter() {
        this.currentList = new ArrayList<>();
    }

    public void setOnReceiveDiscountCallback(Callback.Callable<Pair<Integer, GameDiscountList>> callback) {
        this.callback = callback;
    }

    public void setDataChanged(List<GameDiscountList> list) {
        setDataChanged(list, true);
    }

    /**
     * With clear false the new items are appended after the existing ones, so 5 shown plus 3
     * passed gives 8 rows. In both cases the list view is told to redraw.
     */
    public void setDataChanged(List<GameDiscountList> list, boolean clear) {
        if (clear) currentList.clear();
        currentList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public GameDiscountList getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the coupon itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final GameDiscountList discount = getItem(position);
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated; the holder is stored as the tag
        // so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView = inflater.inflate(ResHelper.getLayout(context, "xt_item_game_discount"), null);
            holder.tvDiscountDenomination = ResHelper.findViewById(convertView, "xt_tv_discount_denomination");
            holder.tvUseCondition = ResHelper.findViewById(convertView, "xt_tv_use_condition");
            holder.tvStatus = ResHelper.findViewById(convertView, "xt_tv_status");
            holder.tvDiscountName = ResHelper.findViewById(convertView, "xt_tv_discount_name");
            holder.tvDiscountRange = ResHelper.findViewById(convertView, "xt_tv_discount_range");
            holder.activityTime = ResHelper.findViewById(convertView, "xt_tv_activity_time");
            holder.activityTimeLine = ResHelper.findViewById(convertView, "xt_tv_activity_time_line");
            holder.tvDiscountValidityPeriod = ResHelper.findViewById(convertView, "xt_tv_discount_validity_period");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // intValue drops any fraction, so an amount of 10.5 shows as 10; the threshold below is
        // truncated the same way.
        final int denomination = BigDecimalHelper.format(discount.getAmount()).intValue();
        holder.tvDiscountDenomination.setText(String.valueOf(denomination));
        // An isReceive of 0 shows the filled claim button; any other value shows the outlined
        // received state.
        if (discount.getIsReceive() == 0) {
            holder.tvStatus.setTextColor(Color.WHITE);
            holder.tvStatus.setBackgroundResource(ResHelper.getDrawable(context, "xt_btn_rectangle_orange_shape"));
            holder.tvStatus.setText(ResHelper.getString(context, "xt_string_receive_now"));
        } else {
            holder.tvStatus.setTextColor(ResHelper.getColor(context, "xt_color_accent"));
            holder.tvStatus.setBackgroundResource(ResHelper.getDrawable(context, "xt_btn_rectangle_orange_ring_shape"));
            holder.tvStatus.setText(ResHelper.getString(context, "xt_string_received"));
        }
        final int fullUse = BigDecimalHelper.format(discount.getThreshold()).intValue();
        holder.tvUseCondition.setText(String.format(ResHelper.getString(context, "xt_string_full_use"), fullUse));
        holder.tvDiscountName.setText(discount.getName());
        holder.tvDiscountRange.setText(String.format("%s%s", ResHelper.getString(context, "xt_string_use_range"), discount.getRange()));
        holder.tvDiscountValidityPeriod.setText(String.format("%s%s", ResHelper.getString(context, "xt_string_valid_period"), discount.getEndTime()));

        // The activity-time text and its divider line share one visibility and are shown only when
        // a time limit is present. The text is still set while they are hidden.
        int visible = View.GONE;
        if(TextHelper.isNotEmpty(discount.getTimeLimit())){
            visible = View.VISIBLE;
        }
        holder.activityTime.setVisibility(visible);
        holder.activityTimeLine.setVisibility(visible);
        holder.activityTime.setText(String.format("活动时间:%s", discount.getTimeLimit()));
        // A fresh listener is set on every bind so that a recycled row reports its current
        // position and coupon, not the ones it was first built for.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.call(Pair.create(position, discount));
                }
            }
        });
        return convertView;
    }

    /**
     * 修改优惠券领取状态
     *
     * @param position 修改优惠券的位置
     */
    public void setDiscountReceiveStatus(int position) {
        // A position greater than the size returns with no refresh. A position equal to the size,
        // or a negative one, matches no item but still refreshes. With 4 coupons, position 2 sets
        // the third coupon's isReceive to 1.
        if (currentList.isEmpty() || currentList.size() < position)
            return;
        for (int i = 0; i < currentList.size(); i++) {
            if (i == position) {
                currentList.get(i).setIsReceive(1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views so that getView looks them up only when the row is first inflated.
     */
    public static class ViewHolder {
        public TextView tvDiscountDenomination;
        public TextView tvUseCondition;
        public TextView tvStatus;
        public TextView tvDiscountName;
        public TextView activityTime;
        public View activityTimeLine;
        public TextView tvDiscountRange;
        public TextView tvDiscountValidityPeriod;
    }

}
