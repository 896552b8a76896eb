package com.velnemex.approve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.velnemex.Finger;
import com.velnemex.micromall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 实名认证 as the personal centre opens it: scanning the ID card's front opens the OCR camera for it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveNew0ActivityTest {

    @Test
    public void scanningTheIdCardOpensTheOcrCameraForItsFront() {
        ApproveNew0Activity screen = Robolectric.buildActivity(ApproveNew0Activity.class).setup().get();
        Finger.tap(screen.findViewById(R.id.name_btn));

        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("IDCardFront", camera.getStringExtra("contentType"));
    }
}
