/*
 * Three tests on the invite page, each of which seeds a user and saves the token first. The quota
 * test replaces the member_levels table with a single level, gives the user one friend and expects
 * 4 of 5 Boss cards left. The SMS test saves a session id, types the friend's phone and copies the
 * server's captcha from the session into the verify dialog. The opening test seeds a code for the
 * friend's phone, fills in the form and expects a new user row and an https POST to
 * seller/addSeller.
 */
package com.velnemex.activity.index.View.Invite;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Opening accounts for friends: a gold user sees what is left of the level's Boss card quota after the friends already given one (by https), has the friend's SMS code sent by https, and opens one by https POST. */
@RunWith(RobolectricTestRunner.class)
public class InviteRegister2ActivityTest {

    @Test
    public void showsTheQuotaLeft() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-inv1", "phone", "13800003304", "token", "index-inv-token", "group", "2"));
        // This friend names the first user as inviter and has seller_type 2. The 5 in the level
        // row minus this one friend gives the 4 left that the page shows below.
        store.add("users", Exchange.map("uid", "index-inv2", "phone", "13800003305", "inviter", "index-inv1", "seller_type", "2"));
        // Clearing member_levels first leaves the added row as the only level, so level 2's quotas
        // are exactly 5 and 0.
        store.table("member_levels").clear();
        store.add("member_levels", Exchange.map("levelid", "2", "title", "金牌店长", "card_quota", "5", "jpdz_quota", "0"));
        ToolsUser.saveUserToken("index-inv-token");

        InviteRegister2Activity screen = Robolectric.buildActivity(InviteRegister2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRegister2Activity.class)).setup().get();
        TextView cards = screen.findViewById(R.id.text_invite_cardnum);
        Wait.until(() -> cards.getText().length() != 0);
        assertEquals("Boss卡名额：剩余4个", cards.getText().toString());
        assertEquals("金牌店长名额：剩余0个", ((TextView) screen.findViewById(R.id.text_invite_jpdznum)).getText().toString());
        // The permission line is visible for this group 2 user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linel_invite_permission).getVisibility());
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/seller/invite").stream()
                .filter(r -> "index-inv-token".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }

    @Test
    public void sendsTheFriendsSmsCodeByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-inv-sms1", "phone", "13847110321", "token", "index-inv-sms", "group", "1"));
        ToolsUser.saveUserToken("index-inv-sms");
        // The session id links the page's requests to the server's session record, from which the
        // captcha is read below.
        ToolsUser.savePhpsessid("index-inv-sms-session");

        InviteRegister2Activity screen = Robolectric.buildActivity(InviteRegister2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRegister2Activity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_invite_phone)).setText("13847110322");
        Finger.tap(screen.findViewById(R.id.text_invite_msg));
        // Of the dialogs shown, the one holding the verify field is kept; if several hold it, the
        // loop keeps the last.
        Dialog captcha = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.dialog_verify_edit) != null) captcha = shown;
        }
        Map<String, Object> session = store.record("sessions", "index-inv-sms-session");
        // The captcha appears in the session record once the server has made one; it is then typed
        // into the dialog and confirmed.
        Wait.until(() -> session.get("captcha") != null);
        ((TextView) captcha.findViewById(R.id.dialog_verify_edit)).setText(String.valueOf(session.get("captcha")));
        Finger.tap(captcha.findViewById(R.id.dialog_verify_btn_sure));

        // An sms row keyed by the friend's phone shows that the code was sent; the request is then
        // picked by that phone, not by the token.
        Wait.until(() -> store.find("sms", "id", "13847110322") != null);
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/sms/sms_send").stream()
                .filter(r -> "13847110322".equals(((Map<?, ?>) r.get("params")).get("phone"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }

    @Test
    public void opensTheFriendsAccountByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5021-inv1", "phone", "13950210031", "token", "invite-register2", "group", "1"));
        // store.record returns the sms row for the friend's phone, and the code is set on it so
        // that the code typed below matches.
        store.record("sms", "13950210032").put("code", "502132");
        ToolsUser.saveUserToken("invite-register2");

        InviteRegister2Activity screen = Robolectric.buildActivity(InviteRegister2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteRegister2Activity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_invite_phone)).setText("13950210032");
        ((EditText) screen.findViewById(R.id.edit_invite_num)).setText("502132");
        ((EditText) screen.findViewById(R.id.edit_invite_password)).setText("secret5021");
        Finger.tap(screen.findViewById(R.id.card_invite_ok));

        // A user row with the friend's phone shows that the account was opened; the request is
        // then found by that phone.
        Wait.until(() -> store.find("users", "phone", "13950210032") != null);
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/seller/addSeller").stream()
                .filter(r -> "13950210032".equals(((Map<?, ?>) r.get("params")).get("phone"))).findFirst().get();
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
    }
}
