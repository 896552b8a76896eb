/*
 * Checks the shipping screen. It seeds a shipped order (status 3) whose express holds state "3", a
 * waybill code, a carrier name and one trace event, then opens the screen with that order's id. It
 * reads the rows straight from the list's adapter: row 0 is the header with status, waybill and
 * carrier, and the rows after it are the trace events.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.List;

/** An order's shipping, opened from the orders list ("orderID"): the carrier, waybill and events the order's express holds. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderDeliverActivityTest {

    @Test
    public void showsTheOrdersShipping() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9541", "phone", "13800009541", "token", "t9541"));
        // The express data is nested inside the order, so the screen reaches it through the order
        // id alone; state "3" is what the header is expected to show as 已签收.
        store.add("orders", Exchange.map("uid", "9541", "order_id", "95411", "order_status", 3, "express", Exchange.map("state", "3",
                "logisticCode", "SF95411", "express_name", "Swift Post", "traces",
                List.of(Exchange.map("acceptTime", "2026-12-12 10:00", "acceptStation", "Left the depot")))));
        ToolsUser.saveUserToken("t9541");
        MineOrderDeliverActivity page = Robolectric.buildActivity(MineOrderDeliverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineOrderDeliverActivity.class).putExtra("orderID", "95411")).setup().get();

        ListView list = page.findViewById(R.id.order_deliver_list);
        // The adapter is set only once the server answers, so a non-null adapter signals that the
        // data has arrived.
        Wait.until(() -> list.getAdapter() != null);
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("已签收", text(head, R.id.list_order_deliver_status));
        assertEquals("运单编号: SF95411", text(head, R.id.list_order_deliver_name));
        assertEquals("物流公司: Swift Post", text(head, R.id.list_order_deliver_order));
        // Row 1 is the first trace event, coming after the header row.
        assertEquals("Left the depot", text(list.getAdapter().getView(1, null, list), R.id.list_order_deliver_msg));
    }

    /**
     * A view id that is missing from the row, or that is not a TextView, throws and fails the
     * test.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
