/*
 * Seeds users, goods and mall_carts rows into the store from StandInServer.start, builds
 * MallSpcartActivity with no extras, and waits until its list has a row per shop. The first test
 * reads the shop row and the cart_new request. The second ticks the cart, confirms it, builds
 * OrderGeneratedActivity from the intent the cart started, and submits it. It then checks the
 * order row and the emptied cart in the store.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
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

import java.util.List;
import java.util.Map;

/**
 * The cart, opened as the goods page opens it: it lists the user's cart lines under their shop,
 * from mall/cart_new, and orders the ticked ones through the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSpcartActivityTest {

    @Test
    public void listsTheCartLinesUnderTheirShop() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4109", "phone", "13800004109", "token", "mall-cart"));
        store.add("shops", Exchange.map("supplier_id", "4179", "name", "Leaf Shop"));
        store.add("goods", Exchange.map("dbgd_id", "4911", "dbgd_name", "Green tea", "dbgd_price", "9.90", "supplier_id", "4179"));
        store.add("mall_carts", Exchange.map("uid", "4109", "cart_id", "4911", "good_id", "4911", "sku_id", "", "quantity", 3));
        ToolsUser.saveUserToken("mall-cart");

        MallSpcartActivity screen = Robolectric.buildActivity(MallSpcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mall_spcart_listview);
        Wait.until(() -> list.getAdapter().getCount() != 0);
        // The list's rows are shops, not cart lines: one line under shop 4179 gives one row.
        assertEquals(1, list.getAdapter().getCount());
        View shop = list.getAdapter().getView(0, null, list);
        assertEquals("Leaf Shop", ((TextView) shop.findViewById(R.id.list_mall_spcart_shopname)).getText().toString());
        assertEquals(true, store.all("requests", "path", "/index.php/rrg/mall/cart_new").stream()
                .filter(r -> "mall-cart".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get().get("https"));
    }

    @Test
    public void ordersTheTickedLinesThroughTheOrderPage() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4115", "phone", "13800004115", "token", "mall-cart-order"));
        store.add("addresses", Exchange.map("uid", "4115", "usad_username", "Han Mei", "usad_default", "1"));
        store.add("goods", Exchange.map("dbgd_id", "4912", "dbgd_name", "Black tea", "dbgd_price", "10.00", "supplier_id", "4179"));
        store.add("goods", Exchange.map("dbgd_id", "4913", "dbgd_name", "Red tea", "dbgd_price", "2.50", "supplier_id", "4179"));
        store.add("mall_carts", Exchange.map("uid", "4115", "cart_id", "c4912", "good_id", "4912", "sku_id", "", "quantity", 1));
        store.add("mall_carts", Exchange.map("uid", "4115", "cart_id", "c4913", "good_id", "4913", "sku_id", "", "quantity", 2));
        ToolsUser.saveUserToken("mall-cart-order");

        MallSpcartActivity cart = Robolectric.buildActivity(MallSpcartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.mall_spcart_listview);
        // Both lines sit under supplier 4179, so a single shop row means both have loaded.
        Wait.until(() -> list.getAdapter().getCount() == 1);
        // Ticks the whole cart, so both lines go on the order, as the 15.00 total below shows.
        Finger.tap(cart.findViewById(R.id.mall_spcart_check));
        Finger.tap(cart.findViewById(R.id.mall_spcart_sure));
        // getNextStartedActivity hands over the intent the cart started, and the order page is
        // built from it by hand.
        OrderGeneratedActivity order = Robolectric.buildActivity(OrderGeneratedActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TextView money = order.findViewById(R.id.oreder_generated_money);
        Wait.until(() -> money.getText().length() > 0);
        // The lines give 10.00 × 1 + 2.50 × 2 = 15.00.
        assertEquals("￥15.00", money.getText().toString());
        Finger.tap(order.findViewById(R.id.oreder_generated_sure));
        // Placing the order starts a further activity from the order page, and the store is read
        // only after that.
        Wait.nextActivity(order);
        Map<String, Object> placed = store.find("orders", "uid", "4115");
        // The placed order keeps the 15.00 total and both goods, and the user's lines are gone
        // from mall_carts.
        assertEquals("15.00", placed.get("order_total_price"));
        assertEquals(2, ((List<?>) placed.get("goods")).size());
        assertTrue(store.all("mall_carts", "uid", "4115").isEmpty());
    }
}
