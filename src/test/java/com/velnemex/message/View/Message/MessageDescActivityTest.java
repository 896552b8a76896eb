/*
 * Builds the message-type screen with the extras the message centre passes, then checks the list
 * request it makes. The int Type 2 arrives as msg_type "2", sent with the seeded user's token over
 * https.
 */
package com.velnemex.message.View.Message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One kind of message, as the message centre opens it ("Type", "Name"): its list is asked for with the user's token by https. */
@RunWith(RobolectricTestRunner.class)
public class MessageDescActivityTest {

    @Test
    public void asksTheMessagesOfItsTypeByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "50601", "phone", "13950600001", "token", "msg-desc"));
        ToolsUser.saveUserToken("msg-desc");

        Robolectric.buildActivity(MessageDescActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageDescActivity.class)
                .putExtra("Type", 2).putExtra("Name", "系统消息")).setup();
        // The request is made after setup, so the test polls the Store's request log until it
        // appears.
        Wait.until(() -> request(store) != null);
        assertEquals("2", ((Map<?, ?>) request(store).get("params")).get("msg_type"));
        assertEquals(true, request(store).get("https"));
    }

    /**
     * Finds the msg_list request carrying this test's token, or null while none has been logged,
     * which lets Wait.until poll it.
     */
    private static Map<String, Object> request(Store store) {
        return store.all("requests", "path", "/index.php/rrg/msgManage/msg_list").stream()
                .filter(r -> "msg-desc".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
