/*
 * Checks that the points mall's 收藏 page shows each followed good with its price in money plus
 * points. The test seeds two goods and two collection rows that link them to uid 9911, stores the
 * matching jftoken and opens the page. It then polls the list, building a "name price" string for
 * each bound row until at least two rows are shown.
 */
package com.velnemex.order_jf.collect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** 收藏 of the points mall's centre: the goods the user follows, each with its points price (money + points) and retail price. */
@RunWith(RobolectricTestRunner.class)
public class CollectionIndexActivityTest {

    @Test
    public void listsTheFollowedGoodsWithTheirPointsPrices() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9911", "phone", "13800009911", "token", "t9911", "acc_token", "jf9911"));
        // The assertion at 151 expects dbgd_price and dbgd_credit to appear together as
        // "¥12.50+30积分".
        store.add("goods", Exchange.map("dbgd_id", "99111", "dbgd_name", "Kettle", "dbgd_price", "12.50", "dbgd_credit", "30"));
        store.add("goods", Exchange.map("dbgd_id", "99112", "dbgd_name", "Teapot", "dbgd_price", "8.00", "dbgd_credit", "20"));
        store.add("collections", Exchange.map("uid", "9911", "goods_id", "99111"));
        store.add("collections", Exchange.map("uid", "9911", "goods_id", "99112"));
        SPUtil.put("jftoken", "jf9911");

        CollectionIndexActivity page = Robolectric.buildActivity(CollectionIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionIndexActivity.class)).setup().get();
        List<String> rows = new ArrayList<>();
        // The RecyclerView is looked up inside the poll, and rows is cleared on each pass, so a
        // pass made before the data arrives leaves no stale or duplicate entries.
        Wait.until(() -> {
            RecyclerView list = page.findViewById(R.id.recycler_collection);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(((TextView) row.findViewById(R.id.text_goods_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.text_goods_jf_price)).getText());
            }
            // The wait needs only two rows; a third row would still end the wait but would fail
            // the exact comparison below.
            return rows.size() >= 2;
        });
        // The expected text fixes the order of the rows as well as their contents: the Kettle
        // first, then the Teapot, the same order in which they were followed.
        assertEquals("[Kettle ¥12.50+30积分, Teapot ¥8.00+20积分]", rows.toString());
    }
}
