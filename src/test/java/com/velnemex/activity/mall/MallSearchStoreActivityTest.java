/*
 * Seeds two shops into the store from StandInServer.start, launches MallSearchStoreActivity with a
 * searchName extra, and checks the results list and the mall/search requests the screen sends.
 * searches narrows the recorded requests to those carrying the test's keyword, so the first load
 * and the re-sort can be counted apart from any other search.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.Finger;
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

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The shop search results, opened as the search page opens them (searchName): they show the
 * shops whose name holds the words, from mall/search; the second sort button asks for them again in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchStoreActivityTest {

    @Test
    public void showsTheShopsWhoseNameHoldsTheWords() throws Exception {
        Store store = StandInServer.start();
        // Only the first shop's name holds the words, so a count of one shows the results are
        // filtered rather than the whole shop list.
        store.add("shops", Exchange.map("supplier_id", "4191", "name", "Hill Tea House", "tbimage", ""));
        store.add("shops", Exchange.map("supplier_id", "4192", "name", "Corner Bakery", "tbimage", ""));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSearchStoreActivity.class).putExtra("searchName", "Hill Tea House");
        MallSearchStoreActivity screen = Robolectric.buildActivity(MallSearchStoreActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.mall_goods_listview);
        Wait.until(() -> list.getAdapter().getCount() != 0);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the first row straight from the adapter, so no layout pass is needed to read its
        // name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hill Tea House", ((TextView) row.findViewById(R.id.list_mall_search_store_name)).getText().toString());

        Finger.tap(screen.findViewById(R.id.mall_search_store_btn1));
        // Tapping the second sort button sends a second search with the same keyword, and that
        // search carries order "1".
        Wait.until(() -> searches(store).size() == 2);
        assertEquals("1", searches(store).get(1).get("order"));
    }

    /** What each shop search for these words sent. */
    private static List<Map<?, ?>> searches(Store store) {
        // Each request row's params map holds the keyword sent, and the filter keeps only searches
        // for these words.
        return store.all("requests", "path", "/index.php/rrg/mall/search").stream().map(r -> (Map<?, ?>) r.get("params"))
                .filter(p -> "Hill Tea House".equals(p.get("keyword"))).collect(Collectors.toList());
    }
}
