/*
 * Clears the message types and adds one type with one message for a user. It saves both the
 * jftoken and the phone, then opens WannooMessageActivity. Once the adapter holds at least two
 * items, the recycler is measured and laid out by hand so that its first child exists. That row
 * must show the type name and the message text.
 */
package com.velnemex.message_jf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points mall's messages, opened from the mall centre: one row per message type with its
 * newest message.
 */
@RunWith(RobolectricTestRunner.class)
public class WannooMessageActivityTest {

    @Test
    public void messagesListEachTypeWithItsNewestMessage() throws Exception {
        Store store = StandInServer.start();
        // Cleared so that the only type is the one added below.
        store.table("message_types").clear();
        store.add("users", Exchange.map("uid", "9303", "phone", "13800009303", "acc_token", "jf9303"));
        store.add("message_types", Exchange.map("msg_type", "1", "mt_name", "System", "mt_img", ""));
        // msg_type links the message to the System type, and uid links it to this user.
        store.add("messages", Exchange.map("msg_type", "1", "uid", "9303", "msg_content", "Welcome aboard", "msg_send_time", "1700000000"));
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.initContext(app);
        SPUtil.put("jftoken", "jf9303");
        // The phone is saved as well as the token before the page opens.
        ToolsUser.saveUserPhone("13800009303");

        WannooMessageActivity page = Robolectric.buildActivity(WannooMessageActivity.class,
                new Intent(app, WannooMessageActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.wannoo_message_recycler);
        // The wait needs two items even though only one type is added.
        Wait.until(() -> list.getAdapter().getItemCount() >= 2);
        // Measuring and laying out the list with exact sizes gives it attached children, so
        // getChildAt(0) returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The first child is read as the System row.
        View row = list.getChildAt(0);
        assertEquals("System", ((TextView) row.findViewById(R.id.wannoo_list_message_name)).getText().toString());
        assertEquals("Welcome aboard", ((TextView) row.findViewById(R.id.wannoo_list_message_message)).getText().toString());
    }
}
