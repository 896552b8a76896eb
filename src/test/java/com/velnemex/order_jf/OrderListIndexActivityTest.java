/*
 * Checks that the points mall's orders page lists only unpaid orders and pages through them as the
 * list is scrolled. Each test seeds users and orders in the Store returned by
 * StandInServer.start(), writes the tokens the app reads, builds the page with Robolectric and
 * polls its RecyclerView with Wait.until until the expected row is bound. The first test reaches
 * the page as a user does: it adds MineFragment2 to a bare FragmentActivity, taps the first order
 * entry and builds OrderListIndexActivity from the Intent that tap started. The second test builds
 * the page directly with Position 0 and scrolls until the next page arrives.
 */
package com.velnemex.order_jf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.diymine.MineFragment2;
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

/**
 * The points mall's orders page, opened from the mine tab's 待付款 entry: it lists the user's unpaid
 * orders from Api/order/index, each with its pay button.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListIndexActivityTest {

    @Test
    public void mineTabsUnpaidEntryListsTheUnpaidOrder() throws Exception {
        Store store = StandInServer.start();
        // The token and acc_token values here are the same ones written at 48 and 49 through
        // ToolsUser and SPUtil.
        store.add("users", Exchange.map("uid", "8801", "phone", "13800008801", "token", "tok8801", "acc_token", "jf8801", "lid", "1"));
        store.add("orders", Exchange.map("uid", "8801", "order_id", "88011", "order_trade_no", "JF88011", "order_status", 1,
                "status_text", "待付款", "method", "order", "order_total_price", "30.00", "goodsList", List.of(Exchange.map("goods_name", "Tea Cup", "goods_price", "30.00", "goods_num", "1"))));
        // The second order has status 2 (待发货), so it must be left out of the unpaid list; the size
        // check at 63 depends on it.
        store.add("orders", Exchange.map("uid", "8801", "order_id", "88012", "order_trade_no", "JF88012", "order_status", 2,
                "status_text", "待发货", "method", "order", "order_total_price", "8.00", "goodsList", List.of(Exchange.map("goods_name", "Pen", "goods_price", "8.00", "goods_num", "1"))));
        ToolsUser.saveUserToken("tok8801");
        SPUtil.put("jftoken", "jf8801");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment2 tab = new MineFragment2();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewGroup entries = tab.getView().findViewById(R.id.diy_order_view).findViewById(R.id.ln_model_parent);
        // The test waits until all five entries exist before tapping, so that getChildAt(0) is
        // never tapped while the row is still empty.
        Wait.until(() -> entries.getChildCount() == 5);
        Finger.tap(entries.getChildAt(0));
        // The page is built from the Intent the entry really started, so it carries whatever
        // extras the tab put on it.
        Intent intent = Wait.nextActivity(host);

        OrderListIndexActivity page = Robolectric.buildActivity(OrderListIndexActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_order_list);
        // Matching the trade number's ending means the wait passes only once the unpaid order's
        // data is bound, and not as soon as any row view exists.
        Wait.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.text_order).endsWith("JF88011"));
        assertEquals("待付款", text(entries.getChildAt(0), R.id.tv_text));
        // An adapter data size of one shows that JF88012, the 待发货 order, was filtered out and that
        // no duplicate was added.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("付款", text(list.getChildAt(0), R.id.text_status_one_btn));
    }

    @Test
    public void theListsEndLoadsTheNextPageOfOrders() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "8802", "phone", "13800008802", "token", "tok8802", "acc_token", "jf8802"));
        // Eleven unpaid orders are one more than a page holds, so the oldest one, JF8802-1, can
        // only appear after a second load.
        for (int i = 1; i <= 11; i++) {
            store.add("orders", Exchange.map("uid", "8802", "order_id", "8802-" + i, "order_trade_no", "JF8802-" + i, "order_status", 1,
                    "status_text", "待付款", "method", "order", "order_total_price", "1.00",
                    "goodsList", List.of(Exchange.map("goods_name", "Cup " + i, "goods_price", "1.00", "goods_num", "1"))));
        }
        SPUtil.put("jftoken", "jf8802");

        OrderListIndexActivity page = Robolectric.buildActivity(OrderListIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderListIndexActivity.class).putExtra("Position", 0)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_order_list);
        // the newest first, ten a page: the first order is the second page's, which the list's end loads
        Wait.until(() -> {
            // Each poll scrolls by half the list's height, so repeated polls reach the end of the
            // list. The rows are searched again every time because recycling changes which
            // children are attached.
            list.scrollBy(0, list.getHeight() / 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The null check skips attached children that have no text_order view, since
                // text() would fail on them. endsWith("JF8802-1") does not match "JF8802-11",
                // because the last eight characters of that number are "F8802-11".
                if (list.getChildAt(i).findViewById(R.id.text_order) != null && text(list.getChildAt(i), R.id.text_order).endsWith("JF8802-1")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * This throws if the row has no view with this id, or if that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
