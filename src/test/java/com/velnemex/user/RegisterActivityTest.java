/*
 * Starts from a real LoginActivity and builds RegisterActivity from the intent its register button
 * starts. The get-code tap shows a captcha dialog, the captcha is read from the server session
 * matching ToolsUser's session id, and the SMS code then stored for the phone fills the form.
 * Finishing must return result code 23 with the password, and the Store must hold the new user.
 */
package com.velnemex.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Sign-up, as the log-in screen opens it: the captcha, then the SMS code, then phone, password and
 * inviter register the user, and the screen hands phone and password back to the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void newUserSignsUpWithTheSmsCode() throws Exception {
        Store store = StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("mode", 1)).setup().get();
        Wait.until(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(login, "userkey")));
        Finger.tap(login.findViewById(R.id.register));
        Intent toRegister = Wait.nextActivity(login);
        // Built from the started intent, so the register screen gets exactly the extras the log-in
        // screen gave it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        ((EditText) register.findViewById(R.id.phone)).setText("13800008201");
        Finger.tap(register.findViewById(R.id.get_code));
        Dialog captcha = null;
        // The last shown dialog holding dialog_verify_edit is kept; with none, captcha stays null
        // and setting its text throws a NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.dialog_verify_edit) != null) captcha = shown;
        }
        // The session map is the live stored row, so the wait below sees the captcha as soon as
        // the server writes it.
        Map<String, Object> session = store.find("sessions", "id", ToolsUser.getPhpsessid());
        Wait.until(() -> session.get("captcha") != null);
        ((TextView) captcha.findViewById(R.id.dialog_verify_edit)).setText(String.valueOf(session.get("captcha")));
        Finger.tap(captcha.findViewById(R.id.dialog_verify_btn_sure));
        // The sms row is keyed by phone and is waited for after the captcha tap; the code is then
        // read straight from it.
        Wait.until(() -> store.find("sms", "id", "13800008201") != null);

        ((EditText) register.findViewById(R.id.code)).setText(String.valueOf(store.find("sms", "id", "13800008201").get("code")));
        ((EditText) register.findViewById(R.id.password)).setText("secret8201");
        ((EditText) register.findViewById(R.id.invite)).setText("13800008200");
        Finger.tap(register.findViewById(R.id.check));
        Finger.tap(register.findViewById(R.id.btn));
        Wait.until(() -> register.isFinishing());

        assertEquals(23, shadowOf(register).getResultCode());
        assertEquals("secret8201", shadowOf(register).getResultIntent().getStringExtra("password"));
        assertEquals("secret8201", store.find("users", "phone", "13800008201").get("password"));
    }
}
