/*
 * Holds two tests of the payment-code screen, split by the shop's state. For an approved shop
 * (state "1") it waits for the QR bitmap. It also checks that the result intent's codeUrl is the
 * fixed address followed by the store-assigned shop id. For a shop in state "0" it taps the
 * dialog's btn1 and expects the merchant home to start.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The open shop's payment code (收款宝): user/customer_qrcode's address drawn as a QR code, handed back with 523; a shop not yet
 * approved is offered to apply (马上申请).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessPayActivityTest {

    @Test
    public void showsTheShopsPaymentCode() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7114", "phone", "13800007114", "token", "pay-pay"));
        // Only the store-assigned id is kept, since the expected code address ends with it.
        String shop = (String) store.add("customers", Exchange.map("uid", "7114", "user_name", "13800007114", "state", "1")).get("id");
        ToolsUser.saveUserToken("pay-pay");

        BusinessPayActivity screen = Robolectric.buildActivity(BusinessPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessPayActivity.class)).setup().get();
        ImageView code = screen.findViewById(R.id.code);
        // The drawable is set only after the server answers and the bitmap is built, so the test
        // waits for it.
        Wait.until(() -> code.getDrawable() != null);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The screen sets its result while it is still open, so getResultIntent already carries
        // codeUrl here.
        assertEquals("http://pay.mall.example/customer/" + shop, shadowOf(screen).getResultIntent().getStringExtra("codeUrl"));
    }

    @Test
    public void aShopNotYetApprovedIsOfferedToApply() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7190", "phone", "13800007190", "token", "pay-pay-unapproved"));
        // State "0" is not approved, so the screen offers to apply instead of showing a code.
        store.add("customers", Exchange.map("uid", "7190", "user_name", "13800007190", "state", "0"));
        ToolsUser.saveUserToken("pay-pay-unapproved");

        BusinessPayActivity screen = Robolectric.buildActivity(BusinessPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessPayActivity.class)).setup().get();
        // Waits until the latest dialog exists and contains btn1, the apply button that gets
        // tapped next.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        // Applying starts the merchant home, BusinessActivity.
        assertEquals(BusinessActivity.class.getName(), Wait.nextActivity(screen).getComponent().getClassName());
    }
}
