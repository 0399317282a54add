/*
 * Shows one rebate application in detail. with() packs the record into the arguments, and initData
 * reads it back to build a ListView. The header holds the game, the amount, a status icon and the
 * admin remarks; the body lists the non-empty account fields from getOrderDetailTextList; the
 * footer holds the order number, recharge amount, requested items and remarks. Back and resubmit
 * taps go to callbacks the host sets, and they do nothing when none is set. Each copy button
 * passes its text to TextHelper.plainText, whose completion shows a toast.
 */
package com.ixtalor.sdk.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.core.image.ImageManagerImpl;
import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.core.widget.MaterialToolBar;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;
import com.ixtalor.sdk.ui.order.adapter.RebateOrderDetailAdapter;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RebateOrderDetailFragment extends BaseFragment {

    /**
     * Argument key shared by with() and initData.
     */
    private static final String EXTRA_REBATE_ORDER = "rebate_order";

    /**
     * Created with the fragment and filled once by initData.
     */
    private final RebateOrderDetailAdapter adapter = new RebateOrderDetailAdapter();

    private Runnable onBackCallback;
    private OnConsumer<RebateApplyList> onResubmitApplyCallback;

    /**
     * The record must be Parcelable to go into the bundle; initData reads it back under the same
     * key.
     */
    public static RebateOrderDetailFragment with(RebateApplyList data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REBATE_ORDER, data);
        RebateOrderDetailFragment fragment = new RebateOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置返回事件
     *
     * @param callback 返回事件Runnable
     */
    public void setOnBackCallback(Runnable callback) {
        this.onBackCallback = callback;
    }

    /**
     * 设置重新提交申请事件
     *
     * @param callback 重新提交申请事件Consumer
     */
    public void setOnResubmitApplyCallback(OnConsumer<RebateApplyList> callback) {
        this.onResubmitApplyCallback = callback;
    }

    /**
     * Assigned in initView and used in initData, so initView must run before initData.
     */
    private ListView listView;
    private TextView submitButton;

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_rebate_order_detail";
    }

    @Override
    protected void initView(View view) {
        // The navigation arrow only forwards to onBackCallback; with none set, tapping it does
        // nothing.
        final MaterialToolBar toolBar = findViewById(view, "order_detail_toolbar");
        toolBar.setTitleSize(16f);
        toolBar.setTitleCentered(false);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackCallback != null) {
                    onBackCallback.run();
                }
            }
        });

        listView = findViewById(view, "order_detail_list");
        submitButton = findViewById(view, "rebate_order_resubmit");
    }

    @Override
    protected void initData() {
        // Falls back to an empty bundle when no arguments were set. The record itself is expected
        // to come from with().
        final Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        final RebateApplyList data = args.getParcelable(EXTRA_REBATE_ORDER);

        // Header and footer are added before setAdapter, the order older ListView versions need in
        // order to wrap them around the adapter.
        listView.addHeaderView(createHeaderView(data));
        listView.addFooterView(createFooterView(data));
        listView.setAdapter(adapter);
        adapter.setDataChanged(getOrderDetailTextList(data));

        // Only status 2, labelled as rejected in the header, offers resubmission. The button hands
        // the same record back to the host.
        submitButton.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResubmitApplyCallback != null) {
                    onResubmitApplyCallback.accept(data);
                }
            }
        });
    }

    /**
     * Builds the header from the record. The status-dependent labels and the icon are filled last,
     * by setOrderHeaderDetail.
     */
    private View createHeaderView(final RebateApplyList data) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(ResHelper.getLayout(getActivity(), "xt_item_rebate_order_detail_header"), null);

        TextView gameName = findViewById(view, "rebate_order_game_name");
        // An empty game name is shown as an empty string.
        gameName.setText(TextHelper.isNotEmpty(data.getGameName()) ? data.getGameName() : "");

        ImageView gameLogo = findViewById(view, "rebate_order_game_logo");
        ImageManagerImpl.with().bind(gameLogo, data.getIcon());

        TextView orderTitle = findViewById(view, "rebate_order_title");
        orderTitle.setText(data.getTitle());

        TextView orderMoney = findViewById(view, "rebate_order_money");
        final String currencySymbol = BigDecimalHelper.getCurrencySymbol();
        // The amount is formatted with 2 and RoundingMode.DOWN, which rounds toward zero.
        // getOrderAmount then splits it into a small currency symbol and full-size digits.
        final String money = BigDecimalHelper.formatAmount(BigDecimalHelper.format(data.getRechargeMoney()), 2, RoundingMode.DOWN);
        orderMoney.setText(getOrderAmount(currencySymbol, money));

        ImageView orderStatus = findViewById(view, "rebate_order_status");

        LinearLayout orderRemarkContainer = findViewById(view, "rebate_order_detail_remarks_container");
        // The remark row and the remark-time row share the isShowAdminRemarks flag; the completed
        // time text is filled either way.
        orderRemarkContainer.setVisibility(data.isShowAdminRemarks() ? View.VISIBLE : View.GONE);

        TextView remarkStatus = findViewById(view, "rebate_order_detail_remarks");
        TextView orderRemark = findViewById(view, "rebate_order_detail_remarks_text");
        orderRemark.setText(data.getAdminRemarks());

        LinearLayout remarkTimeContainer = findViewById(view, "rebate_order_detail_remarks_time");
        remarkTimeContainer.setVisibility(data.isShowAdminRemarks() ? View.VISIBLE : View.GONE);

        TextView remarkCopyButton = findViewById(view, "rebate_order_detail_copy");
        remarkCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the admin remark as stored, and the toast runs only through plainText's
                // callback.
                TextHelper.plainText(data.getAdminRemarks(), new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });

        TextView completedStatus = findViewById(view, "rebate_order_detail_completed_status");
        TextView completedTime = findViewById(view, "rebate_order_detail_completed_time");
        completedTime.setText(data.getUpdateTime());

        setOrderHeaderDetail(orderStatus, remarkStatus, completedStatus, data);
        return view;
    }

    /**
     * Shrinks the currency symbol to 60% and keeps the amount at full size. A one-character symbol
     * with "12.50" gives a 6-character string: 0.6 on the first character and 1.0 on the other
     * five.
     */
    private SpannableString getOrderAmount(String currencySymbol, String money) {
        final String content = currencySymbol + money;
        final SpannableString spannableString = new SpannableString(content);
        //最小字体
        float smallSize = 0.6f;
        spannableString.setSpan(new RelativeSizeSpan(smallSize), 0, currencySymbol.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置恢复字体大小
        float scale = 1;
        spannableString.setSpan(new RelativeSizeSpan(scale), currencySymbol.length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Maps the status code to the two header labels and the icon. Code 0 (pending) clears both
     * labels, 1 is reviewed, 2 is rejected and 3 is paid. Any other code clears the labels and
     * sets resource 0, which removes the image.
     */
    private void setOrderHeaderDetail(ImageView status, TextView remarkStatus, TextView completedStatus, RebateApplyList data) {
        Context context = getActivity();
        switch (data.getStatus()) {
            case 0:
                // 提交成功(待审核)
                remarkStatus.setText("");
                completedStatus.setText("");
                status.setImageResource(ResHelper.getDrawable(context, "xt_icon_rebate_order_pending"));
                break;
            case 1:
                // 已审核(待打款)
                remarkStatus.setText("审核备注");
                completedStatus.setText("审核时间");
                status.setImageResource(ResHelper.getDrawable(context, "xt_icon_rebate_order_wait_grant"));
                break;
            case 2:
                // 已驳回
                remarkStatus.setText("驳回原因");
                completedStatus.setText("驳回时间");
                status.setImageResource(ResHelper.getDrawable(context, "xt_icon_rebate_order_rejected"));
                break;
            case 3:
                // 已打款(打款时间)
                remarkStatus.setText("完成备注");
                completedStatus.setText("发放时间");
                status.setImageResource(ResHelper.getDrawable(context, "xt_icon_rebate_order_grant"));
                break;
            default:
                remarkStatus.setText("");
                completedStatus.setText("");
                status.setImageResource(0);
                break;
        }
    }

    /**
     * Adds a label-value row only for non-empty fields, always in the order nickname, server, role
     * name, role id, creation time. A record with none of these gives an empty list, so only the
     * header and footer show.
     */
    public List<OrderDetailItemText> getOrderDetailTextList(RebateApplyList data) {
        final List<OrderDetailItemText> itemTextList = new ArrayList<>();
        if (TextHelper.isNotEmpty(data.getNickname())) {
            itemTextList.add(OrderDetailItemText.create("充值小号", data.getNickname()));
        }
        if (TextHelper.isNotEmpty(data.getGameServer())) {
            itemTextList.add(OrderDetailItemText.create("游戏区服", data.getGameServer()));
        }
        if (TextHelper.isNotEmpty(data.getRoleName())) {
            itemTextList.add(OrderDetailItemText.create("角色名称", data.getRoleName()));
        }
        if (TextHelper.isNotEmpty(data.getRoleId())) {
            itemTextList.add(OrderDetailItemText.create("角色ID", data.getRoleId()));
        }
        if (TextHelper.isNotEmpty(data.getCreateTime())) {
            itemTextList.add(OrderDetailItemText.create("创建时间", data.getCreateTime()));
        }
        return itemTextList;
    }

    /**
     * Builds the footer. Each copy button copies the same string that its field shows, and the
     * spaces are already removed for the items and remarks.
     */
    private View createFooterView(final RebateApplyList data) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(ResHelper.getLayout(getActivity(), "xt_item_rebate_order_detail_footer"), null);

        final TextView orderNo = findViewById(view, "order_detail_no");
        orderNo.setText(data.getBtOrderNumber());

        final TextView orderNoCopyButton = findViewById(view, "order_detail_copy");
        orderNoCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(data.getBtOrderNumber(), new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });

        final TextView rechargeAmount = findViewById(view, "order_recharge_amount");
        // With an empty recharge amount the view keeps its layout text. This formatting call also
        // passes a true flag that the header's call does not.
        if (TextHelper.isNotEmpty(data.getRechargeMoney())) {
            Number amount = BigDecimalHelper.format(data.getRechargeMoney());
            String amountText = BigDecimalHelper.formatAmount(amount, 2, true, RoundingMode.DOWN);
            rechargeAmount.setText(String.format("%s%s", BigDecimalHelper.getCurrencySymbol(), amountText));
        }

        final TextView propContent = findViewById(view, "order_prop_content");
        final TextView propCopyButton = findViewById(view, "order_prop_copy");
        String applyProp = "";
        if (TextHelper.isNotEmpty(data.getApplyProp())) {
            // replaceAll removes every run of spaces, inner ones included, and trim then drops any
            // other whitespace at the edges, so " a b  c " becomes "abc".
            applyProp = data.getApplyProp().replaceAll(" +", "").trim();
        }
        // An empty result leaves the view's layout text, but the copy button is still wired and
        // passes the empty string.
        if (TextHelper.isNotEmpty(applyProp)) {
            propContent.setText(applyProp);
        }
        final String applyPropText = applyProp;
        propCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(applyPropText, new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });

        final LinearLayout remarksContainer = findViewById(view, "order_remarks_container");
        final TextView remarksText = findViewById(view, "order_remarks_text");
        final TextView remarksCopyButton = findViewById(view, "order_remarks_copy");
        String remarks = "";
        if (TextHelper.isNotEmpty(data.getRemarks())) {
            remarks = data.getRemarks().replaceAll(" +", "").trim();
        }
        // Unlike the requested items, empty remarks hide the whole remarks container.
        if (TextHelper.isNotEmpty(remarks)) {
            remarksContainer.setVisibility(View.VISIBLE);
            remarksText.setText(remarks);
        } else {
            remarksContainer.setVisibility(View.GONE);
        }
        final String finalRemarks = remarks;
        remarksCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(finalRemarks, new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });
        return view;
    }

}
