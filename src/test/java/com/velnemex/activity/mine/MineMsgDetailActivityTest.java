/*
 * Checks MineMsgDetailActivity, which is opened with a message "type". The first test waits for
 * msgManage/msg_list to be logged with its token and checks that it went by https. The second
 * seeds one message of type 3 whose "parm" line holds a web address. It then checks that the first
 * row's extra line is rendered as Spanned text with one URLSpan. The list helper looks requests up
 * only by the "msg-detail" token, so it serves the first test alone.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.List;
import java.util.Map;

/** A message list (msgManage/msg_list of the type given): the session token goes by https; a web address in a message line is a link. */
@RunWith(RobolectricTestRunner.class)
public class MineMsgDetailActivityTest {

    @Test
    public void messageListGoesByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5032", "phone", "13950310003", "token", "msg-detail"));
        ToolsUser.saveUserToken("msg-detail");

        // Building with type 1 is enough to trigger the list request. The activity itself is not
        // needed afterwards.
        Robolectric.buildActivity(MineMsgDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineMsgDetailActivity.class).putExtra("type", 1)).setup();
        Wait.until(() -> list(store) != null);
        assertEquals(true, list(store).get("https"));
    }

    @Test
    public void webAddressInAMessageLineIsALink() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5033", "phone", "13950310004", "token", "msg-detail-link"));
        // msg_type "3" matches the type 3 passed in the intent below. Each "parm" entry is
        // expected to become a line in the row's "more" layout.
        store.add("messages", Exchange.map("msg_type", "3", "uid", "5033", "msg_content", "Parcel", "msg_send_time", "1700000000",
                "parm", List.of("Track at http://track.example/5033")));
        ToolsUser.saveUserToken("msg-detail-link");

        ListView list = Robolectric.buildActivity(MineMsgDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineMsgDetailActivity.class).putExtra("type", 3)).setup().get()
                .findViewById(R.id.mine_msg_order_listview);
        // Rows appear only after the list response, so child 0 is read once at least one child
        // exists.
        Wait.until(() -> list.getChildCount() > 0);
        LinearLayout more = list.getChildAt(0).findViewById(R.id.list_mine_msg_order_more);
        CharSequence line = ((TextView) more.getChildAt(0)).getText();
        // Exactly one URLSpan over the whole line means the address was linked once and not split
        // or doubled.
        assertTrue(line instanceof Spanned && ((Spanned) line).getSpans(0, line.length(), URLSpan.class).length == 1);
    }

    /**
     * Returns null until a matching request is logged, so it can be polled in Wait.until.
     */
    private static Map<String, Object> list(Store store) {
        return store.all("requests", "path", "/index.php/rrg/msgManage/msg_list").stream()
                .filter(r -> "msg-detail".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
