/*
 * Drives the order page end to end against the server the test starts. It seeds a user, a default
 * address and a goods with one spec value and one sku, then opens the page with the extras the
 * buying dialog sends. It checks the total and spec shown, taps confirm, and compares the order
 * the server stored with the payment intent the page started. The order number is never seeded:
 * the server assigns it, so the test reads it back from the orders table instead of fixing it in
 * advance.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.List;
import java.util.Map;

/**
 * The order page of one goods, opened as the buying dialog opens it ("buy now", two pieces of the
 * chosen spec): it shows the spec and the total at the spec's price from order/confirm_order, and
 * its confirm places the order (order/pay_order) and opens the payment choice for it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderGeneratedActivityTest {

    @Test
    public void placesTheOrderAndOpensItsPayment() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4108", "phone", "13800004108", "token", "mall-order"));
        store.add("addresses", Exchange.map("usad_id", "48", "uid", "4108", "usad_username", "Han Mei",
                "usad_phone", "13812348108", "usad_word", "A B C 8 Road", "usad_default", "1"));
        // The sku's price 13.00 differs from the goods' own 12.50 so the total shows which price
        // the page used: two pieces make 26.00 at the sku price but 25.00 at the goods price.
        store.add("goods", Exchange.map("dbgd_id", "4801", "dbgd_name", "Tea", "dbgd_price", "12.50", "supplier_id", "4178",
                "spec_text", List.of(Map.of("spec_id", "1", "spec_name", "Size", "values", List.of(Map.of("spec_val_id", "81", "spec_val_text", "250g")))),
                "sku", List.of(Map.of("sku_id", "481", "price", "13.00", "key_val", ";1:81;"))));
        ToolsUser.saveUserToken("mall-order");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderGeneratedActivity.class)
                .putExtra("orderModle", 1).putExtra("goodsId", "4801").putExtra("numChoice", 2).putExtra("combineId", "481");
        OrderGeneratedActivity screen = Robolectric.buildActivity(OrderGeneratedActivity.class, intent).setup().get();
        TextView money = screen.findViewById(R.id.oreder_generated_money);
        Wait.until(() -> money.getText().toString().contains("26"));
        assertEquals("￥26.00", money.getText().toString());
        assertEquals("250g", ((TextView) screen.findViewById(R.id.list_order_generated_commodity_comobine)).getText().toString());

        Finger.tap(screen.findViewById(R.id.oreder_generated_sure));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns this same intent for the checks.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        List<Map<String, Object>> orders = store.all("orders", "uid", "4108");
        assertEquals(1, orders.size());
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPayDialog.class.getName(), pay.getComponent().getClassName());
        assertEquals(orders.get(0).get("order_sn"), pay.getStringExtra("no"));
    }
}
