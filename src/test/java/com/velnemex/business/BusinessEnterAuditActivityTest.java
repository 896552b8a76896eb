/*
 * Walks a refused merchant from the merchant home to the audit page and through sending a new
 * licence. The test seeds a user and a customer record in state "4" and saves the token. It lets
 * the home screen pass control to the audit activity, checks the shown reason, feeds back a fake
 * picker result, submits, and then reads the changed record back from the store.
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

import java.util.Map;

/**
 * A merchant whose entry was refused (customer/index 501000, state 4) sees the reason on the audit
 * page (customer/entity) and sends a new licence photo for review (customer/entity_edit).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessEnterAuditActivityTest {

    @Test
    public void refusedMerchantSendsNewLicence() throws Exception {
        // Each test starts the server afresh, so the records added below are all that this test's
        // requests see.
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7111", "phone", "13800007111", "token", "pay-audit"));
        // The returned map is kept so the final assertions can read the state and bl_image fields
        // that the submit request writes into it.
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7111", "user_name", "13800007111", "state", "4",
                "bl_msg", "执照照片不清晰", "bl_image_url", ""));
        ToolsUser.saveUserToken("pay-audit");
        ToolsUser.saveUserCertBank(1);

        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        // The home screen finishes itself once it has started the audit page, so waiting for that
        // means getNextStartedActivity returns the audit intent.
        Wait.until(home::isFinishing);
        BusinessEnterAuditActivity audit = Robolectric.buildActivity(BusinessEnterAuditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView hint = audit.findViewById(R.id.hint);
        Wait.until(() -> hint.getText().length() > 0);
        assertEquals("执照照片不清晰", hint.getText().toString());

        Finger.tap(audit.findViewById(R.id.text));
        // Answers the picker that the tap opened, with result code 23; the expected bl_image below
        // is this id, 7111, not the URL.
        shadowOf(audit).receiveResult(shadowOf(audit).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("id", "7111").putExtra("url", "http://img.shop.example/files/7111.png"));
        Finger.tap(audit.findViewById(R.id.btn));
        // the page turns to "under review" once the server's answer is in
        android.widget.ViewFlipper flipper = audit.findViewById(R.id.flipper);
        // Child 1 of the flipper is the under-review view, and the record is read only after it
        // shows, so the server has already applied the submit.
        Wait.until(() -> flipper.getDisplayedChild() == 1);
        assertEquals("3", shop.get("state"));
        assertEquals("7111", shop.get("bl_image"));
    }
}
