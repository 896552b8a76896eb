/*
 * Opens the payment choice with the intent ToolsMall.PayIntent builds for a seeded order and
 * checks that paying by Alipay finishes the activity with result code 12. PayTask's answer is set
 * before the activity is built and put back after every test.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment choice, opened as the order page opens it (ToolsMall.PayIntent): Alipay takes the
 * provider's request from order/confirm_pay, signs it and pays; a paid answer closes the choice
 * with result 12, which closes the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayDialogTest {

    @After
    public void tearDown() {
        // PayTask.answer is called statically, so the 9000 set in the test would outlive it; this
        // puts back 6001 for whatever runs next.
        PayTask.answer("6001");
    }

    @Test
    public void alipayPaymentClosesTheChoiceForTheOrderPage() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4107", "phone", "13800004107", "token", "mall-pay"));
        store.add("orders", Exchange.map("order_sn", "P4107", "uid", "4107", "order_status", 1));
        ToolsUser.saveUserToken("mall-pay");
        PayTask.answer("9000");

        OrderPayDialog screen = Robolectric.buildActivity(OrderPayDialog.class,
                ToolsMall.PayIntent(RuntimeEnvironment.getApplication(), "P4107", true)).setup().get();
        Finger.tap(screen.findViewById(R.id.order_pay_alipay));
        // Polled rather than checked straight after the tap, since finishing follows the
        // order/confirm_pay answer and the payment, not the tap itself.
        Wait.until(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals(12, shadowOf(screen).getResultCode());
    }
}
