/*
 * Checks the goods search screen, started by its class name. The goods table is cleared and two
 * goods are seeded, so only "Jasmine Tea" contains "Tea". Sending the keyword with the keyboard's
 * search action must leave exactly one item in the adapter's data. The list is then laid out so
 * its first row can be read.
 */
package com.velnemex.buy9580pay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * The goods search, opened by class name from the home tab's search box: a keyword typed and sent
 * from the keyboard lists the goods whose name holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class Buy9580SearchActivityTest {

    @Test
    public void keywordListsMatchingGoods() throws Exception {
        Store store = StandInServer.start();
        // Clearing removes any default goods, so the single expected match depends only on the two
        // rows below.
        store.table("goods").clear();
        store.add("goods", Exchange.map("dbgd_id", "7801", "dbgd_name", "Jasmine Tea", "dbgd_price", "8.00", "dbgd_credit", "0"));
        store.add("goods", Exchange.map("dbgd_id", "7802", "dbgd_name", "Coffee Beans", "dbgd_price", "30.00", "dbgd_credit", "0"));
        Context app = RuntimeEnvironment.getApplication();
        // The screen is started by its class-name string rather than by class.
        Intent intent = new Intent().setClassName(app, "com.velnemex.buy9580pay.Buy9580SearchActivity");

        Buy9580SearchActivity page = Robolectric.buildActivity(Buy9580SearchActivity.class, intent).setup().get();
        EditText keyword = page.findViewById(R.id.buy9580_keyword);
        keyword.setText("Tea");
        // Fires the keyboard's search action on the field itself; no button is involved.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = page.findViewById(R.id.buy9580_search_array);
        // Waiting for a data size of exactly one, not just for an adapter, avoids reading the list
        // before the search result replaces it.
        Wait.until(() -> !(list.getAdapter() == null || ((BaseQuickAdapter) list.getAdapter()).getData().size() != 1));
        // The list is measured at 720 by 1280 and laid out so that it creates child views;
        // getChildAt(0) would otherwise be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals("Jasmine Tea", ((TextView) list.getChildAt(0).findViewById(R.id.buy9580_dbgd_name)).getText().toString());
    }
}
