/*
 * Follows the forgotten-password path from the merchant log-in. The log-in screen starts the
 * forget screen for a result, and the form is filled with the phone, the SMS code seeded in the
 * store and a new password typed twice. Submitting must change the stored password and return it,
 * so that the log-in screen fills its own password field.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A forgotten shop-account password (忘记密码, from the merchant log-in): the SMS code sent to the
 * account's phone sets a new one (customer/chgpwd), handed back to the log-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessForgetActivityTest {

    @Test
    public void smsCodeSetsANewPassword() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7115", "user_name", "13800007115", "password", "old7115"));
        // The code is stored in the sms record keyed by the phone, so the typed 711500 matches
        // what the server expects for 13800007115.
        store.record("sms", "13800007115").put("code", "711500");

        BusinessLoginActivity login = Robolectric.buildActivity(BusinessLoginActivity.class).setup().get();
        Finger.tap(login.findViewById(R.id.item1));
        // The same request intent is kept and passed to receiveResult below, so the result is
        // paired with this request.
        Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
        BusinessForgetActivity screen = Robolectric.buildActivity(BusinessForgetActivity.class, forget).setup().get();
        ((EditText) screen.findViewById(R.id.phone)).setText("13800007115");
        ((EditText) screen.findViewById(R.id.code)).setText("711500");
        ((EditText) screen.findViewById(R.id.password)).setText("new7115x");
        ((EditText) screen.findViewById(R.id.password2)).setText("new7115x");
        Finger.tap(screen.findViewById(R.id.btn));
        // The screen finishes only after the change succeeds, so the stored password is read after
        // that point.
        Wait.until(() -> screen.isFinishing());
        assertEquals("new7115x", shop.get("password"));
        // Passes the forget screen's own result intent back to the log-in screen with result code
        // 23; the new password comes through this intent.
        shadowOf(login).receiveResult(forget, 23, shadowOf(screen).getResultIntent());
        assertEquals("new7115x", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }
}
