/*
 * Seeds a user, two goods and three views of them (Kettle, Teapot, then Kettle again), stores the
 * points-mall token and opens the history page. The list is polled until two named rows are laid
 * out, and each row is read as its name plus its price text. The result must be Kettle, then
 * Teapot: Kettle was viewed last, so it comes first, and its earlier view adds no second row.
 */
package com.velnemex.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/** "我的足迹" of the points mall: the goods the user viewed, the last viewed first, each once. */
@RunWith(RobolectricTestRunner.class)
public class GoodHistoryActivityTest {

    @Test
    public void listsTheViewedGoodsLastFirst() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9904", "phone", "13800009904", "token", "t9904", "acc_token", "jf9904"));
        store.add("goods", Exchange.map("dbgd_id", "99041", "dbgd_name", "Kettle", "dbgd_price", "60.00", "dbgd_credit", "600"));
        store.add("goods", Exchange.map("dbgd_id", "99042", "dbgd_name", "Teapot", "dbgd_price", "80.00", "dbgd_credit", "800"));
        // Three views with one repeat test both rules at once: the most recent view decides the
        // order, and each goods shows only once.
        for (String id : new String[]{"99041", "99042", "99041"}) {
            store.add("goods_views", Exchange.map("uid", "9904", "goods_id", id));
        }
        // The stored token matches the user's acc_token, which ties the page's request to user
        // 9904.
        SPUtil.put("jftoken", "jf9904");

        GoodHistoryActivity page = Robolectric.buildActivity(GoodHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodHistoryActivity.class)).setup().get();
        ViewGroup list = page.findViewById(R.id.historyXRv);
        List<String> names = new ArrayList<>();
        Wait.until(() -> {
            // names is rebuilt on each poll, so rows read on an earlier try are not counted twice.
            names.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.history_goods_name);
                // Children without the name view are skipped, so only goods rows are counted.
                if (name != null) {
                    names.add(name.getText() + " " + ((TextView) list.getChildAt(c).findViewById(R.id.history_jprice)).getText());
                }
            }
            return names.size() >= 2;
        });
        // The text shown is the points price, not dbgd_price: dbgd_credit 600 gives "积分价￥600".
        assertEquals("[Kettle 积分价￥600, Teapot 积分价￥800]", names.toString());
    }
}
