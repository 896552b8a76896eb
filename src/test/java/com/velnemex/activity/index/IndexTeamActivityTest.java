/*
 * Seeds a user with a token and opens the team page with a plain intent. It waits for the
 * junior_new request to be logged, then checks that the request carried that token and came over
 * https.
 */
package com.velnemex.activity.index;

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

/** My team (branches/junior_new), opened from the mine page: the session token goes by https. */
@RunWith(RobolectricTestRunner.class)
public class IndexTeamActivityTest {

    @Test
    public void teamListGoesByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5033", "phone", "13950310004", "token", "team-list"));
        ToolsUser.saveUserToken("team-list");

        // as MineFragment6's "我的团队" opens it (Tools.toActicity)
        Robolectric.buildActivity(IndexTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexTeamActivity.class)).setup();
        // store.find returns the first logged request with this path, or null. It does not filter
        // by token, so the token assert below is what ties the request to this user.
        Wait.until(() -> store.find("requests", "path", "/index.php/rrg/branches/junior_new") != null);
        Map<String, Object> request = store.find("requests", "path", "/index.php/rrg/branches/junior_new");
        assertEquals("team-list", ((Map<?, ?>) request.get("params")).get("token"));
        assertEquals(true, request.get("https"));
    }
}
