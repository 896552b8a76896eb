/*
 * Seeds a user logged in by token t9561 and one default address, saves that token through
 * ToolsUser, and opens UpgradeGoldMemberActivity. After tv_address fills, it must show usad_word
 * whole. tv_name_phone must show the name and phone joined by two spaces.
 */
package com.velnemex.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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

/** The gold member page (opened from the mine tab's member block): the gifts go to the user's default address, shown whole. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeGoldMemberActivityTest {

    @Test
    public void showsTheDefaultAddressTheGiftsGoTo() throws Exception {
        Store store = StandInServer.start();
        // token, not acc_token, is the field that matches what ToolsUser.saveUserToken stores
        // below.
        store.add("users", Exchange.map("uid", "9561", "phone", "13800009561", "token", "t9561", "lid", "1"));
        // usad_word holds region names followed by the street, while usad_address holds only the
        // street; the page must show usad_word.
        store.add("addresses", Exchange.map("id", "95611", "usad_id", "95611", "uid", "9561", "usad_default", "1", "usad_username", "Li",
                "usad_phone", "13800009561", "usad_address", "Xinhua Street 1", "usad_word", "北京市 北京市 东城区 Xinhua Street 1"));
        ToolsUser.saveUserToken("t9561");

        UpgradeGoldMemberActivity page = Robolectric.buildActivity(UpgradeGoldMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeGoldMemberActivity.class)).setup().get();
        TextView address = page.findViewById(R.id.tv_address);
        // The address stays empty until the page has loaded the user's address.
        Wait.until(() -> address.getText().length() > 0);
        assertEquals("北京市 北京市 东城区 Xinhua Street 1", address.getText().toString());
        // Two spaces separate the name from the phone.
        assertEquals("Li  13800009561", ((TextView) page.findViewById(R.id.tv_name_phone)).getText().toString());
    }
}
