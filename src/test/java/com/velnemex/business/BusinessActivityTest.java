/*
 * Drives the merchant home through a full activity lifecycle under Robolectric, against records
 * seeded in a Store. The log-in test starts with a user whose record has no customer_id. It
 * accepts the home's prompt, fills the log-in screen that the prompt opens, and rebuilds the home
 * from the intent the log-in screen starts. The log-out test seeds a user already linked to a
 * shop. Each test saves its user's token through ToolsUser before building an activity, so the
 * screens' requests carry that user's token.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import java.util.Map;

/**
 * The merchant home (联盟商家, opened from the mine screen): a merchant not logged in to the shop
 * account is sent to its log-in (customer/index 500002, customer/login), then the home shows the income.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    /**
     * The user record starts without customer_id. After login the assertion reads this same map,
     * so the server must write the shop's id into the existing record.
     */
    @Test
    public void merchantLogsInAndSeesTheIncome() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "7104", "phone", "13800007104", "token", "pay-home"));
        store.add("customers", Exchange.map("uid", "7104", "user_name", "shop7104", "password", "secret7104", "state", "1", "income", "1234.50"));
        // Saved before the activity is built, so the home's first request already carries the
        // token seeded on the user.
        ToolsUser.saveUserToken("pay-home");
        ToolsUser.saveUserCertBank(1);

        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        // The prompt can appear after the home's first request returns, so the test waits for an
        // AlertDialog before it taps the positive button.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button uses a plain start, not a start for a result, so the intent is taken
        // from getNextStartedActivity.
        Intent login = shadowOf(home).getNextStartedActivity();
        BusinessLoginActivity screen = Robolectric.buildActivity(BusinessLoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.phone)).setText("shop7104");
        ((EditText) screen.findViewById(R.id.password)).setText("secret7104");
        Finger.tap(screen.findViewById(R.id.btn));
        // The log-in screen finishes only after the login succeeds, and the link check below runs
        // after that.
        Wait.until(screen::isFinishing);
        assertEquals(store.find("customers", "uid", "7104").get("id"), user.get("customer_id"));

        // The home is rebuilt from the intent the log-in screen started, so this copy loads with
        // the user now linked to the shop.
        BusinessActivity again = Robolectric.buildActivity(BusinessActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView income = again.findViewById(R.id.text_income);
        // The label holds 总收益 until the data arrives, so any other text means the income has been
        // filled in.
        Wait.until(() -> !"总收益".contentEquals(income.getText()));
        // The income appears exactly as stored, 1234.50, with no reformatting.
        assertEquals("1234.50", income.getText().toString());
    }

    @Test
    public void merchantLogsOut() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7117", "user_name", "shop7117", "state", "1", "income", "0.00"));
        // Unlike the log-in test, the shop is added first, so the id the store gives it can be put
        // into the user's customer_id.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "7117", "phone", "13800007117", "token", "pay-out", "customer_id", shop.get("id")));
        ToolsUser.saveUserToken("pay-out");
        ToolsUser.saveUserCertBank(1);

        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        TextView income = home.findViewById(R.id.text_income);
        // Waiting for the income first makes sure the home has finished loading before out is
        // tapped.
        Wait.until(() -> !"总收益".contentEquals(income.getText()));
        Finger.tap(home.findViewById(R.id.out));
        // Logging out only happens once this confirmation is accepted.
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After logout the home must start the log-in screen.
        assertEquals(BusinessLoginActivity.class.getName(), Wait.nextActivity(home).getComponent().getClassName());
        // Logout removes the customer_id key from the user record; setting it to empty would not
        // pass.
        assertFalse(user.containsKey("customer_id"));
    }
}
