/*
 * Checks that the 88 recharge on the Boss details page ends cleanly when the server refuses the
 * order. The user has nothing but a token, the tap opens a wait dialog, and once the refusal text
 * shows as a toast that dialog must be closed.
 */
package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

/** The Boss card's 88 recharge (recharge/pay_order): a refused order closes the wait and shows the server's word. */
@RunWith(RobolectricTestRunner.class)
public class MineBossDetailsActivityTest {

    @Test
    public void refusedRechargeEndsTheWaitWithTheServersWord() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "g5-boss1", "phone", "13800005301", "token", "g5-boss-token"));
        ToolsUser.saveUserToken("g5-boss-token");

        MineBossDetailsActivity screen = Robolectric.buildActivity(MineBossDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineBossDetailsActivity.class)).setup().get();
        Finger.tap(screen.findViewById(R.id.btn88));
        // Taken straight after the tap, so this is the wait dialog the tap opened, held for the
        // check at the end.
        Dialog wait = ShadowDialog.getLatestDialog();
        // The refusal arrives later than the tap, so the test waits for the toast before checking
        // the dialog.
        Wait.until(() -> "暂未开放购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂未开放购买", ShadowToast.getTextOfLatestToast());
        assertFalse(wait.isShowing());
    }
}
