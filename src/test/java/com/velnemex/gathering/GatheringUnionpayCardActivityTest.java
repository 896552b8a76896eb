/*
 * Fills the 银联大额支付 form for one stored card and checks both the order and the SMS code. The screen
 * is built with the card's store id as bankID, amount 300 and the card's phone. The expiry, CVN2
 * and the seeded code are typed in, and btn submits. The order is looked up by cb_id. The sms
 * record keyed by the phone must be gone afterwards.
 */
package com.velnemex.gathering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

/** 银联大额支付: the card's expiry, CVN2 and the SMS code sent to the card's phone make the order. */
@RunWith(RobolectricTestRunner.class)
public class GatheringUnionpayCardActivityTest {

    @Test
    public void cardWithTheSmsCodePays() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "gather-4", "token", "gather-token4"));
        Map<String, Object> card = store.add("credit_cards", Exchange.map("uid", "gather-4", "cb_number", "6225000000005678",
                "phone", "13800000004"));
        store.add("channels", Exchange.map("id", "gather-42", "name", "快捷支付", "trade_type", "2", "pay_type", "7"));
        // The sms record is keyed by the card's phone. The code typed below must equal 246810.
        store.add("sms", Exchange.map("id", "13800000004", "code", "246810"));
        ToolsUser.saveUserToken("gather-token4");

        // as GatheringAppActivity starts it for a chosen card
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatheringUnionpayCardActivity.class)
                .putExtra("channelId", "gather-42").putExtra("money", "300").putExtra("bankID", (String) card.get("id"))
                .putExtra("cardName", "尾号5678").putExtra("phone", "13800000004");
        // After setup the fields are filled directly. The expiry field's id comes from
        // com.galsara.sdk's R class, not the app's.
        GatheringUnionpayCardActivity screen = Robolectric.buildActivity(GatheringUnionpayCardActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(com.galsara.sdk.R.id.time)).setText("1228");
        ((EditText) screen.findViewById(R.id.cvv)).setText("123");
        ((EditText) screen.findViewById(R.id.code)).setText("246810");
        Finger.tap(screen.findViewById(R.id.btn));

        // The order appears after the tap returns, so the store is polled by the card's id.
        Wait.until(() -> store.find("gathering_orders", "cb_id", card.get("id")) != null);
        Map<String, Object> order = store.find("gathering_orders", "cb_id", card.get("id"));
        // The money extra, 300, is what ends up as the order's price.
        assertEquals("300", order.get("price"));
        // A missing sms record shows the code was removed once it was used.
        assertNull(store.find("sms", "id", "13800000004"));
    }
}
