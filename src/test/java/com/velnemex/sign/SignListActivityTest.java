/*
 * Adds one goods row for activity a9571 to the Store that StandInServer.start() returns, opens
 * SignListActivity with that activity id and a title, reads the row's stock text and taps the row
 * to see the goods web page start. The row is stored before the activity is built, so the list's
 * first load can already find it.
 */
package com.velnemex.sign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.velnemex.web.WebIdentifyName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity's goods list (opened from a block of the home tab): each goods with its stock left, and a goods in stock opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SignListActivityTest {

    @Test
    public void goodsInStockShowsWhatIsLeftAndOpens() throws Exception {
        Store store = StandInServer.start();
        // With dbgd_num 5 and sold_num 15, the expected 剩余5件 shows dbgd_num as it stands, neither
        // sold_num nor 5 minus 15.
        store.add("goods", Exchange.map("dbgd_id", "9571", "dbgd_name", "Tea cup", "dbgd_price", "9.9", "dbgd_credit", "100",
                "dbgd_tbimage", "", "dbgd_num", "5", "sold_num", "15", "activity_id", "a9571"));

        SignListActivity list = Robolectric.buildActivity(SignListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SignListActivity.class).putExtra("activity_id", "a9571").putExtra("title", "限时兑换")).setup().get();
        Wait.until(() -> list.findViewById(R.id.tv_num) != null);
        View row = (View) list.findViewById(R.id.tv_num).getParent();
        assertEquals("剩余5件", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());

        Finger.tap(row);
        // The started page is matched against the class name that WebIdentifyName.goods.getName()
        // gives.
        assertEquals(WebIdentifyName.goods.getName(), Wait.nextActivity(list).getComponent().getClassName());
    }
}
