/*
 * Seeds an unpaid order (status 1) for a user and saves the user's token. It opens
 * OrderCancelActivity with orderID and taps order_cancel_ok. The page must finish with result code
 * 56, and the stored order's status must become 0.
 */
package com.velnemex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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

import java.util.Map;

/**
 * Cancelling an unpaid order, as the order list and order detail open it ("orderID"): the server
 * marks it cancelled and the screen closes with the result the lists refresh on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelActivityTest {

    @Test
    public void confirmCancelsTheOrder() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9305", "phone", "13800009305", "token", "t9305"));
        // The map that add returns is kept so the status change can be read from it at the end.
        Map<String, Object> order = store.add("orders", Exchange.map("order_id", "59305", "uid", "9305", "order_status", 1));
        Context app = RuntimeEnvironment.getApplication();
        // The order and the page are matched to this user through the saved token.
        ToolsUser.saveUserToken("t9305");

        OrderCancelActivity page = Robolectric.buildActivity(OrderCancelActivity.class,
                new Intent(app, OrderCancelActivity.class).putExtra("orderID", "59305")).setup().get();
        Finger.tap(page.findViewById(R.id.order_cancel_ok));
        // Polling isFinishing waits out the request, and the assertTrue fails if the page never
        // finished.
        Wait.until(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // shadowOf reads the code the page passed to setResult.
        assertEquals(56, shadowOf(page).getResultCode());
        // The status goes from 1 to 0.
        assertEquals(0, order.get("order_status"));
    }
}
