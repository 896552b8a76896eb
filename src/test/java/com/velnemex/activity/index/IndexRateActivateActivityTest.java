/*
 * Seeds one level-1 user and one activation card, stores the token and group locally, then submits
 * the form twice through the button. The first try uses a wrong code and expects the refusal
 * dialog. The second uses the card's code and expects the screen to finish. The user map returned
 * by the Store is the server's own row, so the group change is checked there as well as in
 * ToolsUser.
 */
package com.velnemex.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** Activating a gold card: a wrong code is refused; the card's number and code make the user gold. */
@RunWith(RobolectricTestRunner.class)
public class IndexRateActivateActivityTest {

    @Test
    public void theCardsCodeMakesTheUserGold() throws Exception {
        Store store = StandInServer.start();
        // Keeps the server's row for this user to read its group at the end.
        java.util.Map<String, Object> user = store.add("users", Exchange.map("uid", "index-act1", "phone", "13800003303", "token", "index-act-token", "group", "1"));
        store.add("activation_cards", Exchange.map("cardno", "JP330001", "password", "825631"));
        ToolsUser.saveUserToken("index-act-token");
        // Group 1 is set locally, so the 2 asserted at the end comes from the activation.
        ToolsUser.saveUserGroup(1);

        IndexRateActivateActivity screen = Robolectric.buildActivity(IndexRateActivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexRateActivateActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edit0)).setText("JP330001");
        ((EditText) screen.findViewById(R.id.edit1)).setText("000000");
        Finger.tap(screen.findViewById(R.id.btn));
        // The progress dialog stays latest while the request runs. The wait ends once another
        // dialog has taken its place.
        Wait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("卡号或激活码错误", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the second tap, which Finger sends through the window, reaches the button.
        refused.dismiss();

        ((EditText) screen.findViewById(R.id.edit1)).setText("825631");
        Finger.tap(screen.findViewById(R.id.btn));
        Wait.until(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        // 23 is the result code this screen sets on success. Afterwards the local group reads 2
        // and the server row holds the string "2".
        assertEquals(23, shadowOf(screen).getResultCode());
        assertEquals(2, ToolsUser.getUserGroup());
        assertEquals("2", user.get("group"));
    }
}
