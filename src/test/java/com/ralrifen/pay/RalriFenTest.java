package com.ralrifen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrifen.pay.act.loading.LoadingView;
import com.velnemex.Wait;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RalriFenTest {

    /** Opens the pay screen that RalriFen starts for the order and waits for its result. */
    @SuppressWarnings("unchecked")
    private static Activity pay(String orderNo, String payMode) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RalriFen.createPayment(caller, orderNo, "{\"payMode\":\"" + payMode + "\",\"amount\":\"12.00\"}");
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Wait.until(screen::isFinishing);
        return screen;
    }

    /** Each way of paying opens its screen; an order the pay server has no payment for ends with the way's fail code. */
    @Test
    public void eachPayScreenOpensAndAnUnpaidOrderFails() throws Exception {
        StandInServer.start();
        int[] failCodes = {RalriFen.RALRIFEN_CARDPAY_RESULT_FAIL_CODE, RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE,
                RalriFen.RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE};
        for (int mode = 1; mode <= 3; mode++) {
            Activity screen = pay("RF" + mode, String.valueOf(mode));
            assertEquals(failCodes[mode - 1], shadowOf(screen).getResultCode());
            assertEquals("订单未支付", shadowOf(screen).getResultIntent().getStringExtra("RalriFenResult"));
        }
    }

    /** A paid order is paid without a card, and its sales slip shows on the success page. */
    @Test
    public void paysWithoutCardAndShowsTheSlip() throws Exception {
        Store store = StandInServer.start();
        store.add("ralrifen_paid", Exchange.map("orderNo", "RF9"));

        Activity screen = pay("RF9", "3");
        assertEquals(RalriFen.RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE, shadowOf(screen).getResultCode());

        Intent page = new Intent(RuntimeEnvironment.getApplication(), SuccessActivity.class)
                .putExtras(shadowOf(screen).getResultIntent());
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, page).setup().get();
        List<String> texts = new ArrayList<>();
        collect(success.uiSuccessAct, texts);
        assertTrue(texts.toString(), texts.contains("参考号：RF9") && texts.contains("金额：12.00"));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A loading arc that the pay screens stopped is drawn as nothing, without a restore that has no save. */
    @Test
    public void aStoppedLoadingArcDrawsNothing() {
        LoadingView arc = new LoadingView(RuntimeEnvironment.getApplication(), 40);
        arc.stop();
        arc.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
