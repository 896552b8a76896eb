/*
 * Checks that switching the more-goods screen's sort to price does not duplicate goods. Two seeded
 * goods match the keyword, and the screen opens with Order "2" and that keyword. After the first
 * adapter appears, the test clicks the price tab. The screen is expected to install a new adapter
 * for the new sort, so the test waits for a non-empty adapter different from the first and then
 * requires exactly two items.
 */
package com.velnemex.activity.store.View.SourceIndex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
 * The source market's more-goods screen, opened from a search as the search page opens it (keyword,
 * Order): it lists the goods of mall/search and sorts them by the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceMoreGoodsActivityTest {

    @Test
    public void aSortTabShowsEachGoodsOnce() throws Exception {
        Store store = StandInServer.start();
        store.add("goods", Exchange.map("dbgd_id", "4961", "dbgd_name", "Source tea 1", "dbgd_price", "30.00", "dbgd_sell_brokerage", "3.00"));
        store.add("goods", Exchange.map("dbgd_id", "4962", "dbgd_name", "Source tea 2", "dbgd_price", "20.00", "dbgd_sell_brokerage", "2.00"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceMoreGoodsActivity.class)
                .putExtra("Order", "2").putExtra("keyword", "Source tea");
        SourceMoreGoodsActivity screen = Robolectric.buildActivity(SourceMoreGoodsActivity.class, intent).setup().get();
        RecyclerView goods = screen.findViewById(R.id.recycler_source_more_data);
        Wait.until(() -> goods.getAdapter() != null);
        // Kept so that the sorted list's adapter can be told apart from the initial one.
        RecyclerView.Adapter<?> first = goods.getAdapter();

        screen.findViewById(R.id.layout_source_more_price).performClick();
        // Both conditions are needed: waiting only for data could pass on the old list, and
        // waiting only for a new adapter could read it before it fills.
        Wait.until(() -> goods.getAdapter() != first && !((MallSearchAdapter) goods.getAdapter()).getData().isEmpty());
        // Two goods were seeded, so any count above two means the sort added to the earlier
        // results.
        assertEquals(2, ((MallSearchAdapter) goods.getAdapter()).getData().size());
    }
}
