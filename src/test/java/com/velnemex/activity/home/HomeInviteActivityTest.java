/*
 * Walks the invite-a-merchant screen. It seeds the inviting user, saves their token and opens
 * HomeInviteActivity with group 1. It taps the invite button, fills in the name, phone and
 * password, asks for an SMS code and reads it back from the server's sms table, then confirms. The
 * test waits for the screen's userId, then checks the addSeller request and the new user's stored
 * password.
 */
package com.velnemex.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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

/** Inviting a merchant: the friend's name, phone, password and SMS code sign them up, by https POST. */
@RunWith(RobolectricTestRunner.class)
public class HomeInviteActivityTest {

    @Test
    public void signsUpTheFriendByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5021-home1", "phone", "13950210001", "token", "invite-home", "group", "1"));
        ToolsUser.saveUserToken("invite-home");
        HomeInviteActivity screen = Robolectric.buildActivity(HomeInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeInviteActivity.class).putExtra("group", 1)).setup().get();

        // The invite button is tapped first; the fields are filled only afterwards.
        Finger.tap(screen.findViewById(R.id.home_invite_btn));
        ((EditText) screen.findViewById(R.id.home_invite_edit_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.home_invite_edit_phone)).setText("13950210002");
        ((EditText) screen.findViewById(R.id.home_invite_edit_password)).setText("secret5021");
        // Asking for the code makes the server add an sms row keyed by the friend's phone. The
        // test waits for that row and types its code, so the code never has to be known in
        // advance.
        Finger.tap(screen.findViewById(R.id.home_invite_btn_getcode));
        Wait.until(() -> store.find("sms", "id", "13950210002") != null);
        ((EditText) screen.findViewById(R.id.home_invite_edit_code)).setText(String.valueOf(store.find("sms", "id", "13950210002").get("code")));
        Finger.tap(screen.findViewById(R.id.home_invite_btn_sure));

        // The test waits for the screen's userId to become non-null, not for the screen to close.
        Wait.until(() -> screen.userId != null);
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/seller/addSeller").stream()
                .filter(r -> "13950210002".equals(((Map<?, ?>) r.get("params")).get("phone"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
        // Looking the user up by the new phone confirms that the sign-up created a row holding the
        // typed password.
        assertEquals("secret5021", store.find("users", "phone", "13950210002").get("password"));
    }
}
