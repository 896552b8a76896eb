package com.velnemex.activity.index.View.IndexRate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The online upgrade page as the mine page opens it: the levels and their rates are asked of recharge/update_rate with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class IndexRateActivity2Test {

    @Test
    public void asksForTheRatesByHttps() throws Exception {
        Store store = StandInServer.start();
        // Saved before the activity is built, so the page's request can carry it; request()
        // matches on this exact value.
        ToolsUser.saveUserToken("index-rate-upgrade");

        Robolectric.buildActivity(IndexRateActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexRateActivity2.class)).setup();
        // request() returns null until the request is logged, so this poll ends only once the page
        // has asked.
        Wait.until(() -> request(store) != null);
        assertEquals(true, request(store).get("https"));
    }

    /**
     * Returns the first update_rate request whose params token matches, or null, which lets the
     * wait above keep polling.
     */
    private static Map<String, Object> request(Store store) {
        return store.all("requests", "path", "/index.php/rrg/recharge/update_rate").stream()
                .filter(r -> "index-rate-upgrade".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
