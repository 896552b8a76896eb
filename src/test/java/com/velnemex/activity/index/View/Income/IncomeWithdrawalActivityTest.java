/*
 * Seeds a user and one type 1 income record stamped with the current time, then opens the
 * withdrawal page with type 1 and ID 1. Both tests wait for the withdrawable amount to be written
 * into its text view. The first checks the amount and the bank line, enters 20, taps withdraw,
 * answers the next page with request code 88 and a password, and looks for the take_money1 request
 * that carries that password. The second enters a lone decimal point and expects a toast with no
 * page started.
 */
package com.velnemex.activity.index.View.Income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The withdrawal page as the profit page opens it: it asks the server what the user may withdraw. */
@RunWith(RobolectricTestRunner.class)
public class IncomeWithdrawalActivityTest {

    @Test
    public void showsTheWithdrawableAmountAndSendsTheWithdrawalByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9301", "token", "tok9301", "bankName", "工商银行", "bankNo", "6222001234"));
        store.add("income_records", Exchange.map("uid", "9301", "type", "1", "amount", "25.50",
                "stamp", String.valueOf(System.currentTimeMillis() / 1000)));
        ToolsUser.saveUserToken("tok9301");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeWithdrawalActivity.class)
                .putExtra("type", "1").putExtra("ID", "1");
        IncomeWithdrawalActivity activity = Robolectric.buildActivity(IncomeWithdrawalActivity.class, intent).setup().get();
        TextView amount = activity.findViewById(R.id.text_withdraw_withdraw);
        // The amount view starts empty, so any text means the server's answer has been shown.
        Wait.until(() -> amount.getText().length() != 0);

        // 25.50 is the seeded record's amount, shown after the page's own prefix.
        assertEquals("可提现金额25.50", amount.getText().toString());
        // The bank line joins the user row's bankName and bankNo with two spaces between them.
        assertEquals("工商银行  6222001234", ((TextView) activity.findViewById(R.id.tv_bank)).getText().toString());

        // the withdrawal, confirmed on the password sheet, goes with its payment password by https
        ((TextView) activity.findViewById(R.id.edit_income_input)).setText("20");
        Finger.tap(activity.findViewById(R.id.text_withdraw_take_money));
        // The password page's intent is answered with request code 88 and a password extra, and
        // the page then sends the withdrawal.
        shadowOf(activity).receiveResult(Wait.nextActivity(activity), 88, new Intent().putExtra("password", "930193"));
        // The request is picked by the password rather than the token, so it can only be the one
        // that this confirmation produced.
        Wait.until(() -> store.all("requests", "path", "/index.php/rrg/income/take_money1").stream()
                .anyMatch(r -> "930193".equals(((Map<?, ?>) r.get("params")).get("password"))));
        assertEquals(true, store.all("requests", "path", "/index.php/rrg/income/take_money1").stream()
                .filter(r -> "930193".equals(((Map<?, ?>) r.get("params")).get("password"))).findFirst().get().get("https"));
    }

    @Test
    public void aLoneDecimalPointIsRefused() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9302", "token", "tok9302"));
        store.add("income_records", Exchange.map("uid", "9302", "type", "1", "amount", "30.00",
                "stamp", String.valueOf(System.currentTimeMillis() / 1000)));
        ToolsUser.saveUserToken("tok9302");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeWithdrawalActivity.class)
                .putExtra("type", "1").putExtra("ID", "1");
        IncomeWithdrawalActivity activity = Robolectric.buildActivity(IncomeWithdrawalActivity.class, intent).setup().get();
        TextView amount = activity.findViewById(R.id.text_withdraw_withdraw);
        Wait.until(() -> amount.getText().length() != 0);

        ((TextView) activity.findViewById(R.id.edit_income_input)).setText(".");
        Finger.tap(activity.findViewById(R.id.text_withdraw_take_money));
        assertEquals("提现金额不足，请输入正确提现金额", ShadowToast.getTextOfLatestToast());
        // No next activity means the password page was never opened for this input.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
