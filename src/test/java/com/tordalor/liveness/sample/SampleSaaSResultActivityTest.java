/*
 * Follows the liveness sample from OliveappClient.toLiveness through SampleSaaSResultActivity to
 * SampleLivenessActivity and back. Each Intent and result is handed on by hand, because
 * Robolectric records started activities without running them. The first test lets the check
 * activity run and end on its own. The second skips the check: it sets the static
 * mResultJsonString and then delivers a result code, so the result screen reads that JSON as the
 * check's outcome.
 */
package com.tordalor.liveness.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
        // The image path reaches the check as the imageByteArray extra, as asserted below.
        OliveappClient.toLiveness(caller, "/sdcard/rrg/abc.jpg");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SampleSaaSResultActivity screen = Robolectric.buildActivity(SampleSaaSResultActivity.class, intent).setup().get();

        // Finger.tap requires the start button to be shown and laid out. A hidden or zero-size
        // button fails here.
        Finger.tap(screen.findViewById(R.id.start_btn));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SampleLivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/rrg/abc.jpg", started.intent.getStringExtra("imageByteArray"));

        // Building the check runs its setup. The toast and the finish only become visible after
        // the main looper idles.
        SampleLivenessActivity check = Robolectric.buildActivity(SampleLivenessActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法初始化活体检测", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());

        // Returns the check's own result code and Intent to the result screen, the step the
        // framework would take on return.
        shadowOf(screen).receiveResult(started.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // With no usable result, the start view stays visible and the result message stays gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.start).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.result_message).getVisibility());
    }

    /** A check whose liveness passes but whose photo comparison does not is no pass (result 23). */
    @Test
    public void aFailedPhotoComparisonFailsTheCheck() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OliveappClient.toLiveness(caller, "/sdcard/rrg/abc.jpg");
        SampleSaaSResultActivity screen = Robolectric.buildActivity(SampleSaaSResultActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        Finger.tap(screen.findViewById(R.id.start_btn));
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;

        // A static field that the result screen reads when a result arrives, so it is set before
        // receiveResult. The identify result and the same-person package pass, but is_pass is
        // false.
        SampleSaaSResultActivity.mResultJsonString = "{\"rtn\":0,\"identify_result\":{\"rtn\":0},"
                + "\"query_image_package_result\":{\"query_image_contents\":[],\"is_valid_package\":true,\"is_same_person\":true},"
                + "\"verify_result\":{\"rtn\":0,\"is_pass\":false}}";
        // Result code 23 with no Intent. The screen takes the verdict from the JSON, shows the
        // comparison failure, and answers its own caller with RESULT_CANCELED.
        shadowOf(screen).receiveResult(check, 23, null);
        assertEquals("照片比对未通过", ((TextView) screen.findViewById(R.id.verify_message0)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
