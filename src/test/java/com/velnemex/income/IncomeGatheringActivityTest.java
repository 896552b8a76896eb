package com.velnemex.income;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** "快捷收入", from the collecting page: the user's paid collections by their channel, not the unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class IncomeGatheringActivityTest {

    @Test
    public void listsThePaidCollections() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9905", "phone", "13800009905", "token", "t9905"));
        store.add("channels", Exchange.map("id", "99051", "name", "快捷支付", "pay_type", "1"));
        store.add("gathering_orders", Exchange.map("uid", "9905", "channel_id", "99051", "price", "100.00", "order_sn", "G99052", "status", "1"));
        store.add("gathering_orders", Exchange.map("uid", "9905", "channel_id", "99051", "price", "7.00", "order_sn", "G99053", "status", "0"));
        ToolsUser.saveUserToken("t9905");

        IncomeGatheringActivity page = Robolectric.buildActivity(IncomeGatheringActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeGatheringActivity.class)).setup().get();
        ViewGroup list = page.findViewById(R.id.recycler);
        Wait.until(() -> !(list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.order) == null));
        assertEquals("订单号：G99052", ((TextView) list.getChildAt(0).findViewById(R.id.order)).getText().toString());
        assertEquals("快捷支付", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("已支付", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
        assertEquals(null, list.getChildAt(1).findViewById(R.id.order));
    }
}
