/*
 * Empties the server's staff and question tables, seeds one row in each, and opens the customer
 * service page, which fills two separate lists. Once both lists have a row, the first staff row
 * must show the staff name and the first question row its title.
 */
package com.velnemex.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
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

/** "我的客服": the back office's service staff and common questions. */
@RunWith(RobolectricTestRunner.class)
public class MineServiceActivityTest {

    @Test
    public void showsTheStaffAndTheQuestions() throws Exception {
        Store store = StandInServer.start();
        // Clearing both tables first makes each seeded row child 0 of its list.
        store.table("service_staff").clear();
        store.table("service_problems").clear();
        store.add("service_staff", Exchange.map("qq_number", "10001", "qq_name", "Xiao Mei", "icon", "", "company_service", ""));
        store.add("service_problems", Exchange.map("title", "How do I pay?", "url", "http://h.shop.example/pay.html"));

        MineServiceActivity page = Robolectric.buildActivity(MineServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineServiceActivity.class)).setup().get();
        ViewGroup staff = page.findViewById(R.id.wannoo_mine_service_recycler0);
        ViewGroup questions = page.findViewById(R.id.wannoo_mine_service_recycler);
        // The two lists load separately, so the wait holds until neither is empty; waiting on just
        // one could read the other before it is filled.
        Wait.until(() -> !(staff.getChildCount() == 0 || questions.getChildCount() == 0));
        assertEquals("Xiao Mei", ((TextView) staff.getChildAt(0).findViewById(R.id.wannoo_list_mine_servce_service_name)).getText().toString());
        assertEquals("How do I pay?", ((TextView) questions.getChildAt(0)
                .findViewById(R.id.wannoo_list_mine_servce_service_problems_name)).getText().toString());
    }
}
