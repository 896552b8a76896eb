/*
 * Checks that MineOrderActivity, opened with "mode" 1, lists status-1 orders from
 * order/order_manage. Tapping the second tab must then list only the status-2 order from the shop.
 * The Store holds one order of status 1, one shop order of status 2 and a points-mall order of
 * status 2 that must not appear. shopName builds row 0 straight from the adapter so the tests can
 * poll the list contents. Every order_manage request sent with the token must go by https.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The orders page, opened on a status tab (mode) as the pay dialog opens it: it lists the user's orders of
 * that status from order/order_manage, and tapping another status tab lists that status's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

    @Test
    public void tappedTabListsTheOrdersOfItsStatus() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9506", "phone", "13800009506", "token", "t9506"));
        // Each order has a different store_name, so shopName tells which status is being listed.
        store.add("orders", Exchange.map("uid", "9506", "order_id", "95061", "order_sn", "MO95061", "order_status", 1, "store_name", "Unpaid Shop"));
        store.add("orders", Exchange.map("uid", "9506", "order_id", "95062", "order_sn", "MO95062", "order_status", 2, "store_name", "Tea House"));
        // a points-mall order is 我的订单's of the mall centre, not this page's
        store.add("orders", Exchange.map("uid", "9506", "order_id", "95063", "order_sn", "JF95063", "order_status", 2, "method", "order"));
        Context app = RuntimeEnvironment.getApplication();
        ToolsUser.saveUserToken("t9506");

        MineOrderActivity page = Robolectric.buildActivity(MineOrderActivity.class,
                new Intent(app, MineOrderActivity.class).putExtra("mode", 1)).setup().get();
        // Waiting for the status-1 shop name shows the first load, for the tab given by mode 1,
        // has finished before the tab is switched.
        Wait.until(() -> "Unpaid Shop".equals(shopName(page.findViewById(R.id.mine_order_fragment_listview))));
        Finger.tap(page.findViewById(R.id.mine_order_option2));
        ListView list = page.findViewById(R.id.mine_order_fragment_listview);
        Wait.until(() -> "Tea House".equals(shopName(list)));
        // A count of 1 shows that the points-mall order, also status 2, is left out of this tab.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tea House", shopName(list));
        // Collecting to a set means every matching request had https true. An empty set from no
        // requests would fail too.
        assertEquals(Set.of(true), store.all("requests", "path", "/index.php/rrg/order/order_manage").stream()
                .filter(r -> "t9506".equals(((Map<?, ?>) r.get("params")).get("token")))
                .map(r -> r.get("https")).collect(Collectors.toSet()));
    }

    private static String shopName(ListView list) {
        // Returning null while the adapter is empty lets Wait.until poll before the response
        // arrives.
        if (list == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        // getView with a null convertView builds a fresh row from the adapter, so the name does
        // not depend on list layout.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.list_mine_order_text_shopname)).getText().toString();
    }
}
