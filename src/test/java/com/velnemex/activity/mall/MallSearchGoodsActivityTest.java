/*
 * Opens the goods search results with a searchName and checks that, of two goods, only the one
 * whose name holds the words is listed, with that name in its row.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods search results, opened as the search page opens them (searchName): they show the
 * goods whose name holds the words, from mall/search.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchGoodsActivityTest {

    @Test
    public void showsTheGoodsWhoseNameHoldsTheWords() throws Exception {
        Store store = StandInServer.start();
        store.add("goods", Exchange.map("dbgd_id", "4901", "dbgd_name", "Tieguanyin Oolong", "dbgd_price", "30.00"));
        // A goods with a different name, which the search must leave out.
        store.add("goods", Exchange.map("dbgd_id", "4902", "dbgd_name", "Mocha Coffee", "dbgd_price", "20.00"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSearchGoodsActivity.class).putExtra("searchName", "Tieguanyin Oolong");
        MallSearchGoodsActivity screen = Robolectric.buildActivity(MallSearchGoodsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.mall_goods_listview);
        // The list fills only when mall/search answers, so the count is read once it is nonzero.
        Wait.until(() -> list.getAdapter().getCount() != 0);
        // One row, not two: the coffee's name holds none of the words.
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter at position 0, with no old view to reuse.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tieguanyin Oolong", ((TextView) row.findViewById(R.id.list_mall_goods_grid0_mame)).getText().toString());
    }
}
