/*
 * Checks the points mall's category page. The categories table is cleared and one top category,
 * Tea, is seeded with one sub-category, Green tea. The test waits for the left list, then reads
 * the first row of each list after laying it out. The right list is expected to show the first
 * category's sub-categories without a tap.
 */
package com.velnemex.category;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.List;

/**
 * The points mall's categories, opened from the home tab's top-right button: first-level
 * categories on the left, the chosen one's sub-categories on the right.
 */
@RunWith(RobolectricTestRunner.class)
public class CateGoryIndexJFActivityTest {

    /**
     * Measures and lays out the list at 720 by 1280 so it creates its rows, then returns the first
     * one, or null if the list is empty.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    @Test
    public void categoriesShowWithTheFirstOnesSubCategories() throws Exception {
        Store store = StandInServer.start();
        // Clearing the table makes Tea the first and only top category.
        store.table("categories").clear();
        // The sub-category carries its own empty list, so it has no further level.
        store.add("categories", Exchange.map("pname", "Tea", "pimg", "", "list", List.of(
                Exchange.map("id", "11", "name", "Green tea", "img", "", "type", "cate", "list", List.of()))));
        Context app = RuntimeEnvironment.getApplication();

        CateGoryIndexJFActivity page = Robolectric.buildActivity(CateGoryIndexJFActivity.class,
                new Intent(app, CateGoryIndexJFActivity.class)).setup().get();
        RecyclerView left = page.findViewById(R.id.cate_recycler1);
        // Only the left list is awaited; the right one is read straight after, so it must already
        // be filled once the left has items.
        Wait.until(() -> !(left.getAdapter() == null || left.getAdapter().getItemCount() == 0));
        assertEquals("Tea", ((TextView) firstRow(left).findViewById(R.id.p_name)).getText().toString());
        assertEquals("Green tea", ((TextView) firstRow(page.findViewById(R.id.cate_recycler2)).findViewById(R.id.name)).getText().toString());
    }
}
