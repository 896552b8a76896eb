/*
 * Checks the gateway collection screen against the store. One credit card is linked to a bank and
 * listed with the bank's name and the card's last four digits, followed by an add-card row. The
 * screen is opened with a gateway channel and an amount of 80. Tapping the card creates an order
 * in gathering_orders. It also starts UnionPay's PayActivity, whose tn extra must equal that
 * order's order_sn.
 */
package com.velnemex.gathering;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unionpay.uppay.PayActivity;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gateway way of collecting: the user's credit cards and "add a card" are listed; a card's order goes to UnionPay. */
@RunWith(RobolectricTestRunner.class)
public class GatheringAppActivityTest {

    @Test
    public void chosenCardsOrderGoesToUnionPay() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "gather-5", "token", "gather-token5"));
        store.add("banks", Exchange.map("id", "gather-b5", "name", "示例银行"));
        // bank_id links the card to the bank above. The row label is therefore 示例银行 followed by
        // the last four digits of cb_number, 9012.
        Map<String, Object> card = store.add("credit_cards", Exchange.map("uid", "gather-5", "cb_number", "6225000000009012",
                "bank_id", "gather-b5", "phone", "13800000005"));
        // The channel id gather-43 is passed as channelId below; trade_type "2" and pay_type "1"
        // are its gateway settings.
        store.add("channels", Exchange.map("id", "gather-43", "name", "网关收款", "trade_type", "2", "pay_type", "1"));
        ToolsUser.saveUserToken("gather-token5");

        // as GatheringChoiceActivity2 starts it for a gateway channel
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatheringAppActivity.class)
                .putExtra("PayType", 1).putExtra("channelId", "gather-43").putExtra("price", "80");
        GatheringAppActivity screen = Robolectric.buildActivity(GatheringAppActivity.class, intent).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recycler);
        // Two rows: the single card, then the trailing add-a-card row.
        Wait.until(() -> cards.getChildCount() >= 2);
        assertEquals("示例银行 尾号9012", ((TextView) cards.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("添加新的信用卡", ((TextView) cards.getChildAt(1).findViewById(R.id.name)).getText().toString());
        Finger.tap(cards.getChildAt(0).findViewById(R.id.name));

        // The tap files the order and then starts PayActivity. Waiting for the next activity
        // therefore also waits for the order.
        Intent pay = Wait.nextActivity(screen);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order is found by the card's store id. Its order_sn is the tn that PayActivity
        // receives.
        Map<String, Object> order = store.find("gathering_orders", "cb_id", card.get("id"));
        assertEquals(order.get("order_sn"), pay.getStringExtra("tn"));
    }
}
