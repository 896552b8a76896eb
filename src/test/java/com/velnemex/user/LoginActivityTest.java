/*
 * Seeds one user with a plain password, opens LoginActivity with mode 1, waits for its userkey
 * field, types the phone and password and taps the button. It passes when the next started
 * activity is the class Tools.getMainClass() returns and ToolsUser holds a non-empty token.
 */
package com.velnemex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Log-in: with the app's key fetched, a known phone and password log in, the token is kept and
 * the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void knownUserLogsInAndReachesTheMainScreen() throws Exception {
        StandInServer.start().add("users", Exchange.map("uid", "31", "phone", "13800000031", "password", "secret31",
                "group", "1", "name", "Li", "user_status", "1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("mode", 1)).setup().get();
        // the session cookie is kept before the key is read from the answer: wait for the key itself
        Wait.until(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(login, "userkey")));
        ((EditText) login.findViewById(R.id.phone)).setText("13800000031");
        ((EditText) login.findViewById(R.id.password)).setText("secret31");
        Finger.tap(login.findViewById(R.id.btn));
        // Wait.nextActivity gives the intent the log-in screen started; comparing class names lets
        // Tools.getMainClass() decide which main screen is expected.
        Intent next = Wait.nextActivity(login);
        assertEquals(Tools.getMainClass().getName(), next.getComponent().getClassName());
        // Only emptiness is checked, since the token's value is chosen by the server.
        assertFalse(TextUtils.isEmpty(ToolsUser.getUserToken()));
    }
}
