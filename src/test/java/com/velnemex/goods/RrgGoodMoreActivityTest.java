/*
 * Seeds one category tree (Drinks, then Tea, then Green tea and Black tea) with one goods item in
 * each leaf, and opens the category goods page for Green tea. The page must show Tea's two
 * children in its bar and list Green tea's goods. Tapping the bar's second entry, Black tea, must
 * reload the list with that category's goods. firstName reads the first goods name shown, or an
 * empty string while the list is absent or empty.
 */
package com.velnemex.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The goods of a category, opened from a sub-category of the category page: its bar shows the
 * categories beside it, and tapping one lists that category's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class RrgGoodMoreActivityTest {

    @Test
    public void tappingACategoryOfTheBarListsItsGoods() throws Exception {
        Store store = StandInServer.start();
        store.table("categories").clear();
        store.add("categories", Exchange.map("pname", "Drinks", "pimg", "", "list", List.of(Exchange.map("id", "991", "name", "Tea",
                "img", "", "type", "cate", "list", List.of(Exchange.map("id", "9911", "name", "Green tea", "img", "", "type", "cate"),
                        Exchange.map("id", "9912", "name", "Black tea", "img", "", "type", "cate"))))));
        store.add("goods", Exchange.map("dbgd_id", "99111", "dbgd_name", "Longjing", "dbgd_price", "20", "dbgd_credit", "0", "cate", "9911"));
        store.add("goods", Exchange.map("dbgd_id", "99121", "dbgd_name", "Keemun", "dbgd_price", "25", "dbgd_credit", "0", "cate", "9912"));

        // The "cate" extra 9911 decides the goods listed first; the bar shows the categories that
        // sit beside it in the seeded tree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RrgGoodMoreActivity.class).putExtra("title", "Green tea").putExtra("cate", "9911");
        RrgGoodMoreActivity page = Robolectric.buildActivity(RrgGoodMoreActivity.class, intent).setup().get();
        RecyclerView bar = page.findViewById(R.id.third_cate_recy);
        // Both conditions are waited on together, so the bar and the first list have both loaded
        // before anything is tapped.
        Wait.until(() -> bar.getChildCount() == 2 && firstName(page).equals("Longjing"));
        // Bar children are TextViews themselves; child 1 is Black tea because it follows Green tea
        // in the seeded list.
        assertEquals("Black tea", ((TextView) bar.getChildAt(1)).getText().toString());
        Finger.tap(bar.getChildAt(1));
        // The list changes only after the new request answers, so the wait polls until Keemun
        // (cate 9912) is first.
        Wait.until(() -> firstName(page).equals("Keemun"));
    }

    private static String firstName(RrgGoodMoreActivity page) {
        ViewGroup goods = page.findViewById(R.id.rrg_goods_more);
        // Gives "" rather than null when the list is missing, is empty, or its first row lacks the
        // name view, so the callers' equals never meets null.
        TextView name = goods == null || goods.getChildCount() == 0 ? null : goods.getChildAt(0).findViewById(R.id.rrg_dbgd_name);
        return name == null ? "" : name.getText().toString();
    }
}
