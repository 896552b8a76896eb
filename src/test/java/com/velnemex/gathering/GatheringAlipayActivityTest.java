/*
 * Checks that GatheringAlipayActivity fetches its payment link again when it is restored from a
 * saved state. It is started with only an orderid and built with a non-null but empty bundle. The
 * order Gali1 belongs to the signed-in user, and its price 36 must show as the amount once the QR
 * image is drawn.
 */
package com.velnemex.gathering;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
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

/** The Alipay QR page of a cashier order: the order's payment link is shown as a QR code with its amount. */
@RunWith(RobolectricTestRunner.class)
public class GatheringAlipayActivityTest {

    @Test
    public void pageRestoredBeforeTheLinkCameAsksForItAgain() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "pay-ali-1", "token", "pay-ali-token1"));
        store.add("gathering_orders", Exchange.map("uid", "pay-ali-1", "order_sn", "Gali1", "price", "36", "status", "0"));
        ToolsUser.saveUserToken("pay-ali-token1");

        // as PayOrderCallback starts it, restored from a state saved while the link was still on its way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatheringAlipayActivity.class).putExtra("orderid", "Gali1");
        // setup(new Bundle()) takes the restore path. The bundle is empty, so no link is saved and
        // the screen has to ask the server again.
        GatheringAlipayActivity screen = Robolectric.buildActivity(GatheringAlipayActivity.class, intent).setup(new Bundle()).get();
        ImageView qr = screen.findViewById(R.id.gathering_img);
        // A drawable on the image view means the link came back and was rendered as a QR image.
        Wait.until(() -> qr.getDrawable() != null);
        // The price "36" stored on order Gali1 appears unchanged as the shown amount.
        assertEquals("36", ((TextView) screen.findViewById(R.id.gathering_price)).getText().toString());
    }
}
