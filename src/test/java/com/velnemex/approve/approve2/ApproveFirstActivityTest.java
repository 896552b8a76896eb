/*
 * Checks ApproveFirstActivity's OCR steps. Each side's request carries an ApproveOcrMode ordinal
 * in wannooData, and the InfoApproveOcrBack result is filled in by side. The front fills the name
 * fields, and the back fills the period. The screen is recreated while the back's request is open.
 * Its result must still be read as the back, so the period lands in its own field and the front's
 * name is kept.
 */
package com.velnemex.approve.approve2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.micromall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 实名认证 (first step): each side of the ID card that the OCR screen reads lands in its own fields. */
@RunWith(RobolectricTestRunner.class)
public class ApproveFirstActivityTest {

    @Test
    public void theBackSidesPeriodStaysTheBacksWhenTheScreenIsRecreatedMeanwhile() {
        // Granted so the scan buttons start the OCR screen without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ApproveFirstActivity> controller = Robolectric.buildActivity(ApproveFirstActivity.class).setup();
        ApproveFirstActivity screen = controller.get();

        Finger.tap(screen.findViewById(R.id.wannoo_approve_first_name_btn));
        // The front's result, code 23, carries the name and number as str0 and str1.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("wannooData", info("张三", "350203199001011234", "8101")));

        Finger.tap(screen.findViewById(R.id.wannoo_approve_first_period_btn));
        Intent back = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The period button's request marks the back side by ApproveOcrMode.BACK's ordinal.
        assertEquals(ApproveOcrMode.BACK.ordinal(), back.getIntExtra("wannooData", -1));
        // the phone recreates the screen while the OCR screen is open
        screen = controller.recreate().get();
        // The back's result reaches the recreated screen with str0 as the period and str1 null.
        shadowOf(screen).receiveResult(back, 23, new Intent().putExtra("wannooData", info("2015.01.01-2035.01.01", null, "8102")));

        assertEquals("2015.01.01-2035.01.01", ((TextView) screen.findViewById(R.id.wannoo_approve_first_period)).getText().toString());
        assertEquals("张三", ((TextView) screen.findViewById(R.id.wannoo_approve_first_name)).getText().toString());
    }

    /**
     * Builds an OCR result: str0 and str1 mean different fields per side, and the image url is
     * formed from imageId, e.g. 8101 gives a url ending in 8101.png.
     */
    private static InfoApproveOcrBack info(String str0, String str1, String imageId) {
        InfoApproveOcrBack info = new InfoApproveOcrBack();
        info.setStr0(str0);
        info.setStr1(str1);
        info.setImageId(imageId);
        info.setImageUrl("http://img.shop.example/files/" + imageId + ".png");
        return info;
    }
}
