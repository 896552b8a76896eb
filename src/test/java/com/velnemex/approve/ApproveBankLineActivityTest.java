/*
 * Opens ApproveBankLineActivity with a bank id and a city id, answers the search page it opens
 * with a name, and checks the branch list the Store returns. The rows are filtered three ways: by
 * bank, by city, and by the searched name. Tapping a row's name sets the screen's result, carrying
 * that branch's bank_number as id.
 */
package com.velnemex.approve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 选择支行: the searched branches of the chosen bank in the chosen city (user/getBankNumber); a tap hands its number back. */
@RunWith(RobolectricTestRunner.class)
public class ApproveBankLineActivityTest {

    @Test
    public void listsTheSearchedBranchesOfTheBankInTheCity() throws Exception {
        Store store = StandInServer.start();
        // The token saved below matches this user's row, so the branch query is made as this user.
        store.add("users", Exchange.map("uid", "7301", "phone", "13800007301", "token", "pay-bankline"));
        // Three branches of bank 102: two in city 35 and one in city 36; with cityId 35 and the
        // search 厦门, only the first one matches, so exactly one row is expected.
        store.add("bank_branches", Exchange.map("bank_id", "102", "cityid", "35", "mech_fullname", "工商银行厦门分行", "bank_number", "102393000011"));
        store.add("bank_branches", Exchange.map("bank_id", "102", "cityid", "36", "mech_fullname", "工商银行福州分行", "bank_number", "102391000012"));
        store.add("bank_branches", Exchange.map("bank_id", "102", "cityid", "35", "mech_fullname", "工商银行集美支行", "bank_number", "102393000013"));
        ToolsUser.saveUserToken("pay-bankline");

        ApproveBankLineActivity screen = Robolectric.buildActivity(ApproveBankLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveBankLineActivity.class).putExtra("bankId", 102).putExtra("cityId", 35)).setup().get();
        // The screen opens a search page for result when it starts; answering it with code 104 and
        // a searchName starts the branch query.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 104, new Intent().putExtra("searchName", "厦门"));
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // The wait for any rows comes first, and the count must then be exactly 1.
        Wait.until(() -> recycler.getAdapter().getItemCount() != 0);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The adapter's count can change before the RecyclerView lays out its rows, so a second
        // wait is for the first child view.
        Wait.until(() -> recycler.getChildCount() != 0);
        TextView name = recycler.getChildAt(0).findViewById(R.id.name);
        assertEquals("工商银行厦门分行", name.getText().toString());
        Finger.tap(name);
        // The result's id must be the tapped branch's bank_number.
        assertEquals("102393000011", shadowOf(screen).getResultIntent().getStringExtra("id"));
    }
}
