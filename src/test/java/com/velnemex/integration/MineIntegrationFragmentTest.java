/*
 * Starts the StandInServer with one user and two points-detail rows of different action types, and
 * saves that user's acc_token under jftoken. It then attaches an income fragment to a bare
 * FragmentActivity and waits for the row views. The assertions read the first tv_jf and tv_name
 * found, so they must come from the action_type 1 row.
 */
package com.velnemex.integration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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

import java.util.List;

/**
 * A page of the points details: with the points-mall token of a user, it lists that user's
 * details of its type (income here) from Api/jf/detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MineIntegrationFragmentTest {

    @Test
    public void incomePageListsTheUsersPointsIncome() throws Exception {
        // Every add below goes into the Store this call returns.
        Store store = StandInServer.start();
        // acc_token equals the jftoken saved below, which ties the page's requests to uid 8101.
        store.add("users", Exchange.map("uid", "8101", "phone", "13800008101", "acc_token", "acc8101"));
        // Income row (action_type 1). The first item of its link list is the name checked in
        // tv_name, and jf is the points text.
        store.add("jf_details", Exchange.map("uid", "8101", "action_type", "1",
                "link", List.of("13800008102转赠", "SN8101", "2026-12-13 10:00"), "jf", "+50"));
        // A row of another action type for the same user. Its text and points differ, so the
        // assertions would fail if it were shown first.
        store.add("jf_details", Exchange.map("uid", "8101", "action_type", "2",
                "link", List.of("转赠给13800008102", "SN8102", "2026-12-13 11:00"), "jf", "-20"));
        // Saved before the fragment is added, so the token is already set when the page starts.
        SPUtil.put("jftoken", "acc8101");

        // setup() takes the host to resumed, so the fragment added below starts at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The argument 1 picks the page's detail type and matches the action_type of the row
        // asserted below.
        MineIntegrationFragment page = MineIntegrationFragment.newInstance(1);
        // commitNow attaches the fragment synchronously, so getView() is not null when the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The rows come only after the server answers, so this polls until tv_jf exists.
        Wait.until(() -> page.getView().findViewById(R.id.tv_jf) != null);
        TextView points = page.getView().findViewById(R.id.tv_jf);
        assertEquals("+50", points.getText().toString());
        assertEquals("13800008102转赠", ((TextView) page.getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
