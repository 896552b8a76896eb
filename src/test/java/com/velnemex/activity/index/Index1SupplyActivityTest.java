package com.velnemex.activity.index;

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

/** The distributors' supply store as the shop page opens it: its goods are asked of distributor/load_goods with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class Index1SupplyActivityTest {

    @Test
    public void asksForTheGoodsByHttps() throws Exception {
        Store store = StandInServer.start();
        // The token is saved before the activity is built, so the request the page sends can carry
        // it; request() filters on this exact value.
        ToolsUser.saveUserToken("index-supply-goods");

        Robolectric.buildActivity(Index1SupplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Index1SupplyActivity.class)).setup();
        // request() returns null until a matching entry is logged, so the wait ends only once the
        // page has asked.
        Wait.until(() -> request(store) != null);
        assertEquals(true, request(store).get("https"));
    }

    /**
     * Returns the first logged load_goods request whose params token matches, or null, so the wait
     * above can poll instead of throwing.
     */
    private static Map<String, Object> request(Store store) {
        return store.all("requests", "path", "/index.php/rrg/distributor/load_goods").stream()
                .filter(r -> "index-supply-goods".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
