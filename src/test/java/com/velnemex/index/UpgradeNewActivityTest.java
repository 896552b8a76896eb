/*
 * Seeds a user and a single level priced 368.00, saves the token and opens the upgrade page for
 * level 2. Tapping the pay button must create an upgrade order in the store and start
 * OrderPayDialog, passing that order's number in the "no" extra. The order must carry the level's
 * price and title.
 */
package com.velnemex.index;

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

/** Paying for a level, as the levels page opens it: an unpaid order of the level's price, and the pay page for it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeNewActivityTest {

    @Test
    public void payingOrdersTheLevel() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-up1", "phone", "13800003308", "token", "index-up-token", "group", "1"));
        // Clearing leaves level 2 as the only level, so its price and title are the ones the order
        // must carry.
        store.table("member_levels").clear();
        store.add("member_levels", Exchange.map("levelid", "2", "title", "金牌店长", "amount", "368.00"));
        ToolsUser.saveUserToken("index-up-token");

        UpgradeNewActivity screen = Robolectric.buildActivity(UpgradeNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeNewActivity.class).putExtra("type", 2)).setup().get();
        Finger.tap(screen.findViewById(R.id.wannoo_upgrade_new_web_btn));
        // The store is read only after the next activity has started, by which time the order has
        // been written.
        Intent pay = Wait.nextActivity(screen);
        Map<String, Object> order = store.find("upgrade_orders", "uid", "index-up1");
        assertEquals(OrderPayDialog.class.getName(), pay.getComponent().getClassName());
        // The seed sets no order_sn, so the number is produced when the order is made, and the pay
        // page must receive that same value.
        assertEquals(order.get("order_sn"), pay.getStringExtra("no"));
        // pay_amount equals the level's amount string "368.00" exactly, not a number formatted
        // anew.
        assertEquals("368.00", order.get("pay_amount"));
        assertEquals("金牌店长", order.get("order_name"));
    }
}
