/*
 * Checks that the income screen shows the balance the server returns and that its button opens the
 * withdrawal screen. The seeded customer has three different amounts (income 300.00, withdraw
 * 120.00, cashing 0.00), so each assertion shows which field a view takes. The deposit screen is
 * built from the intent the income screen actually started.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/**
 * The merchant's income (from the home's income figure): its balance (customer/income), and the
 * withdrawal page with the account and the amount that may be withdrawn (customer/transfer).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessIncomeActivityTest {

    @Test
    public void showsTheBalanceAndOpensTheWithdrawal() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7106", "phone", "13800007106", "token", "pay-income"));
        // Because the three amounts differ, text00 would fail with 300.00 or 0.00 and passes only
        // with the withdraw value, 120.00.
        store.add("customers", Exchange.map("uid", "7106", "user_name", "13800007106", "state", "1", "income", "300.00",
                "withdraw", "120.00", "cashing", "0.00", "bankName", "Example Bank", "bankNo", "6222000011112222"));
        ToolsUser.saveUserToken("pay-income");

        BusinessIncomeActivity income = Robolectric.buildActivity(BusinessIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessIncomeActivity.class)).setup().get();
        TextView balance = income.findViewById(R.id.text00);
        // The balance arrives asynchronously, so the text is empty until the response is bound.
        Wait.until(() -> balance.getText().length() > 0);
        assertEquals("120.00", balance.getText().toString());
        Finger.tap(income.findViewById(R.id.btn));

        // Using the started intent passes on whatever extras the income screen adds, just as in
        // the app.
        BusinessDepositActivity deposit = Robolectric.buildActivity(BusinessDepositActivity.class,
                shadowOf(income).getNextStartedActivity()).setup().get();
        TextView bank = deposit.findViewById(R.id.text0);
        // The deposit screen loads its own values after setup, so the test waits for the bank name
        // before reading either view.
        Wait.until(() -> bank.getText().length() > 0);
        assertEquals("Example Bank", bank.getText().toString());
        // text2 shows the same withdraw figure, 120.00, after its label.
        assertEquals("可提现金额：120.00", ((TextView) deposit.findViewById(R.id.text2)).getText().toString());
    }
}
