package com.baidu.ai.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.velnemex.Finger;
import com.baidu.ai.bank.OCRBankCardActivity;
import com.baidu.ai.bank.OCRBankCardTakePhotoActivity;
import com.baidu.ai.base.R;
import com.baidu.ai.base.activity.BaseActivity;
import com.baidu.ai.idcard.OCRIDCardDetectUIActivity;
import com.baidu.ai.idcard.OCRIDCardTakePhotoUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card capture through OCRManager: the quality engine's native library is absent, so automatic
 * detection passes no frame; the take-photo screen sends the camera frame back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRManagerTest {

    private final List<String> events = new ArrayList<>();
    private final List<Map<String, String>> results = new ArrayList<>();

    private Intent accessService(Map<String, Object> params) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OCRManager.getInstance().accessService(caller, params, new ServiceCallBack() {
            @Override
            public void onResult(Map<String, String> data, String source) {
                results.add(data);
            }

            @Override
            public void onEvent(String eventType, String message) {
                events.add(eventType);
            }
        });
        return shadowOf(caller).getNextStartedActivity();
    }

    private static void sendFrame(BaseActivity screen) {
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    @Test
    public void bankCardPhotoGoesBackToTheCaller() {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "reconginzeBankCard");
        params.put("bankCardKey", "bank-key");
        Intent scan = accessService(params);
        assertEquals("event_common_scan_start", events.get(0));

        OCRBankCardActivity detect = Robolectric.buildActivity(OCRBankCardActivity.class, scan).setup().get();
        sendFrame(detect);
        assertTrue(results.isEmpty());
        Finger.tap(detect.findViewById(R.id.take_photo));
        Intent photo = shadowOf(detect).getNextStartedActivity();
        assertTrue(detect.isFinishing());
        assertEquals(1, photo.getBundleExtra("extra").getInt("take_picture_type"));

        OCRBankCardTakePhotoActivity screen = Robolectric.buildActivity(OCRBankCardTakePhotoActivity.class, photo).setup().get();
        sendFrame(screen);
        assertTrue(results.isEmpty());
        Finger.tap(screen.findViewById(R.id.take_photo));
        sendFrame(screen);
        assertEquals(1, results.size());
        assertFalse(results.get(0).get("smallImage").isEmpty());
        assertFalse(results.get(0).get("originImage").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void idCardFrontIsTakenAfterTheLoadingDialog() {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "reconginzeIDCard");
        params.put("side", "1");
        Intent scan = accessService(params);

        OCRIDCardDetectUIActivity detect = Robolectric.buildActivity(OCRIDCardDetectUIActivity.class, scan).setup().get();
        Finger.tap(detect.findViewById(R.id.take_photo));
        Intent photo = shadowOf(detect).getNextStartedActivity();
        assertEquals(1, photo.getBundleExtra("extra").getInt("mask_type"));

        OCRIDCardTakePhotoUIActivity screen = Robolectric.buildActivity(OCRIDCardTakePhotoUIActivity.class, photo).setup().get();
        Finger.tap(screen.findViewById(R.id.take_photo));
        sendFrame(screen);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", results.get(0).get("retCode"));
        assertFalse(results.get(0).get("frontImage").isEmpty());
        assertNull(results.get(0).get("backImage"));
        assertTrue(screen.isFinishing());
    }
}
