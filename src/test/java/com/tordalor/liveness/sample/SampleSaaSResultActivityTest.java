package com.tordalor.liveness.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velnemex.Finger;
import com.tordalor.liveness.sample.liveness.SampleLivenessActivity;
import com.tordalor.liveness.sample.wannoo.OliveappClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The liveness sample: its check runs on the face engine's stand-in, which can't start (no engine,
 * no licence), so the check closes with a notice and the result screen shows no result.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleSaaSResultActivityTest {

    @Test
    public void livenessCheckStopsWithoutTheFaceEngine() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OliveappClient.toLiveness(caller, "/sdcard/rrg/abc.jpg");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SampleSaaSResultActivity screen = Robolectric.buildActivity(SampleSaaSResultActivity.class, intent).setup().get();

        Finger.tap(screen.findViewById(R.id.start_btn));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SampleLivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/rrg/abc.jpg", started.intent.getStringExtra("imageByteArray"));

        SampleLivenessActivity check = Robolectric.buildActivity(SampleLivenessActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法初始化活体检测", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());

        shadowOf(screen).receiveResult(started.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.start).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.result_message).getVisibility());
    }
}
