/*
 * Withdraws from a seeded merchant balance. The test types an amount, taps the withdraw button,
 * enters the six-digit password on the keypad dialog, and waits for the page to show what can
 * still be withdrawn. The seed has withdraw 120.00 and cashing 0.00, so withdrawing 50 must leave
 * 70.00 and 50.00.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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

import java.util.Map;

/**
 * The merchant's withdrawal (from the income page): an amount, confirmed with the six-digit withdrawal password on
 * the keypad dialog (customer/cash), moves from the balance into what is being paid out, and the page shows the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDepositActivityTest {

    @Test
    public void withdrawsWithThePasswordFromTheKeypad() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7130", "phone", "13800007130", "token", "pay-deposit"));
        Map<String, Object> customer = store.add("customers", Exchange.map("uid", "7130", "user_name", "13800007130", "state", "1",
                "income", "300.00", "withdraw", "120.00", "cashing", "0.00", "paypwd", "135790", "bankName", "Example Bank", "bankNo", "6222000011113333"));
        ToolsUser.saveUserToken("pay-deposit");

        BusinessDepositActivity deposit = Robolectric.buildActivity(BusinessDepositActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessDepositActivity.class)).setup().get();
        EditText edit = deposit.findViewById(R.id.edit);
        // The page writes into the amount field when its data arrives, as the last assertion
        // shows, so the test waits before replacing the text.
        Wait.until(() -> edit.getText().length() > 0);
        edit.setText("50");
        Finger.tap(deposit.findViewById(R.id.btn));

        Dialog keypad = ShadowDialog.getLatestDialog();
        // Taps 1, 3, 5, 7, 9, 0 to match the seeded paypwd. No confirm tap follows, so the sixth
        // digit alone must send the request.
        for (int id : new int[]{R.id.input1, R.id.input3, R.id.input5, R.id.input7, R.id.input9, R.id.input0}) {
            // The keys are found in the dialog's window through getWindow().
            Finger.tap(keypad.getWindow().findViewById(id));
        }
        TextView rest = deposit.findViewById(R.id.text2);
        // The rest text only changes after the cash request returns, so the test waits on it.
        Wait.until(() -> rest.getText().toString().endsWith("70.00"));

        // 120.00 minus 50 leaves 70.00 to withdraw, and the 50 is stored with two decimals as
        // cashing.
        assertEquals("70.00", customer.get("withdraw"));
        assertEquals("50.00", customer.get("cashing"));
        assertEquals("可提现金额：70.00", rest.getText().toString());
        // After the withdrawal the amount field is filled with the new withdrawable amount instead
        // of being cleared.
        assertEquals("70.00", edit.getText().toString());
    }
}
