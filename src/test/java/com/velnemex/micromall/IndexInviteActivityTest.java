/*
 * Walks the invitation screen through a merchant sign-up as a signed-in user, then checks the
 * request and the stored result. Inputs are typed after tapping 新增商户. The SMS code is read back
 * from the Store's sms table once the code button has produced it. 确认注册 then creates the new user,
 * and the addSeller request carrying that phone must be an https POST.
 */
package com.velnemex.micromall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** Signing up a new merchant from the invitation page: phone, password and SMS code go by https POST. */
@RunWith(RobolectricTestRunner.class)
public class IndexInviteActivityTest {

    @Test
    public void registersTheMerchantByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5021-index1", "phone", "13950210011", "token", "invite-index", "group", "1"));
        ToolsUser.saveUserToken("invite-index");
        IndexInviteActivity screen = Robolectric.buildActivity(IndexInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexInviteActivity.class)).setup().get();

        Finger.tap(withText(screen, "新增商户"));
        ((EditText) screen.findViewById(R.id.invite_phone_input)).setText("13950210012");
        ((EditText) screen.findViewById(R.id.invite_password_input)).setText("secret5021");
        Finger.tap(screen.findViewById(R.id.invite_code_btn));
        // The code exists only after the server handles the send request, so the test waits for
        // its sms row, keyed by phone in "id".
        Wait.until(() -> store.find("sms", "id", "13950210012") != null);
        ((EditText) screen.findViewById(R.id.invite_code_input)).setText(String.valueOf(store.find("sms", "id", "13950210012").get("code")));
        Finger.tap(withText(screen, "确认注册"));

        // The new user row is the sign that registration finished; the password is stored exactly
        // as typed.
        Wait.until(() -> store.find("users", "phone", "13950210012") != null);
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/seller/addSeller").stream()
                .filter(r -> "13950210012".equals(((Map<?, ?>) r.get("params")).get("phone"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
        assertEquals("secret5021", store.find("users", "phone", "13950210012").get("password"));
    }

    /**
     * Returns the first view in the window whose text contains the given text. found.get(0) throws
     * when nothing matches, which fails the test.
     */
    private static View withText(IndexInviteActivity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
