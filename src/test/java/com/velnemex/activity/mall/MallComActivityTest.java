/*
 * Drives MallComActivity under Robolectric against the store that StandInServer.start returns,
 * then reads that store's "requests" rows to see what the screen sent. Each test calls open to put
 * goods 337 and a user whose uid and token are the same string into the store and to save that
 * token for the app. Only then does it call start, so both are in place when the activity is built
 * and loads. start waits for the screen to take goods 337, and request picks the row for a path
 * whose params carry the test's token.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** The distributor's goods page: following the goods (mall/follow) and reading its comments, whose panel slides in (distributor/get_comment), go with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class MallComActivityTest {

    @Test
    public void followsTheGoodsByHttps() throws Exception {
        Store store = open("mall-com-follow", "13847110311");
        MallComActivity screen = start();

        Finger.tap(screen.findViewById(R.id.com_collect_icon));
        // Following is checked by its effect: a follows row filed under the uid, which open made
        // equal to the token.
        Wait.until(() -> store.find("follows", "uid", "mall-com-follow") != null);
        assertEquals(true, request(store, "/index.php/rrg/mall/follow", "mall-com-follow").get("https"));
    }

    @Test
    public void readsTheCommentsByHttps() throws Exception {
        Store store = open("mall-com-comment", "13847110312");
        MallComActivity screen = start();

        ArrayList<View> found = new ArrayList<>();
        // The comments button is found by its visible label, and found.get(0) throws if no view
        // carries that text.
        screen.getWindow().getDecorView().findViewsWithText(found, "查看全部评价", View.FIND_VIEWS_WITH_TEXT);
        Finger.tap(found.get(0));
        // Advances the main looper's clock by 500 ms so the panel's slide runs out; a translation
        // of exactly 0 then means the panel sits fully in view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, screen.commentPanel.getTranslationX(), 0f);
        Wait.until(() -> request(store, "/index.php/rrg/distributor/get_comment", "mall-com-comment") != null);
        assertEquals(true, request(store, "/index.php/rrg/distributor/get_comment", "mall-com-comment").get("https"));
    }

    private static Store open(String token, String phone) throws Exception {
        Store store = StandInServer.start();
        // Adds goods 337 only when no such row exists, so calling open more than once leaves a
        // single row.
        if (store.find("goods", "dbgd_id", "337") == null) {
            store.add("goods", Exchange.map("dbgd_id", "337", "dbgd_name", "Oolong", "dbgd_price", "30", "dbgd_tbimage", "", "supplier_id", "4191"));
        }
        store.add("users", Exchange.map("uid", token, "phone", phone, "token", token, "group", "1"));
        ToolsUser.saveUserToken(token);
        return store;
    }

    private static MallComActivity start() throws Exception {
        MallComActivity screen = Robolectric.buildActivity(MallComActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallComActivity.class)).setup().get();
        // Also stops waiting if the screen finishes, so a screen that closes without loading fails
        // on the assertion below instead.
        Wait.until(() -> screen.goodsId != null || screen.isFinishing());
        assertEquals("337", screen.goodsId);
        return screen;
    }

    /**
     * Gives null when no row matches, which the wait in readsTheCommentsByHttps relies on until
     * the request arrives.
     */
    private static Map<String, Object> request(Store store, String path, String token) {
        return store.all("requests", "path", path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
