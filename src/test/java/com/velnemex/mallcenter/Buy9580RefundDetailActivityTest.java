/*
 * Seeds a user with a session, and an order in status 41 whose refund records status_before 2. It
 * saves the user's jftoken and the session id, then opens the refund detail by order_id. Once the
 * button row holds its single button, a tap must start Buy9580RefundIndexActivity. It must also
 * set the stored order's status back to status_before.
 */
package com.velnemex.mallcenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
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
 * A points-mall refund in progress, opened from the refund list ("order_id"): its 撤销申请 button
 * cancels the refund, and the order goes back to the state it had, then the refund list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Buy9580RefundDetailActivityTest {

    @Test
    public void cancelButtonCancelsTheRefund() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9511", "phone", "13800009511", "acc_token", "jf9511", "nickname", "Bo", "image", ""));
        // This session row maps sess9511 to the user; the same id is written to the user2
        // preferences below.
        store.add("sessions", Exchange.map("id", "sess9511", "uid", "9511"));
        // The map that add returns is read again at the end, so the server's change to
        // order_status shows up in it.
        Map<String, Object> order = store.add("orders", Exchange.map("uid", "9511", "order_id", "95111", "order_status", 41,
                "order_total_price", "18.00", "refund", Exchange.map("type", "仅退款", "reason", "Broken", "amount", "18.00",
                        "desc", "", "status_before", 2)));
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.initContext(app);
        SPUtil.put("jftoken", "jf9511");
        // commit() writes synchronously, so the session id is stored before the activity starts.
        app.getSharedPreferences("user2", Context.MODE_PRIVATE).edit().putString("phpsessid", "sess9511").commit();

        Buy9580RefundDetailActivity page = Robolectric.buildActivity(Buy9580RefundDetailActivity.class,
                new Intent(app, Buy9580RefundDetailActivity.class).putExtra("order_id", "95111")).setup().get();
        ViewGroup buttons = page.findViewById(R.id.buy9580_refund_btn_array);
        // The buttons are built from the loaded refund, and in this state exactly one is expected.
        Wait.until(() -> buttons.getChildCount() == 1);
        Finger.tap(buttons.getChildAt(0));

        // The refund list is the screen opened after the cancel.
        Intent next = Wait.nextActivity(page);
        assertEquals(Buy9580RefundIndexActivity.class.getName(), next.getComponent().getClassName());
        // The status is back to 2, the refund's status_before, and no longer 41.
        assertEquals(2, order.get("order_status"));
    }
}
