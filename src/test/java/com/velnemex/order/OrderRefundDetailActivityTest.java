/*
 * Seeds an order in refund (status 5) whose refund is a return of received goods, opens
 * OrderRefundDetailActivity, and waits for btn to read 填写快递单号. Tapping it starts
 * OrderRefundExpressActivity, which is built from that Intent, filled with a number and a company,
 * and submitted; the refund map must then hold the number. Feeding result 23 back to the refund
 * page must relabel btn 修改申请 and show the express line.
 */
package com.velnemex.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
 * A refund of goods that came ("orderId"): its page asks for the return's express number; the express page stores it,
 * and the reloaded refund page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundDetailActivityTest {

    @Test
    public void theReturnsExpressNumberIsSentFromTheRefundPage() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9902", "phone", "13800009902", "token", "t9902"));
        // The refund map is kept in a variable so express_number can be read from it after the
        // server writes it.
        Map<String, Object> refund = Exchange.map("type", "2", "type_text", "退货退款", "has_received", "1", "reason", "Broken",
                "amount", "18.00", "desc", "", "status_before", 3, "add_time", "2026-12-13 10:00:00");
        // The order holds that same refund map, so a write by the server shows in refund.
        store.add("orders", Exchange.map("uid", "9902", "order_id", "99021", "order_status", 5, "order_total_price", "18.00", "refund", refund));
        ToolsUser.saveUserToken("t9902");

        OrderRefundDetailActivity page = Robolectric.buildActivity(OrderRefundDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderRefundDetailActivity.class).putExtra("orderId", "99021")).setup().get();
        TextView btn = page.findViewById(R.id.btn);
        // The button text depends on the loaded refund, so waitFor also waits for the load.
        waitFor(btn, "填写快递单号");
        // The amount is shown with 元 appended.
        assertEquals("18.00元", ((TextView) page.findViewById(R.id.money)).getText().toString());
        assertEquals("Broken", ((TextView) page.findViewById(R.id.item3)).getText().toString());

        Finger.tap(btn);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderRefundExpressActivity.class.getName(), started.getComponent().getClassName());
        // Built from the Intent the refund page started, so the express page gets the same extras.
        Activity express = Robolectric.buildActivity(OrderRefundExpressActivity.class, started).setup().get();
        ((EditText) express.findViewById(R.id.edit0)).setText("SF1234567");
        ((EditText) express.findViewById(R.id.edit1)).setText("顺丰");
        Finger.tap(express.findViewById(R.id.btn));
        Wait.until(() -> express.isFinishing());
        // 23 is also the code that is handed back to the refund page below.
        assertEquals(23, shadowOf(express).getResultCode());
        assertEquals("SF1234567", refund.get("express_number"));

        // Passing result 23 with no data makes the page load the refund again.
        shadowOf(page).receiveResult(started, 23, null);
        waitFor(btn, "修改申请");
        // The lines join type_text, the reason, and the company followed by the number, separated
        // by newlines.
        assertEquals("退款类型：退货退款\n退款原因：Broken\n退货快递：顺丰 SF1234567",
                ((TextView) page.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Polls until the view shows exactly text, then asserts it, so a wait that ends early still
     * reports the actual text.
     */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        Wait.until(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }
}
