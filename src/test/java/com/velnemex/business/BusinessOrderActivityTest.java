/*
 * Checks the merchant orders screen against seeded customer_orders. One order belongs to the
 * logged-in shop and one to another customer. The test waits for the adapter, checks that it
 * reports two items, then creates and binds the row at position 0 by hand and reads its order
 * number and pay way.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.Map;

/** The merchant's orders (订单管理, from the merchant home): the shop's offline orders (customer/order). */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderActivityTest {

    @Test
    public void listsTheShopsOfflineOrders() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7105", "phone", "13800007105", "token", "pay-order"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7105", "user_name", "13800007105", "state", "1"));
        // The customer field holds the id the store gave the shop record; this links the order to
        // the logged-in shop.
        store.add("customer_orders", Exchange.map("customer", shop.get("id"), "type", "1", "trade_no", "SO7105", "pay_way", "微信",
                "pway", "1", "total_price", "88.00", "fact_price", "80.00", "add_time", "2026-12-01 10:00"));
        // A second order with the same type but a different customer.
        store.add("customer_orders", Exchange.map("customer", "other", "type", "1", "trade_no", "SO9999", "pay_way", "微信"));
        ToolsUser.saveUserToken("pay-order");

        BusinessOrderActivity screen = Robolectric.buildActivity(BusinessOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessOrderActivity.class)).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        Wait.until(() -> recycler.getAdapter() != null);
        // The expected count is two items, and the shop's own order SO7105 is at position 0.
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Creating and binding the holder directly gives the row's views without measuring or
        // laying out the list.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, recycler.getAdapter().getItemViewType(0));
        recycler.getAdapter().bindViewHolder(row, 0);
        // The trade number is shown after its label; pay_way is copied to the type view unchanged.
        assertEquals("订单号：SO7105", ((TextView) row.itemView.findViewById(R.id.order)).getText().toString());
        assertEquals("微信", ((TextView) row.itemView.findViewById(R.id.type)).getText().toString());
    }
}
