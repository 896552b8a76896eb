package com.velnemex.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.activity.PayPasswordActivity;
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
 * The withdrawal page of the income page: the amount, confirmed with the payment password from the password sheet,
 * goes with the password by https POST.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexDepositActivityTest {

    @Test
    public void sendsTheWithdrawalWithThePasswordByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "50112", "phone", "13950110002", "token", "withdraw-income", "paypwd", "135790", "bank_cert", "1"));
        ToolsUser.saveUserToken("withdraw-income");

        IndexDepositActivity page = Robolectric.buildActivity(IndexDepositActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexDepositActivity.class).putExtra("type", 1)).setup().get();
        // Takes the dialog the page shows on opening and waits until it is no longer showing, so
        // the amount is typed only after the page is done with it.
        Dialog checking = ShadowDialog.getLatestDialog();
        Wait.until(() -> !checking.isShowing());
        EditText amount = page.findViewById(R.id.index_deposit_edit);
        Finger.tap(amount);
        // the stand-in's takeInfo names no balance ("withdraw"), so the page lets no more than 0 through
        amount.setText("0");
        Finger.tap(page.findViewById(R.id.index_deposit_btn));
        // Wait.nextActivity returns the intent that the button started; the assert proves it
        // targets the password page.
        Intent sheet = Wait.nextActivity(page);
        assertEquals(PayPasswordActivity.class.getName(), sheet.getComponent().getClassName());
        // Delivers a result for request code 88 with a password extra equal to the seeded paypwd;
        // the page sends that password on to the server.
        shadowOf(page).receiveResult(sheet, 88, new Intent().putExtra("password", "135790"));

        // The wait and the lookup below use the same path and token filter, so get() cannot fail
        // once the wait has returned.
        Wait.until(() -> store.all("requests", "path", "/index.php/rrg/income/takeMoney").stream()
                .anyMatch(r -> "withdraw-income".equals(((Map<?, ?>) r.get("params")).get("token"))));
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/income/takeMoney").stream()
                .filter(r -> "withdraw-income".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
        assertEquals("135790", ((Map<?, ?>) request.get("params")).get("password"));
    }
}
