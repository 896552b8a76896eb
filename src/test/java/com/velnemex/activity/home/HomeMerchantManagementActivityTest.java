/*
 * Seeds an inviting user and one merchant whose inviter is that user, then saves the inviter's
 * token. It opens HomeMerchantManagementActivity and waits until its merchants list holds exactly
 * that one merchant. It then checks that the businessmange request carrying the token went over
 * https.
 */
package com.velnemex.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

import java.util.Map;

/** The merchant list: the merchants the user invited, asked of junior/businessmange with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class HomeMerchantManagementActivityTest {

    @Test
    public void listsTheInvitedMerchantsByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "home-merch1", "phone", "13847110301", "token", "home-merchant-list", "group", "1"));
        // The second user's inviter is the first user's uid, which is what makes it the one
        // merchant expected in the list.
        store.add("users", Exchange.map("uid", "home-merch2", "phone", "13847110302", "nickname", "Lin", "inviter", "home-merch1", "reg_time", "1500000000"));
        ToolsUser.saveUserToken("home-merchant-list");

        HomeMerchantManagementActivity screen = Robolectric.buildActivity(HomeMerchantManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeMerchantManagementActivity.class)).setup().get();
        // The list fills only after the server replies, so the test waits for exactly one entry
        // before reading it.
        Wait.until(() -> screen.merchants.size() == 1);
        assertEquals("13847110302", screen.merchants.get(0).getPhone());
        // Filtering on the token picks this test's request out of any others logged for the same
        // path.
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/junior/businessmange").stream()
                .filter(r -> "home-merchant-list".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }
}
