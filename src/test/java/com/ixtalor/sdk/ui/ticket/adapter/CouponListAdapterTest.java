/*
 * Renders one coupon through CouponListAdapter for every TicketType, each time in a new ListView
 * set as the activity's content. The shared text fields must read the same for every type. The
 * styling depends on the type. UNUSED gets selected containers, the accent amount colour, a white
 * name and no watermark. Every other type gets grey amount and name text and a watermark drawable
 * chosen by the type's ordinal.
 */
package com.ixtalor.sdk.ui.ticket.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.sdk.ui.data.model.CouponList;
import com.ixtalor.sdk.ui.data.model.TicketType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponListAdapterTest {

    /**
     * The grey used for the amount and name of every type other than UNUSED.
     */
    private static final int GREY = Color.parseColor("#DEDEDE");

    private Activity activity;

    private <T extends View> T view(View row, String name) {
        return row.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void rowsAreStyledByTicketType() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CouponList> coupons = new Gson().fromJson("[{amount:'20.9',startFee:'100',name:'Spring coupon',range:'All games',"
                + "endTime:'2027-03-31'}]", new TypeToken<List<CouponList>>() { }.getType());
        // Watermark drawable names indexed by TicketType ordinal. The array is read only in the
        // branch for types other than UNUSED.
        String[] watermarks = {null, "xt_watermark_use", "xt_watermark_expired"};
        for (TicketType type : TicketType.values()) {
            // one list per tab of the coupon screen
            ListView listView = new ListView(activity);
            activity.setContentView(listView);
            CouponListAdapter adapter = new CouponListAdapter();
            adapter.setType(type);
            // The type and data are set before the adapter is attached. Idling then lets the list
            // lay out the single row.
            adapter.setDataChanged(coupons);
            listView.setAdapter(adapter);
            shadowOf(Looper.getMainLooper()).idle();

            View row = listView.getChildAt(0);
            assertEquals("¥", text(view(row, "coupon_amount_symbol")));
            // The amount keeps only its integer part, so "20.9" shows as "20". startFee "100"
            // fills the use-condition text.
            assertEquals("20", text(view(row, "xt_tv_coupon_denomination")));
            assertEquals("满100可用", text(view(row, "xt_tv_use_condition")));
            assertEquals("Spring coupon", text(view(row, "xt_tv_coupon_name")));
            assertEquals("使用范围：All games", text(view(row, "xt_tv_coupon_range")));
            assertEquals("有效期至：2027-03-31", text(view(row, "xt_tv_coupon_validity_period")));

            ImageView watermark = view(row, "coupon_status");
            TextView name = view(row, "xt_tv_coupon_name");
            TextView amount = view(row, "xt_tv_coupon_denomination");
            if (type == TicketType.UNUSED) {
                assertTrue(view(row, "coupon_left_container").isSelected());
                assertTrue(view(row, "coupon_right_container").isSelected());
                assertEquals(Color.parseColor("#FFF67940"), amount.getCurrentTextColor());
                assertEquals(Color.WHITE, name.getCurrentTextColor());
                assertEquals(View.GONE, watermark.getVisibility());
            } else {
                assertFalse(view(row, "coupon_left_container").isSelected());
                assertFalse(view(row, "coupon_right_container").isSelected());
                assertEquals(GREY, amount.getCurrentTextColor());
                assertEquals(GREY, name.getCurrentTextColor());
                assertEquals(View.VISIBLE, watermark.getVisibility());
                // Compares the watermark's source drawable with the name this type's ordinal picks
                // from watermarks.
                assertEquals(activity.getResources().getIdentifier(watermarks[type.ordinal()], "drawable", activity.getPackageName()),
                        shadowOf(watermark.getDrawable()).getCreatedFromResId());
            }
        }
    }
}
