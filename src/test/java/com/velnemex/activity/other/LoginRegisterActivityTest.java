/*
 * Drives the registration screen end to end against the server from StandInServer.start(). The
 * test fills the phone and both password fields and taps the code button, which makes the server
 * file an sms record for the phone. It types that record's code back and registers. It then checks
 * three things: the screen finished with result code 23, the register request went out over https
 * by POST, and the stored user carries the typed password.
 */
package com.velnemex.activity.other;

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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Sign-up with the log-in screen's app key: phone, password twice and the SMS code register the user by https POST. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @Test
    public void registersByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        // Stores a session under the same userkey that the intent below hands to the screen.
        store.add("sessions", Exchange.map("id", "register-session", "userkey", "register-userkey"));
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class).putExtra("userkey", "register-userkey")).setup().get();

        ((EditText) screen.findViewById(R.id.register_edit_username)).setText("13950210021");
        ((EditText) screen.findViewById(R.id.register_edit_passowrd)).setText("secret5021");
        ((EditText) screen.findViewById(R.id.register_edit_passowrd2)).setText("secret5021");
        Finger.tap(screen.findViewById(R.id.register_btn_getcode));
        // The code is read from the store rather than guessed, so the test first waits until the
        // server has filed the sms record keyed by the phone number.
        Wait.until(() -> store.find("sms", "id", "13950210021") != null);
        ((EditText) screen.findViewById(R.id.register_edit_code)).setText(String.valueOf(store.find("sms", "id", "13950210021").get("code")));
        Finger.tap(screen.findViewById(R.id.register_btn_register));

        // Registering runs in the background, so the result code is read only once the screen is
        // finishing.
        Wait.until(() -> screen.isFinishing());
        assertEquals(23, shadowOf(screen).getResultCode());
        // Register requests are matched by path and then by the phone param, so only this
        // registration is checked; get() fails the test if none matched.
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/phone/register").stream()
                .filter(r -> "13950210021".equals(((Map<?, ?>) r.get("params")).get("phone"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
        assertEquals("secret5021", store.find("users", "phone", "13950210021").get("password"));
    }
}
