/*
 * Seeds a user, saves the token and opens the category page with a plain intent. It waits for a
 * category/get_category request bearing that token, then checks that the request came over https.
 */
package com.velnemex.activity.mall;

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
import java.util.function.Supplier;

/** The category page, opened as the mall's home opens it: its category list asks category/get_category by https. */
@RunWith(RobolectricTestRunner.class)
public class MallClassifyActivityTest {

    @Test
    public void asksTheCategoriesByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "50411", "phone", "13950410001", "token", "mall-classify"));
        ToolsUser.saveUserToken("mall-classify");

        Robolectric.buildActivity(MallClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallClassifyActivity.class)).setup();
        // The lookup is a Supplier, so the same query runs on every poll and once more for the
        // assertion. orElse(null) keeps it from throwing before the request is logged.
        Supplier<Map<String, Object>> asked = () -> store.all("requests", "path", "/index.php/rrg/category/get_category").stream()
                .filter(r -> "mall-classify".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
        // The poll ends only when a request with this test's token has been logged.
        Wait.until(() -> asked.get() != null);
        assertEquals(true, asked.get().get("https"));
    }
}
