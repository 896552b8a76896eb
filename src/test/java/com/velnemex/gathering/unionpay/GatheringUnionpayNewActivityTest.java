/*
 * Seeds the server's store with a user, a bank, one credit card of that user and a channel, saves
 * the user's token, and opens the unionpay collecting screen with an amount, a channel id and a
 * pay type in its intent. It waits for the card list and checks that the card row's label joins
 * the bank name with the card number's last four digits. It then taps the card and the next
 * button, and waits until a collecting order tied to that card appears in the store with the
 * intent's price and channel.
 */
package com.velnemex.gathering.unionpay;

import static org.junit.Assert.assertEquals;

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

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 银联收款: the user's credit cards come from the server; the chosen card pays the amount through the channel. */
@RunWith(RobolectricTestRunner.class)
public class GatheringUnionpayNewActivityTest {

    @Test
    public void chosenCardPaysTheAmount() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "gather-2", "token", "gather-token2"));
        store.add("banks", Exchange.map("id", "gather-b1", "name", "测试银行"));
        // The returned row is kept because its "id" is not set in the map passed in, and the later
        // order lookup matches on that id through cb_id.
        Map<String, Object> card = store.add("credit_cards", Exchange.map("uid", "gather-2", "cb_number", "6225000000004321",
                "bank_id", "gather-b1", "phone", "13800000000"));
        store.add("channels", Exchange.map("id", "gather-41", "name", "银联收款", "trade_type", "6", "pay_type", "6", "auth_type", "1"));
        // The saved token equals the seeded user's token, so the screen's requests are made as
        // user gather-2.
        ToolsUser.saveUserToken("gather-token2");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatheringUnionpayNewActivity.class)
                .putExtra("price", "50").putExtra("channelId", "gather-41").putExtra("PayType", 6);
        GatheringUnionpayNewActivity screen = Robolectric.buildActivity(GatheringUnionpayNewActivity.class, intent).setup().get();
        RecyclerView cards = screen.findViewById(R.id.wannoo_gathering_unionpay_recycler);
        // Only one card is seeded, yet at least two children are awaited, so the list holds one
        // row besides the card; the card is child 0.
        Wait.until(() -> cards.getChildCount() >= 2);
        assertEquals("测试银行 尾号4321",
                ((TextView) cards.getChildAt(0).findViewById(R.id.wannoo_list_gathering_unionpay_new_name)).getText().toString());
        Finger.tap(cards.getChildAt(0));
        Finger.tap(screen.findViewById(R.id.wannoo_gathering_unionpay_new_next_btn));

        // The order is written after the taps return, so the store is polled; a lookup made too
        // early would give null.
        Wait.until(() -> store.find("gathering_orders", "cb_id", card.get("id")) != null);
        Map<String, Object> order = store.find("gathering_orders", "cb_id", card.get("id"));
        // The price is the string extra "50" from the intent, unformatted.
        assertEquals("50", order.get("price"));
        assertEquals("gather-41", order.get("channel_id"));
    }
}
