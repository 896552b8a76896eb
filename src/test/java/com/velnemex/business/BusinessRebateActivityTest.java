/*
 * Checks the members' discount screen. It shows the current rate from profit_new in its hint and
 * sets a new rate through two spinners and a confirm dialog. The test picks position 1 in text0
 * and position 50 in text1, confirms, and expects the store to hold "9.50".
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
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

/** The members' discount (会员折扣, from the merchant home): shows the shop's rate and sets a new one (customer/profit). */
@RunWith(RobolectricTestRunner.class)
public class BusinessRebateActivityTest {

    @Test
    public void setsTheDiscount() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7107", "phone", "13800007107", "token", "pay-rebate"));
        // profit_new starts at "0.00", which appears in the hint and differs from the expected
        // result.
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7107", "user_name", "13800007107", "state", "1", "profit_new", "0.00"));
        ToolsUser.saveUserToken("pay-rebate");

        BusinessRebateActivity screen = Robolectric.buildActivity(BusinessRebateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessRebateActivity.class)).setup().get();
        TextView hint = screen.findViewById(R.id.hint);
        Wait.until(() -> hint.getText().length() > 0);
        assertEquals("*您当前折扣为0.00！", hint.getText().toString());
        ((Spinner) screen.findViewById(R.id.text0)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.text1)).setSelection(50, false);
        // Submitting opens an alert; the request goes out only after its positive button is
        // tapped.
        Finger.tap(screen.findViewById(R.id.btn));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The request is asynchronous, so the test waits until the store shows the rate that
        // positions 1 and 50 are expected to give.
        Wait.until(() -> "9.50".equals(shop.get("profit_new")));
        assertEquals("9.50", shop.get("profit_new"));
    }
}
