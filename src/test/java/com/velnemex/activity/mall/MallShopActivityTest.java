/*
 * Seeds a user and shop 50413, saves the user's token, and opens MallShopActivity with that
 * shopId. It waits for the shop's name to show, then finds the supplier/index request that carries
 * the token and checks its https flag.
 */
package com.velnemex.activity.mall;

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

import java.util.Map;

/** The older shop page, opened with its shopId: it shows the shop that it asked supplier/index for by https. */
@RunWith(RobolectricTestRunner.class)
public class MallShopActivityTest {

    @Test
    public void showsTheShopAskedByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "50412", "phone", "13950410002", "token", "mall-shop-load"));
        store.add("shops", Exchange.map("supplier_id", "50413", "name", "Silk Shop", "tbimage", "", "image", ""));
        // Saved before the activity is built, so the request it sends carries this token.
        ToolsUser.saveUserToken("mall-shop-load");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShopActivity.class).putExtra("shopId", "50413");
        MallShopActivity screen = Robolectric.buildActivity(MallShopActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.shop_name);
        Wait.until(() -> "Silk Shop".contentEquals(name.getText()));
        Map<String, Object> load = store.all("requests", "path", "/index.php/rrg/supplier/index").stream()
                .filter(r -> "mall-shop-load".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, load.get("https"));
    }
}
