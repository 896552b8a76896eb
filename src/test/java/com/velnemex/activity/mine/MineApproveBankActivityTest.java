/*
 * Checks that binding a friend's bank card from MineApproveBankActivity, opened with state 9 and
 * the friend's uid, sends seller/bindbank. The request must go by https POST and carry the payment
 * password as typed. The Store holds the logged-in user, a friend whose inviter is that user and
 * one bank. The test fills every field, taps confirm, waits until the friend's record has the card
 * number, and then reads the logged request.
 */
package com.velnemex.activity.mine;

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

/** A friend's bank card bound from the invite page (state 9, seller/bindbank): its payment password goes by https POST. */
@RunWith(RobolectricTestRunner.class)
public class MineApproveBankActivityTest {

    @Test
    public void bindingAFriendsCardGoesByHttpsPost() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5031", "phone", "13950310001", "token", "bank-friend"));
        // The friend's inviter is the logged-in uid, and the intent's uid names this friend, not
        // the token owner.
        Map<String, Object> friend = store.add("users", Exchange.map("uid", "50311", "phone", "13950310002", "inviter", "5031"));
        store.add("banks", Exchange.map("id", "5031", "name", "示范银行"));
        ToolsUser.saveUserToken("bank-friend");

        // as HomeInviteActivity.startBankActivity opens it
        MineApproveBankActivity page = Robolectric.buildActivity(MineApproveBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineApproveBankActivity.class)
                        .putExtra("state", 9).putExtra("uid", "50311")).setup().get();
        // The bank list has to load before the form is submitted.
        Wait.until(() -> !page.bankList.isEmpty());
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_name)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_identity)).setText("110101199001015031");
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_bankNum)).setText("6222025031000001");
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_phone)).setText("13950310002");
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_password)).setText("503131");
        ((EditText) page.findViewById(R.id.mine_approve_bank_edit_password2)).setText("503131");
        // Both password fields hold the same six digits, so they match.
        Finger.tap(page.findViewById(R.id.mine_approve_bank_btn_sure));

        // The card number lands on the friend's record, and its arrival signals that the bind
        // request was handled.
        Wait.until(() -> "6222025031000001".equals(friend.get("bankNo")));
        // find returns the first logged request on this path, which is the only one this test
        // sends.
        Map<String, Object> request = store.find("requests", "path", "/index.php/rrg/seller/bindbank");
        assertEquals("503131", ((Map<?, ?>) request.get("params")).get("password"));
        assertEquals(true, request.get("https"));
        assertEquals("POST", request.get("method"));
    }
}
