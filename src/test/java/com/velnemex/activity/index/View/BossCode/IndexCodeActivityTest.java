/*
 * Drives the Boss card purchase from the card page. It seeds a group 1 user and a bosscard price
 * in the store, then taps the pay tile. It checks that the next activity is OrderPayDialog,
 * carrying the order number the server saved, and that this order has the set price and status 0.
 */
package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.mall.OrderPayDialog;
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

/** Buying a Boss card: the server makes an unpaid order at the back office's price, and the pay page opens for it. */
@RunWith(RobolectricTestRunner.class)
public class IndexCodeActivityTest {

    @Test
    public void buyingOpensThePayPageForTheNewOrder() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-boss1", "phone", "13800003306", "token", "index-boss-token", "group", "1"));
        // The price comes from this settings record, not from the page, so the 99.00 set here must
        // come back as the order's pay_amount.
        store.record("settings", "bosscard").put("amount", "99.00");
        // The page's request carries this saved token; it matches index-boss1's token, which is
        // why the order is then found under that uid.
        ToolsUser.saveUserToken("index-boss-token");

        IndexCodeActivity screen = Robolectric.buildActivity(IndexCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexCodeActivity.class)).setup().get();
        Finger.tap(screen.findViewById(R.id.card_index3_pay));
        // The order is looked up only after this wait, so the page has already had the answer to
        // its tap.
        Intent pay = Wait.nextActivity(screen);
        Map<String, Object> order = store.find("upgrade_orders", "uid", "index-boss1");
        assertEquals(OrderPayDialog.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("order_sn"), pay.getStringExtra("no"));
        assertEquals("99.00", order.get("pay_amount"));
        assertEquals("0", order.get("status"));
    }
}
