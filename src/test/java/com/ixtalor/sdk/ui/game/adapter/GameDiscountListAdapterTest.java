/*
 * Checks GameDiscountListAdapter on a ListView in a plain activity. Two discounts parsed from JSON
 * are shown as rows. A tap on a row's status reports that row's position and item through the
 * receive callback. Marking that position received restyles only that row. The callback calls
 * setDiscountReceiveStatus at once, so one tap drives the whole cycle from unreceived to received.
 */
package com.ixtalor.sdk.ui.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.ui.data.model.GameDiscountList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDiscountListAdapterTest {

    private Activity activity;
    private ListView listView;

    /**
     * Finds a view inside a laid-out row by its id name. The row index is a child index of the
     * list, and it equals the position here because the list shows both rows.
     */
    private TextView text(int row, String name) {
        return listView.getChildAt(row).findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private int drawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    @Test
    public void rowsShowDiscounts_statusTapReportsRow_receivedStyle() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView);
        final GameDiscountListAdapter adapter = new GameDiscountListAdapter();
        listView.setAdapter(adapter);
        // The first discount has a timeLimit and the second has none, so both layouts of the
        // activity-time line are covered.
        List<GameDiscountList> discounts = new Gson().fromJson("[{amount:'50.8',isReceive:0,threshold:'200.5',name:'New player',"
                + "range:'All games',endTime:'2027-01-31',timeLimit:'12-01 ~ 12-31'},"
                + "{amount:'5',isReceive:0,threshold:'30',name:'Weekend',range:'Star Quest',endTime:'2027-02-28'}]",
                new TypeToken<List<GameDiscountList>>() { }.getType());
        final List<Pair<Integer, GameDiscountList>> taps = new ArrayList<>();
        adapter.setOnReceiveDiscountCallback(new Callback.Callable<Pair<Integer, GameDiscountList>>() {
            @Override
            public void call(Pair<Integer, GameDiscountList> tap) {
                taps.add(tap);
                // the host marks the discount received once the server agrees
                adapter.setDiscountReceiveStatus(tap.first);
            }
        });
        adapter.setDataChanged(discounts);
        // Idling lets the list lay out its rows so that getChildAt can reach them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, listView.getChildCount());
        // Both values keep only their integer part. The amount "50.8" shows as "50", and the
        // threshold "200.5" appears as 200 in the use condition.
        assertEquals("50", text(0, "xt_tv_discount_denomination").getText().toString());
        assertEquals("满200可用", text(0, "xt_tv_use_condition").getText().toString());
        assertEquals("New player", text(0, "xt_tv_discount_name").getText().toString());
        assertEquals("使用范围：All games", text(0, "xt_tv_discount_range").getText().toString());
        assertEquals("有效期至：2027-01-31", text(0, "xt_tv_discount_validity_period").getText().toString());
        assertEquals(View.VISIBLE, text(0, "xt_tv_activity_time").getVisibility());
        assertEquals("活动时间:12-01 ~ 12-31", text(0, "xt_tv_activity_time").getText().toString());
        // With no timeLimit, both the activity-time text and its divider line are GONE.
        assertEquals(View.GONE, text(1, "xt_tv_activity_time").getVisibility());
        assertEquals(View.GONE, listView.getChildAt(1).findViewById(activity.getResources()
                .getIdentifier("xt_tv_activity_time_line", "id", activity.getPackageName())).getVisibility());

        TextView status = text(1, "xt_tv_status");
        // An unreceived discount shows white text on the filled orange background.
        assertEquals("立即领取", status.getText().toString());
        assertEquals(Color.WHITE, status.getCurrentTextColor());
        assertEquals(drawable("xt_btn_rectangle_orange_shape"), shadowOf(status.getBackground()).getCreatedFromResId());

        // The click reaches the callback synchronously. It carries position 1 and the same
        // GameDiscountList instance that was passed to setDataChanged.
        status.performClick();
        assertEquals(1, taps.size());
        assertEquals(1, (int) taps.get(0).first);
        assertSame(discounts.get(1), taps.get(0).second);

        // After another idle the row is rebound in the received style: colour 0xFFF67940 on the
        // orange ring background. Row 0 keeps its unreceived text.
        shadowOf(Looper.getMainLooper()).idle();
        // The status view is looked up again because the rebound row may use a different view.
        status = text(1, "xt_tv_status");
        assertEquals("已领取", status.getText().toString());
        assertEquals(0xFFF67940, status.getCurrentTextColor());
        assertEquals(drawable("xt_btn_rectangle_orange_ring_shape"), shadowOf(status.getBackground()).getCreatedFromResId());
        assertEquals("立即领取", text(0, "xt_tv_status").getText().toString());
    }
}
