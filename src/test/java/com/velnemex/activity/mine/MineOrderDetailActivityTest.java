/*
 * Checks MineOrderDetailActivity, opened with an "orderID", across two flows. In the first, a
 * status-3 order shows its receiver, a masked phone and its number, then confirming receipt moves
 * it to status 4. In the second, an unpaid status-1 order is cancelled through OrderCancelActivity
 * and then deleted. waitFor polls a button's text, and the tests use it to know each reload has
 * finished. today formats the current date the way the completion and closing times begin. sent
 * finds the logged request for a path and token and expects it to exist.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.order.OrderCancelActivity;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * An order's page, opened from the orders list ("orderID"): a shipped order shows its receiver and
 * "确认收货"; confirming moves it on the server to received (4), and the page reloads with "评价" and the day
 * of the deal. An unpaid one cancelled from its page reloads closed, with the day it closed, and deleting it
 * removes it and closes the page. Each request goes by https.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderDetailActivityTest {

    @Test
    public void confirmingReceiptMovesTheOrderToReview() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9507", "phone", "13800009507", "token", "t9507"));
        // The nested address map supplies the receiver name and phone shown at the top of the
        // page.
        Map<String, Object> order = store.add("orders", Exchange.map("uid", "9507", "order_id", "95071", "order_sn", "MO95071",
                "order_status", 3, "order_total_price", "25.00", "address", Exchange.map("usad_username", "Li Lei", "usad_phone", "13912345678")));
        Context app = RuntimeEnvironment.getApplication();
        ToolsUser.saveUserToken("t9507");

        MineOrderDetailActivity page = Robolectric.buildActivity(MineOrderDetailActivity.class,
                new Intent(app, MineOrderDetailActivity.class).putExtra("orderID", "95071")).setup().get();
        TextView action = page.findViewById(R.id.mine_order_detail_btn0);
        // btn0 showing "确认收货" shows that order_info has loaded a shipped order.
        waitFor(action, "确认收货");
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.mine_order_detail_name)).getText().toString());
        // The phone keeps its first three and last four digits and shows "****" in place of the
        // middle four.
        assertEquals("139****5678", ((TextView) page.findViewById(R.id.mine_order_detail_phone)).getText().toString());
        assertEquals("订单编号：MO95071", ((TextView) page.findViewById(R.id.mine_order_detail_order_text)).getText().toString());

        Finger.tap(action);
        // The confirm dialog's positive button sends confirm_receive. Without it the order stays
        // at status 3.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_positive));
        // The same button changing to "评价" shows that the page reloaded the order after the
        // confirmation.
        waitFor(action, "评价");
        assertEquals(4, order.get("order_status"));
        // 33 is the result code set for the orders list after a confirmed receipt.
        assertEquals(33, shadowOf(page).getResultCode());
        // Only the date prefix is compared, since the stored time of day is not known in advance.
        assertTrue(((TextView) page.findViewById(R.id.mine_order_detail_time_complete)).getText().toString().startsWith("成交时间：" + today()));
        assertEquals(true, sent(store, "order/order_info", "t9507").get("https"));
        assertEquals(true, sent(store, "order/confirm_receive", "t9507").get("https"));
    }

    @Test
    public void cancellingClosesTheOrderAndDeletingRemovesIt() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9508", "phone", "13800009508", "token", "t9508"));
        store.add("orders", Exchange.map("uid", "9508", "order_id", "95081", "order_sn", "MO95081", "order_status", 1, "order_total_price", "25.00"));
        ToolsUser.saveUserToken("t9508");

        MineOrderDetailActivity page = Robolectric.buildActivity(MineOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MineOrderDetailActivity.class).putExtra("orderID", "95081")).setup().get();
        // In this flow the unpaid order's actions are on btn1, which first reads "取消订单" and later
        // "删除订单".
        TextView action = page.findViewById(R.id.mine_order_detail_btn1);
        waitFor(action, "取消订单");
        Finger.tap(action);
        // Tapping cancel starts OrderCancelActivity. Its intent is taken here and built as a
        // separate activity.
        Intent cancel = Wait.nextActivity(page);
        OrderCancelActivity sure = Robolectric.buildActivity(OrderCancelActivity.class, cancel).setup().get();
        Finger.tap(sure.findViewById(R.id.order_cancel_ok));
        Wait.until(sure::isFinishing);
        // The cancel page's result code is passed back to the detail page by hand, because the two
        // activities are not linked under Robolectric.
        shadowOf(page).receiveResult(cancel, shadowOf(sure).getResultCode(), null);
        // The text "删除订单" appears only after the reload that follows a successful cancel.
        waitFor(action, "删除订单");
        assertTrue(((TextView) page.findViewById(R.id.mine_order_detail_time_colsed)).getText().toString().startsWith("关闭时间：" + today()));

        Finger.tap(action);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_positive));
        // Deleting closes the page, so the wait ensures order_delete was handled before the Store
        // is checked.
        Wait.until(page::isFinishing);
        assertNull(store.find("orders", "order_id", "95081"));
        assertEquals(true, sent(store, "order/order_delete", "t9508").get("https"));
    }

    /**
     * findFirst().get() throws if no request with this token was logged on the path, which fails
     * the test.
     */
    private static Map<String, Object> sent(Store store, String path, String token) {
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
    }

    /**
     * The pattern matches the date part of the times the page shows, so prefix checks work.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Polls until the view shows exactly this text. It is used to wait for reloads driven by
     * server responses.
     */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        Wait.until(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
    }
}
