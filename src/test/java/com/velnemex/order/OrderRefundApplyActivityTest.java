/*
 * Two tests drive OrderRefundApplyActivity for an order opened by orderId. The first seeds two
 * refund types and two receive choices, picks the first type and the second receive choice, and
 * types a reason and an amount over the total. It then submits and checks the stored refund. The
 * second feeds one picked image back through the page's activity result and checks the image
 * survives controller.recreate().
 */
package com.velnemex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Applying for a refund of a shipped order ("orderId"): the page offers the refund types and asks whether the goods
 * came; the submitted refund puts the order in refund (5) with what was typed, and the page closes with 23.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundApplyActivityTest {

    @Test
    public void submittingTheRefundPutsTheOrderInRefund() throws Exception {
        Store store = StandInServer.start();
        // Both tables are cleared so the page lists exactly the two choices added below, which the
        // child count relies on.
        store.table("refund_types").clear();
        store.table("refund_receive").clear();
        store.add("refund_types", Exchange.map("value", "1", "text", "仅退款"));
        store.add("refund_types", Exchange.map("value", "2", "text", "退货退款"));
        store.add("refund_receive", Exchange.map("value", "1", "text", "已收到货"));
        store.add("refund_receive", Exchange.map("value", "2", "text", "未收到货"));
        store.add("users", Exchange.map("uid", "9901", "phone", "13800009901", "token", "t9901"));
        // The order's total of 30.00 caps the amount typed later.
        Map<String, Object> order = store.add("orders", Exchange.map("uid", "9901", "order_id", "99011", "order_status", 3, "order_total_price", "30.00"));
        ToolsUser.saveUserToken("t9901");

        OrderRefundApplyActivity page = Robolectric.buildActivity(OrderRefundApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderRefundApplyActivity.class).putExtra("orderId", "99011")).setup().get();
        // item0 gets one child per refund type once they load.
        LinearLayout types = page.findViewById(R.id.item0);
        Wait.until(() -> types.getChildCount() >= 2);
        assertEquals(2, types.getChildCount());
        // The first type, with value 1, is what refund.type must hold.
        Finger.tap(types.getChildAt(0));
        LinearLayout received = page.findViewById(R.id.item1);
        // The received question is shown once a type has been picked.
        assertEquals(View.VISIBLE, received.getVisibility());
        // The tap on child 2 must select the choice with value 2, which is checked as has_received
        // at the end.
        Finger.tap(received.getChildAt(2));
        ((EditText) page.findViewById(R.id.reason)).setText("Wrong size");
        ((EditText) page.findViewById(R.id.money)).setText("50");
        // 50 typed against a 30.00 order leaves the field at 30.00: the page replaces an amount
        // above the total with the total.
        assertEquals("30.00", ((EditText) page.findViewById(R.id.money)).getText().toString());
        // The form is the reason field's parent, and its last child is taken as the submit button.
        LinearLayout form = (LinearLayout) page.findViewById(R.id.reason).getParent();
        Finger.tap(form.getChildAt(form.getChildCount() - 1)); // the submit button (the image list's items hold a btn too)
        Wait.until(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // Result code 23 and the new order status together show that the submit reached the
        // server.
        assertEquals(23, shadowOf(page).getResultCode());
        assertEquals(5, order.get("order_status"));
        // The server stores the refund as a map nested in the order.
        Map<?, ?> refund = (Map<?, ?>) order.get("refund");
        assertEquals("Wrong size", refund.get("reason"));
        // The capped 30.00 was sent, not the typed 50.
        assertEquals("30.00", refund.get("amount"));
        assertEquals("1", refund.get("type"));
        assertEquals("2", refund.get("has_received"));
    }

    @Test
    public void aPickedImageStillShowsAfterThePageIsRecreated() throws Exception {
        // No refund tables are seeded here; only the amount limit and the image list are used.
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9961", "phone", "13800009961", "token", "t9961"));
        store.add("orders", Exchange.map("uid", "9961", "order_id", "99611", "order_status", 2, "order_total_price", "12.00"));
        ToolsUser.saveUserToken("t9961");

        ActivityController<OrderRefundApplyActivity> controller = Robolectric.buildActivity(OrderRefundApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderRefundApplyActivity.class).putExtra("orderId", "99611")).setup();
        OrderRefundApplyActivity page = controller.get();
        TextView shown = page.findViewById(R.id.money0);
        // money0 fills once the order has loaded, and the image list is used only after that.
        Wait.until(() -> shown.getText().length() != 0);
        RecyclerView images = page.findViewById(R.id.recycler);
        Finger.tap(images.getChildAt(0)); // the add-image cell
        // Returns result 23 with an id and a url for the activity the tap started; receiveResult
        // passes it to the page's onActivityResult.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 23,
                new Intent().putExtra("id", "71").putExtra("url", "https://img.example/71.jpg"));
        // Two items: the picked image and the add cell.
        assertEquals(2, images.getAdapter().getItemCount());

        // recreate() rebuilds the activity from its saved state, and the new instance must restore
        // the picked image from it.
        OrderRefundApplyActivity again = controller.recreate().get();
        TextView limit = again.findViewById(R.id.money0);
        // The new page loads the order again, so money0 is awaited before counting.
        Wait.until(() -> limit.getText().length() != 0);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
