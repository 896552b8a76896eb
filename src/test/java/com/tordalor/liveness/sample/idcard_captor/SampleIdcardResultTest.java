/*
 * Opens SampleIdcardResult through OliveappClient, for either a bank card or an ID card, and
 * checks how the screen behaves when the capture engines cannot run. The start helper builds the
 * screen from the Intent the client starts. The ID-card path then taps the first button, builds
 * the captor from the captured Intent and returns its result code. The bank-card path shows an
 * error dialog once the main looper runs.
 */
package com.tordalor.liveness.sample.idcard_captor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnemex.Finger;
import com.tordalor.liveness.sample.R;
import com.tordalor.liveness.sample.wannoo.OliveappClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sample's card capture: its capture engines are stand-ins with no licence, so the ID-card
 * captor cancels and the bank-card recogniser refuses to start.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleIdcardResultTest {

    /**
     * The bank flag alone picks the client call. Both calls pass the same "7", and the ID-card
     * call also passes false.
     */
    private SampleIdcardResult start(boolean bank) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (bank) {
            OliveappClient.toBank(caller, "7");
        } else {
            OliveappClient.toIdcard(caller, false, "7");
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SampleIdcardResult.class, intent).setup().get();
    }

    @Test
    public void idCardCaptureClosesWhenTheCaptorCancels() {
        SampleIdcardResult screen = start(false);
        assertEquals("请扫描身份证正面", ((TextView) screen.findViewById(R.id.hint_text)).getText().toString());

        Finger.tap(screen.findViewById(R.id.btn1));
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SampleIdcardCaptorActivity.class.getName(), capture.intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing card_type extra fails this check instead of
        // matching by chance.
        assertEquals(272, capture.intent.getIntExtra("card_type", 0));

        SampleIdcardCaptorActivity captor = Robolectric.buildActivity(SampleIdcardCaptorActivity.class, capture.intent).setup().get();
        // Only the captor's result code is returned, with no Intent. That code alone is enough to
        // make the screen finish.
        shadowOf(screen).receiveResult(capture.intent, shadowOf(captor).getResultCode(), null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bankCardRecogniserWithoutLicenceShowsTheEngineError() {
        SampleIdcardResult screen = start(true);
        // The dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("银行卡识别：引擎初始化失败", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
