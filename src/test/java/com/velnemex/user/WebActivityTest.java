/*
 * Stores an app_shares row keyed by the MD5 of the page address, logs a user in, opens WebActivity
 * on that page and taps more. The popup's third item must start an activity whose shareUrl extra
 * is the row's share_url, so the key only matches if the app hashes the very url extra passed
 * here.
 */
package com.velnemex.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.MD5;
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

/** A web page's "more" menu asks the server for the page's share address and shares it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void theMoreMenuSharesThePagesShareAddress() throws Exception {
        Store store = StandInServer.start();
        String page = "http://wap.shop.example/v2/index.php/app/news/8821";
        store.add("users", Exchange.map("uid", "member-web1", "phone", "13800008821", "token", "member-web-token"));
        store.add("app_shares", Exchange.map("key", MD5.md5(page), "share_url", "http://wap.shop.example/s/8821"));
        ToolsUser.saveUserToken("member-web-token");

        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", page).putExtra("title", "News")).setup().get();
        Finger.tap(web.findViewById(R.id.more));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_more_listview);
        // At least three items must be loaded before position 2, the third, can be clicked.
        Wait.until(() -> menu.getAdapter().getCount() >= 3);
        // The view argument is null, so only the position reaches the list's click handling.
        menu.performItemClick(null, 2, 0);
        assertEquals("http://wap.shop.example/s/8821", shadowOf(web).getNextStartedActivity().getStringExtra("shareUrl"));
    }
}
