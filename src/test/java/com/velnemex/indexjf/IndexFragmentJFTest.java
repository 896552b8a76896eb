package com.velnemex.indexjf;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Wait;
import com.velnemex.all.MainActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The points-mall tab of the main screen: it loads Api/Mall/index and shows the server's goods
 * categories behind its own "推荐" tab; its list shows the hot goods, and its end loads 猜你喜欢 with their prices.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentJFTest {

    @Test
    public void mallTabShowsTheCategoriesOfTheServer() throws Exception {
        Store store = StandInServer.start();
        store.table("categories").clear();
        store.add("categories", Exchange.map("pname", "Drinks", "pimg", "", "list", java.util.List.of(
                Exchange.map("id", "7", "name", "Tea", "img", "", "type", "cate", "list", java.util.List.of()))));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexFragmentJF tab = new IndexFragmentJF();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView tabs = tab.getView().findViewById(R.id.recyclerTab);
        Wait.until(() -> tabs.getAdapter().getItemCount() >= 2);
        assertEquals(2, tabs.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = tabs.getAdapter().createViewHolder(tabs, 0);
        tabs.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Tea", ((TextView) holder.itemView.findViewById(R.id.tv_cate)).getText().toString());
    }

    @Test
    public void shownTabIsRecordedAsResumedForAnalytics() throws Exception {
        StandInServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragmentJF()).commitNow();

        assertEquals("resume FragmentActivity", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void homeListShowsTheHotGoodsAndScrollingToItsEndLoadsTheRecommended() throws Exception {
        Store store = StandInServer.start();
        store.table("goods").clear();
        store.add("goods", Exchange.map("dbgd_id", "7101", "dbgd_name", "Hot tea", "dbgd_price", "9", "hot", "1"));
        store.add("goods", Exchange.map("dbgd_id", "7102", "dbgd_name", "Green cup", "dbgd_price", "5", "hot", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.wannoo_index_recycler);

        Wait.until(() -> scrolledTo(list, "Hot tea"));
        // only 猜你喜欢, which the list's end loads, holds the goods that aren't hot
        Wait.until(() -> scrolledTo(list, "Green cup"));
        // its tile shows its price (5, no points), as the hot row shows prices
        Wait.until(() -> scrolledTo(list, "5元"));
    }

    @Test
    public void homeListLeavesOutABlockItHasNoLayoutFor() throws Exception {
        Store store = StandInServer.start();
        store.table("goods").clear();
        store.add("goods", Exchange.map("dbgd_id", "7103", "dbgd_name", "Hot cocoa", "dbgd_price", "9", "hot", "1"));
        java.util.Map<String, Object> block = store.add("blocks", Exchange.map("block_id", 1010, "block_name", "Spring",
                "content", java.util.List.of(), "more", Exchange.map("link_type", 0, "link_url", "")));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = main.findViewById(R.id.wannoo_index_recycler);
            Wait.until(() -> scrolledTo(list, "Hot cocoa"));
        } finally {
            store.table("blocks").remove(block);
        }
    }

    /** Whether the text is in view; if not, the list moves up by half its height, as a finger moves it. */
    private static boolean scrolledTo(RecyclerView list, String text) {
        if (shown(list, text)) return true;
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    /** Whether a text of the list is laid out with room and lies, at least in part, in the list's window. */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
