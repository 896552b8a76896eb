/*
 * Seeds a user, a single channel and one unpaid collecting order. A second order is created by
 * collecting 100 through GatheringChoiceActivity2, and that order is then marked paid directly in
 * the store. The income page is opened next and must list only the paid order: its number, today's
 * date, the channel name and the paid state, with no second order row.
 */
package com.velnemex.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringChoiceActivity2;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** "快捷收入", from the collecting page: the user's paid collections by their channel and the day they were made, not the unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class IncomeGatheringActivityTest {

    @Test
    public void listsThePaidCollections() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9905", "phone", "13800009905", "token", "t9905", "cred", "1"));
        // Clearing channels leaves 快捷支付 as the only channel, so the collecting list's child 0 is
        // this channel and both orders carry its name.
        store.table("channels").clear();
        store.add("channels", Exchange.map("id", "99051", "name", "快捷支付", "trade_type", "1", "pay_type", "2", "tags", List.of("推荐")));
        // Status "0" marks this order as unpaid; it must stay out of the income list.
        store.add("gathering_orders", Exchange.map("uid", "9905", "channel_id", "99051", "price", "7.00", "order_sn", "G99053", "status", "0"));
        ToolsUser.saveUserToken("t9905");
        // the paid one is collected on the collecting page (选择支付通道), then the back office marks it paid
        GatheringChoiceActivity2 collect = Robolectric.buildActivity(GatheringChoiceActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                GatheringChoiceActivity2.class).putExtra("money", "100").putExtra("payType", 2).putExtra("payName", "支付宝")).setup().get();
        ViewGroup channels = collect.findViewById(R.id.recycler);
        Wait.until(() -> channels.getChildCount() != 0);
        Finger.tap(channels.getChildAt(0));
        // Waiting for the next activity makes sure the tap's order exists before the store is
        // read.
        Wait.nextActivity(collect);
        // Index 1 is taken as the order the tap created, with the order seeded above at index 0.
        Map<String, Object> paid = store.all("gathering_orders", "uid", "9905").get(1);
        // The status is changed on the returned map itself; the income page sees it when it loads
        // afterwards.
        paid.put("status", "1");

        IncomeGatheringActivity page = Robolectric.buildActivity(IncomeGatheringActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeGatheringActivity.class)).setup().get();
        ViewGroup list = page.findViewById(R.id.recycler);
        // Child 0 can exist before it holds an order row, so the wait also needs its order view.
        Wait.until(() -> !(list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.order) == null));
        assertEquals("订单号：" + paid.get("order_sn"), ((TextView) list.getChildAt(0).findViewById(R.id.order)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString()
                .startsWith("订单时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("快捷支付", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("已支付", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
        // Child 1 exists but has no order view, so it is not an order row; the unpaid order would
        // have one.
        assertEquals(null, list.getChildAt(1).findViewById(R.id.order));
    }
}
