/*
 * Shows coupons as rows in a list view, one CouponList per row, with every row styled the same way
 * for the current TicketType. Callers call setType to choose the style and setDataChanged to
 * replace or extend the rows; both ask the list to redraw. getView reuses recycled row views
 * through a ViewHolder kept in the view's tag, fills the texts from the item, then applies
 * colours, selection and the watermark for the type. Layouts, views, strings and drawables are
 * looked up by name through ResHelper.
 */
package com.ixtalor.sdk.ui.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.ui.data.model.CouponList;
import com.ixtalor.sdk.ui.data.model.TicketType;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    /**
     * One style shared by all rows, not stored per item; getView switches on it, so it must be set
     * before the first row is drawn, since a switch on a null enum throws NullPointerException.
     */
    private TicketType ticketType;
    /**
     * The adapter's own list: setDataChanged copies the given elements into it, so later changes
     * to the caller's list do not show until setDataChanged runs again.
     */
    private final List<CouponList> currentList = new ArrayList<>();

    /**
     * Changing the type restyles rows already on screen, because notifyDataSetChanged makes the
     * list call getView again.
     */
    public void setType(TicketType type) {
        this.ticketType = type;
        notifyDataSetChanged();
    }

    public void setDataChanged(List<CouponList> dataChanged) {
        setDataChanged(dataChanged, true);
    }

    /**
     * With isRefresh true the old rows are dropped; with false the new ones are appended, so 10
     * rows plus a page of 5 gives 15. dataChanged must not be null, or addAll throws.
     */
    public void setDataChanged(List<CouponList> dataChanged, boolean isRefresh) {
        if (isRefresh) {
            currentList.clear();
        }
        currentList.addAll(dataChanged);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public CouponList getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across a refresh that reorders or
        // replaces rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        CouponList item = getItem(position);
        ViewHolder holder;
        // A row is inflated and its views looked up only when the list has no recycled view to
        // give; later calls reach the same views through the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null root keeps the row from being attached here; the list view
            // adds it itself.
            convertView = inflater.inflate(ResHelper.getLayout(context, "xt_item_coupon_list"), null);
            holder = new ViewHolder();
            holder.leftContainer = ResHelper.findViewById(convertView, "coupon_left_container");
            holder.tvSymbol = ResHelper.findViewById(convertView, "coupon_amount_symbol");
            holder.tvAmount = ResHelper.findViewById(convertView, "xt_tv_coupon_denomination");
            holder.rightContainer = ResHelper.findViewById(convertView, "coupon_right_container");
            holder.tvUseCondition = ResHelper.findViewById(convertView, "xt_tv_use_condition");
            holder.tvCouponName = ResHelper.findViewById(convertView, "xt_tv_coupon_name");
            holder.tvCouponRange = ResHelper.findViewById(convertView, "xt_tv_coupon_range");
            holder.tvCouponValidity = ResHelper.findViewById(convertView, "xt_tv_coupon_validity_period");
            holder.statusView = ResHelper.findViewById(convertView, "coupon_status");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 金额符号
        holder.tvSymbol.setText(BigDecimalHelper.getCurrencySymbol());
        // 金额
        int amount = BigDecimalHelper.format(item.getAmount()).intValue();
        // Only the integer part is shown, because intValue drops any fraction of the formatted
        // amount.
        holder.tvAmount.setText(String.valueOf(amount));
        // 满减
        int startFee = BigDecimalHelper.format(item.getStartFee()).intValue();
        // The string resource must hold a placeholder that accepts an int, such as %d, or
        // String.format throws; a start fee of 100 fills in 100.
        holder.tvUseCondition.setText(String.format(ResHelper.getString(context, "xt_string_full_use"), startFee));
        // 名称
        holder.tvCouponName.setText(item.getName());
        // 范围
        holder.tvCouponRange.setText(String.format("%s%s", ResHelper.getString(context, "xt_string_use_range"), item.getRange()));
        // 有效期
        holder.tvCouponValidity.setText(String.format("%s%s", ResHelper.getString(context, "xt_string_valid_period"), item.getEndTime()));

        // Every branch sets every colour, the selection and the watermark, because a recycled row
        // may still carry another type's style; leaving one out would let a used row's grey text
        // show on an unused coupon.
        switch (ticketType) {
            case UNUSED:
                // Selection is true only for UNUSED; USED and EXPIRED clear it.
                holder.leftContainer.setSelected(true);
                holder.tvSymbol.setTextColor(Color.parseColor("#FFF67940"));
                holder.tvAmount.setTextColor(Color.parseColor("#FFF67940"));
                holder.rightContainer.setSelected(true);
                holder.tvUseCondition.setTextColor(Color.parseColor("#FFF67940"));
                holder.tvCouponName.setTextColor(Color.WHITE);
                holder.tvCouponRange.setTextColor(Color.WHITE);
                holder.tvCouponValidity.setTextColor(Color.WHITE);
                // Unused coupons have no watermark, so the view is hidden rather than left showing
                // a recycled image.
                holder.statusView.setVisibility(View.GONE);
                break;
            case USED:
                holder.leftContainer.setSelected(false);
                holder.tvSymbol.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvAmount.setTextColor(Color.parseColor("#DEDEDE"));
                holder.rightContainer.setSelected(false);
                holder.tvUseCondition.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponName.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponRange.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponValidity.setTextColor(Color.parseColor("#DEDEDE"));
                holder.statusView.setVisibility(View.VISIBLE);
                // USED and EXPIRED share the same grey colours and differ only in the watermark
                // drawable chosen here.
                holder.statusView.setImageResource(ResHelper.getDrawable(context, "xt_watermark_use"));
                break;
            case EXPIRED:
                holder.leftContainer.setSelected(false);
                holder.tvSymbol.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvAmount.setTextColor(Color.parseColor("#DEDEDE"));
                holder.rightContainer.setSelected(false);
                holder.tvUseCondition.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponName.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponRange.setTextColor(Color.parseColor("#DEDEDE"));
                holder.tvCouponValidity.setTextColor(Color.parseColor("#DEDEDE"));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(ResHelper.getDrawable(context, "xt_watermark_expired"));
                break;
        }
        return convertView;
    }

    /**
     * Holds one row's views, found once when the row is inflated and reused whenever that view is
     * recycled.
     */
    public static class ViewHolder {
        private RelativeLayout leftContainer;
        private TextView tvSymbol;
        private TextView tvAmount;

        private LinearLayout rightContainer;
        private TextView tvUseCondition;
        private TextView tvCouponName;
        private TextView tvCouponRange;
        private TextView tvCouponValidity;

        private ImageView statusView;
    }
}
