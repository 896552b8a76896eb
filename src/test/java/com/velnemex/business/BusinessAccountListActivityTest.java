/*
 * Opens BusinessAccountListActivity, which shows the bound card from the customer row that shares
 * the user's uid. A tap on its image opens BusinessAccountActivity from the started intent, and
 * that screen loads the bank name and card number for the same customer. Both screens fill their
 * fields only after the server answers, so each read waits for text first.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The withdrawal account (提现账户, from the merchant home): the bound card (customer/chgbank), and
 * its details on the account page (customer/customer_bank).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAccountListActivityTest {

    @Test
    public void showsTheBoundCardAndItsDetails() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7113", "phone", "13800007113", "token", "pay-account"));
        // The customer row's uid matches the user's, and its bankNo is the card both screens must
        // show.
        store.add("customers", Exchange.map("uid", "7113", "user_name", "13800007113", "state", "1", "bankNo", "6222000071130000",
                "bankid", "3", "bankName", "Example Bank", "bankBranch", "Main St", "name", "Li Lei", "idNo", "110101199001017113", "bankPhone", "13800007113"));
        // The saved token matches the user row, so both requests are made as this user.
        ToolsUser.saveUserToken("pay-account");

        BusinessAccountListActivity list = Robolectric.buildActivity(BusinessAccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessAccountListActivity.class)).setup().get();
        TextView card = list.findViewById(R.id.text);
        // The card number arrives after setup, so it is read only once the view has text.
        Wait.until(() -> card.getText().length() > 0);
        assertEquals("6222000071130000", card.getText().toString());

        // Tapping the image starts the account page, which is then built from that started intent.
        Finger.tap(list.findViewById(R.id.image));
        BusinessAccountActivity account = Robolectric.buildActivity(BusinessAccountActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView bank = account.findViewById(R.id.bank_name);
        // bank_name fills after its own request, so it is read only once it has text; the card
        // field must then hold the same bankNo.
        Wait.until(() -> bank.getText().length() > 0);
        assertEquals("Example Bank", bank.getText().toString());
        assertEquals("6222000071130000", ((EditText) account.findViewById(R.id.card)).getText().toString());
    }
}
