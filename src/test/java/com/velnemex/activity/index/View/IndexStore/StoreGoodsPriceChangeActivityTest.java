/*
 * Opens the price page with the goods ID extra and the token saved. It waits for the goods lookup,
 * types a price and taps the start button, then waits for the price change request. request()
 * picks both requests out of the log by the token. The second request must carry the typed price
 * unchanged, as the string "25".
 */
package com.velnemex.activity.index.View.IndexStore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Setting a shop goods' price as the goods list opens it (ID): the goods is asked of store/goods_price_change, the price sent to store/do_price_change, with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsPriceChangeActivityTest {

    @Test
    public void loadsTheGoodsAndSendsThePriceByHttps() throws Exception {
        Store store = StandInServer.start();
        ToolsUser.saveUserToken("store-price-change");

        StoreGoodsPriceChangeActivity screen = Robolectric.buildActivity(StoreGoodsPriceChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreGoodsPriceChangeActivity.class).putExtra("ID", "8841")).setup().get();
        // The price is typed only after the goods lookup has been sent, so the tap that follows
        // comes after the page's first request.
        Wait.until(() -> request(store, "goods_price_change") != null);
        ((EditText) screen.findViewById(R.id.edtext_store_setprice)).setText("25");
        Finger.tap(screen.findViewById(R.id.card_store_startdoprice));
        Wait.until(() -> request(store, "do_price_change") != null);

        assertEquals(true, request(store, "goods_price_change").get("https"));
        assertEquals(true, request(store, "do_price_change").get("https"));
        // The price arrives as the string that was typed, not as a number.
        assertEquals("25", ((Map<?, ?>) request(store, "do_price_change").get("params")).get("price"));
    }

    /**
     * Builds the store path from its last segment and returns the first request with this token,
     * or null so that the waits above can poll.
     */
    private static Map<String, Object> request(Store store, String path) {
        return store.all("requests", "path", "/index.php/rrg/store/" + path).stream()
                .filter(r -> "store-price-change".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
