/*
 * Runs the withdrawal screen against the test server. It seeds a user with a payment password and
 * bank_cert, plus a type 3 income record of 100.00, and saves that user's token. It then starts
 * HomeIncomeDepositActivity with the extras the test supplies, types an amount of 50 and the
 * password, and taps submit. Finally it waits for the screen to finish and checks both the
 * server's withdrawals table and the logged takeMoney request.
 */
package com.velnemex.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
 * The withdrawal page that the brokerage page opens once takeInfo allows it: the amount and the six-digit payment
 * password go by https POST, and once applied for the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeIncomeDepositActivityTest {

    @Test
    public void sendsTheWithdrawalWithThePasswordByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "50111", "phone", "13950110001", "token", "withdraw-brokerage", "paypwd", "135790", "bank_cert", "1"));
        // The stamp is in seconds: the current time in milliseconds divided by 1000.
        store.add("income_records", Exchange.map("uid", "50111", "type", "3", "amount", "100.00", "stamp", System.currentTimeMillis() / 1000));
        // The saved token must match the seeded user's token; the request check below finds the
        // request by this token.
        ToolsUser.saveUserToken("withdraw-brokerage");

        HomeIncomeDepositActivity page = Robolectric.buildActivity(HomeIncomeDepositActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeIncomeDepositActivity.class).putExtra("type", 3)
                        .putExtra("bank", "Example Bank 6222000011115011").putExtra("ttt", 1).putExtra("amount", "100.00").putExtra("info", "")).setup().get();
        EditText amount = page.findViewById(R.id.home_income_deposit_edit_money);
        EditText password = page.findViewById(R.id.home_income_deposit_edit_password);
        // Each field is tapped before its text is set, so it has focus when the text arrives, as
        // with a user.
        Finger.tap(amount);
        amount.setText("50");
        Finger.tap(password);
        password.setText("135790");
        Finger.tap(page.findViewById(R.id.home_income_deposit_btn));

        Wait.until(page::isFinishing);
        // The amount is stored exactly as typed, "50", not reformatted as "50.00".
        assertEquals("50", store.find("withdrawals", "uid", "50111").get("amount"));
        // Requests are logged by path; filtering on the token picks this test's request out of any
        // others sent to the same path.
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/income/takeMoney").stream()
                .filter(r -> "withdraw-brokerage".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
        assertEquals("135790", ((Map<?, ?>) request.get("params")).get("password"));
    }
}
