/*
 * Opens the ID card screen from item3 on the settings screen and answers each photo pick with a
 * result that carries an id and a url. It then submits and checks the two image fields on the shop
 * record.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import java.util.Map;

/** The ID card photos (证件认证, from the merchant's settings): both sides uploaded are sent (customer/cert_edit). */
@RunWith(RobolectricTestRunner.class)
public class BusinessCredentialsActivityTest {

    @Test
    public void sendsBothSidesOfTheIdCard() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7112", "phone", "13800007112", "token", "pay-cert"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7112", "user_name", "13800007112", "state", "1"));
        ToolsUser.saveUserToken("pay-cert");

        BusinessSettingActivity settings = Robolectric.buildActivity(BusinessSettingActivity.class).setup().get();
        Finger.tap(settings.findViewById(R.id.item3));
        // item3 uses a plain start, so the screen is built from getNextStartedActivity and no
        // result is awaited.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BusinessCredentialsActivity screen = Robolectric.buildActivity(BusinessCredentialsActivity.class, intent).setup().get();
        // Side 0 taps image0 and is answered with id 7120. Side 1 taps image1 and is answered with
        // 7121. Each pick is answered before the next one starts.
        for (int side = 0; side < 2; side++) {
            Finger.tap(screen.findViewById(side == 0 ? R.id.image0 : R.id.image1));
            // Code 23 with the id and url extras is the reply the screen reads as an uploaded
            // picture.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 23,
                    new Intent().putExtra("id", "712" + side).putExtra("url", "http://img.shop.example/files/712" + side + ".png"));
        }
        Finger.tap(screen.findViewById(R.id.btn));
        Wait.until(() -> screen.isFinishing());
        // The shop's fields store the ids from the replies, not the urls.
        assertEquals("7120", shop.get("front_image"));
        assertEquals("7121", shop.get("behind_image"));
    }
}
