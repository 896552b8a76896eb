package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A message list (msgManage/msg_list of the type given): the session token goes by https. */
@RunWith(RobolectricTestRunner.class)
public class MineMsgDetailActivityTest {

    @Test
    public void messageListGoesByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5032", "phone", "13950310003", "token", "msg-detail"));
        ToolsUser.saveUserToken("msg-detail");

        Robolectric.buildActivity(MineMsgDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineMsgDetailActivity.class).putExtra("type", 1)).setup();
        Wait.until(() -> list(store) != null);
        assertEquals(true, list(store).get("https"));
    }

    private static Map<String, Object> list(Store store) {
        return store.all("requests", "path", "/index.php/rrg/msgManage/msg_list").stream()
                .filter(r -> "msg-detail".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
