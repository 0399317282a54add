/*
 * Checks the rebate order detail fragment, hosted in a container of a plain activity through the
 * framework FragmentManager. Its content is one list whose adapter yields a header, five field
 * rows and a footer. The tests build rows straight from the adapter with getView, so they do not
 * depend on what the list has laid out. One JSON order fixture, varied only by status, lets the
 * assertions trace how each field is formatted.
 */
package com.ixtalor.sdk.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RebateOrderDetailFragmentTest {

    /**
     * Expected status icon drawable names, indexed by status 0 to 3.
     */
    private static final String[] STATUS_ICONS = {"xt_icon_rebate_order_pending", "xt_icon_rebate_order_wait_grant",
            "xt_icon_rebate_order_rejected", "xt_icon_rebate_order_grant"};

    private Activity activity;
    private RebateOrderDetailFragment fragment;

    /**
     * The fixture values exercise formatting: rechargeMoney has a third decimal, applyProp has
     * inner and outer spaces, and remarks is blank.
     */
    private static RebateApplyList order(int status) {
        return new Gson().fromJson("{status:" + status + ",gameName:'Star Quest',title:'First charge rebate',"
                + "rechargeMoney:'1234.567',adminRemarks:'sent by mail',showAdminRemarks:true,updateTime:'2026-12-02 10:00',"
                + "nickname:'alt-1',gameServer:'S3',roleName:'Knight',roleId:'R42',createTime:'2026-12-01 09:30',"
                + "btOrderNumber:'BT20261201001',applyProp:' gem  x 10 ',remarks:'  '}", RebateApplyList.class);
    }

    /** Hosts the fragment as the XT user centre does: in a container of the activity's layout. */
    private void show(RebateApplyList data) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        fragment = RebateOrderDetailFragment.with(data);
        // commitNow attaches the fragment synchronously, so its view exists when show returns.
        activity.getFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        // Runs any work the fragment posted to the main looper while creating its view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(View root, String name) {
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(View root) {
        return ((TextView) root).getText().toString();
    }

    private ListView list() {
        return view(fragment.getView(), "order_detail_list");
    }

    /**
     * Passes no recycled view, so the adapter inflates a fresh row for the position. Any row can
     * then be read, even one the list never laid out.
     */
    private View row(int position) {
        ListAdapter adapter = list().getAdapter();
        return adapter.getView(position, null, list());
    }

    @Test
    public void headerShowsOrderAndStatusIcon_resubmitOnlyWhenRejected() {
        // Each status gets a new activity and fragment, so the resubmit callback is set on that
        // status's own fragment.
        for (int status = 0; status <= 3; status++) {
            RebateApplyList data = order(status);
            show(data);
            final List<RebateApplyList> resubmitted = new ArrayList<>();
            fragment.setOnResubmitApplyCallback(new OnConsumer<RebateApplyList>() {
                @Override
                public void accept(RebateApplyList o) {
                    resubmitted.add(o);
                }
            });

            View header = row(0);
            assertEquals("Star Quest", text(view(header, "rebate_order_game_name")));
            assertEquals("First charge rebate", text(view(header, "rebate_order_title")));
            // The header amount is cut to two decimals, not rounded, and has no grouping:
            // "1234.567" shows as "¥1234.56".
            assertEquals("¥1234.56", text(view(header, "rebate_order_money")));
            ImageView icon = view(header, "rebate_order_status");
            // Compares the drawable resource the icon was created from with the name expected for
            // this status.
            assertEquals(activity.getResources().getIdentifier(STATUS_ICONS[status], "drawable", activity.getPackageName()),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());

            TextView resubmit = view(fragment.getView(), "rebate_order_resubmit");
            // Only status 2 shows the resubmit button. For that status the remarks title reads
            // 驳回原因, and a click hands back the very object passed to with.
            assertEquals(status == 2 ? View.VISIBLE : View.GONE, resubmit.getVisibility());
            if (status == 2) {
                assertEquals("驳回原因", text(view(header, "rebate_order_detail_remarks")));
                resubmit.performClick();
                assertEquals(1, resubmitted.size());
                assertSame(data, resubmitted.get(0));
            }
        }
    }

    @Test
    public void rowsAndFooterShowTheOrdersFields() {
        show(order(3));
        ListAdapter adapter = list().getAdapter();
        // header, five field rows, footer
        assertEquals(7, adapter.getCount());
        // The title and value of each field row, in order from position 1.
        String[][] rows = {{"充值小号", "alt-1"}, {"游戏区服", "S3"}, {"角色名称", "Knight"}, {"角色ID", "R42"},
                {"创建时间", "2026-12-01 09:30"}};
        for (int i = 0; i < rows.length; i++) {
            View row = row(i + 1);
            assertEquals(rows[i][0], text(view(row, "order_detail_title")));
            assertEquals(rows[i][1], text(view(row, "order_detail_text")));
        }
        View header = row(0);
        assertEquals("sent by mail", text(view(header, "rebate_order_detail_remarks_text")));
        assertEquals("2026-12-02 10:00", text(view(header, "rebate_order_detail_completed_time")));
        // For status 3 the completed-time label reads 发放时间, with updateTime beside it.
        assertEquals("发放时间", text(view(header, "rebate_order_detail_completed_status")));

        View footer = row(6);
        assertEquals("BT20261201001", text(view(footer, "order_detail_no")));
        // The footer amount adds thousands grouping to the same cut to two decimals: "1234.567"
        // becomes "¥1,234.56".
        assertEquals("¥1,234.56", text(view(footer, "order_recharge_amount")));
        // Every whitespace character is removed from applyProp: " gem  x 10 " becomes "gemx10".
        assertEquals("gemx10", text(view(footer, "order_prop_content")));
        // blank remarks hide their row
        assertEquals(View.GONE, view(footer, "order_remarks_container").getVisibility());
    }

    @Test
    public void copyPutsTextOnClipboardAndToasts_backCallsBack() {
        show(order(1));
        View footer = row(6);
        view(footer, "order_detail_copy").performClick();
        // Idling lets the copy click's toast be shown before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BT20261201001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

        // The header's copy button puts adminRemarks on the clipboard, replacing the order number.
        view(row(0), "rebate_order_detail_copy").performClick();
        assertEquals("sent by mail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        final int[] back = {0};
        fragment.setOnBackCallback(new Runnable() {
            @Override
            public void run() {
                back[0]++;
            }
        });
        // The back control is the toolbar's first child. A click must run the back callback
        // exactly once.
        ViewGroup toolbar = view(fragment.getView(), "order_detail_toolbar");
        toolbar.getChildAt(0).performClick();
        assertEquals(1, back[0]);
    }
}
