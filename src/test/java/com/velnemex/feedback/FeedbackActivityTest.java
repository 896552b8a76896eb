/*
 * Checks the feedback flow end to end. The type chips are filled from the store's feedback_types,
 * and the first chip is chosen. Text is typed into the content field, and the title bar's right
 * text sends it. The submission is then read back from the store's feedback table by uid. The
 * token saved before the activity is built ties the submission to uid 9304.
 */
package com.velnemex.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnemex.Finger;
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

import java.util.Map;

/**
 * Feedback: the types come from suggestion/get_type; a chosen type and a text are sent to
 * suggestion/suggest under the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void chosenTypeAndTextReachTheServer() throws Exception {
        Store store = StandInServer.start();
        // Cleared so the one seeded type is the only chip, which makes child 0 of the flow layout
        // that type.
        store.table("feedback_types").clear();
        store.add("users", Exchange.map("uid", "9304", "phone", "13800009304", "token", "t9304"));
        store.add("feedback_types", Exchange.map("type", "App problem", "remark", "Describe the problem"));
        Context app = RuntimeEnvironment.getApplication();
        ToolsUser.saveUserToken("t9304");

        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
        ViewGroup types = page.findViewById(R.id.flowlayout);
        // The chips arrive after setup. Tapping earlier would find no child at index 0.
        Wait.until(() -> types.getChildCount() != 0);
        Finger.tap(types.getChildAt(0));
        ((EditText) page.findViewById(R.id.edit_content)).setText("The cart button does nothing");
        Finger.tap(page.findViewById(R.id.title_right_text));
        // Polls the store until the submission lands, because sending does not finish inside the
        // tap.
        Wait.until(() -> store.find("feedback", "uid", "9304") != null);
        Map<String, Object> sent = store.find("feedback", "uid", "9304");
        assertEquals("App problem", sent.get("type"));
        assertEquals("The cart button does nothing", sent.get("content"));
    }
}
