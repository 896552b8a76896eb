/*
 * Opens the profit page with a token that no stored user holds, so no income comes back. After the
 * progress dialog goes, tapping withdrawal must start no activity.
 */
package com.velnemex.activity.index.View.Income;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profit page as the home tab opens it: when the server gives no income, 提现 opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivity3Test {

    @Test
    public void withdrawalTappedAfterTheIncomeFailedOpensNothing() throws Exception {
        StandInServer.start();
        // No user is added, so this token matches no one.
        ToolsUser.saveUserToken("index-income-ended");

        IncomeActivity3 page = Robolectric.buildActivity(IncomeActivity3.class).setup().get();
        // The tap must come after loading has ended, which shows when the latest dialog is no
        // longer a progress dialog.
        Wait.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Finger.tap(page.findViewById(R.id.text_income3_withdrawal));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
