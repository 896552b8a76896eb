/*
 * Seeds two coupons for the same user, one of shop 4178 and one of shop 4179, and opens the picker
 * with store_id 4178. It checks that only the first coupon is listed and that tapping it puts that
 * coupon's cid into the activity's result intent under Cid.
 */
package com.velnemex.activity.mall.View.CouponIndex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The coupon picker, opened from the order page's coupon row with the shop's id: it lists the
 * user's coupons of that shop (coupon/index), and a tap hands the chosen coupon back.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponIndexActivityTest {

    @Test
    public void listsTheShopsCouponsAndReturnsTheChosenOne() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4106", "phone", "13800004106", "token", "mall-coupon"));
        store.add("coupons", Exchange.map("uid", "4106", "supplier_id", "4178", "cid", "9", "name", "Spring",
                "value", "5", "need", "50", "stime", "1700000000", "etime", "1800000000"));
        store.add("coupons", Exchange.map("uid", "4106", "supplier_id", "4179", "cid", "10", "name", "Other shop",
                "value", "8", "need", "80", "stime", "1700000000", "etime", "1800000000"));
        ToolsUser.saveUserToken("mall-coupon");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponIndexActivity.class).putExtra("store_id", "4178");
        CouponIndexActivity screen = Robolectric.buildActivity(CouponIndexActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_coupon_array);
        // The adapter is set or filled only after the coupon/index answer, so both a missing
        // adapter and empty data mean the list is still loading.
        Wait.until(() -> !(list.getAdapter() == null || ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty()));
        RecyclerView.Adapter adapter = list.getAdapter();
        // One row, not two: the 4179 coupon belongs to another shop and must be left out, whether
        // by the server or by the page.
        assertEquals(1, ((BaseQuickAdapter) adapter).getData().size());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Spring", ((TextView) row.itemView.findViewById(R.id.text_coupon_name)).getText().toString());

        // The result is checked right after the tap with no wait, so the click must set the result
        // synchronously.
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals("9", shadow.getResultIntent().getStringExtra("Cid"));
    }
}
