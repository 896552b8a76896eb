package com.velnemex.indexjf;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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

/**
 * The points-mall tab of the main screen: it loads Api/Mall/index and shows the server's goods
 * categories behind its own "推荐" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentJFTest {

    @Test
    public void mallTabShowsTheCategoriesOfTheServer() throws Exception {
        Store store = StandInServer.start();
        store.table("categories").clear();
        store.add("categories", Exchange.map("category_id", "7", "category_name", "Tea"));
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
}
