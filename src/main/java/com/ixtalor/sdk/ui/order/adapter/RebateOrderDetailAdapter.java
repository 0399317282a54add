/*
 * Feeds a list view with title-and-text rows from its own copy of the items, reusing recycled row
 * views through a view holder kept in each row's tag.
 */
package com.ixtalor.sdk.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;

import java.util.ArrayList;
import java.util.List;

/**
 * The labelled field rows between the header and the footer of the rebate order detail.
 */
public class RebateOrderDetailAdapter extends BaseAdapter {

    /**
     * The adapter owns this copy: later changes to a list passed in earlier do not reach it until
     * setDataChanged is called again.
     */
    private final List<OrderDetailItemText> currentList = new ArrayList<>();

    /**
     * Replaces every row and tells the view to redraw; a null list fails in addAll after the old
     * rows have already been cleared.
     */
    public void setDataChanged(List<OrderDetailItemText> list) {
        currentList.clear();
        currentList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public OrderDetailItemText getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent so the row gets its layout params, but not attached,
            // since the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(ResHelper.getLayout(context, "xt_item_rebate_order_detail"), parent, false);
            holder = new ViewHolder();
            holder.tvTitle = ResHelper.findViewById(convertView, "order_detail_title");
            holder.tvText = ResHelper.findViewById(convertView, "order_detail_text");
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the two lookups by name happen only
            // once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderDetailItemText item = getItem(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvText.setText(item.getText());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvText;
    }
}
