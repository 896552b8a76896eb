/*
 * Builds UpgradeActivity directly from an upgradeInfo extra that holds the release as JSON, the
 * same extra the splash hands over. btn0 puts the release off and finishes with result 22, btn1
 * starts the download, and btn2 shows only once that has happened. The message view shows the
 * release's versionInfo.
 */
package com.velnemex.all.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

/**
 * The upgrade screen, as the splash screen opens it with the release it found: it shows the
 * release notes, and a release that is not forced can be put off; 取消 shows only once a download starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void showsTheReleaseNotesAndLetsTheUserPutItOff() {
        // versionForce false is the case this test covers: a release the user may put off.
        Intent intent = new Intent().putExtra("upgradeInfo", "{\"versionName\":\"2.0\",\"versionInfo\":\"新增积分商城\","
                + "\"versionUrl\":\"http://down.files.example/rrg.apk\",\"versionForce\":false}");
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();

        assertEquals("新增积分商城", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        // Before any download, btn2 is not shown.
        assertFalse(screen.findViewById(R.id.btn2).isShown());
        Finger.tap(screen.findViewById(R.id.btn0));

        // 22 is the result code the screen finishes with when the user puts the release off.
        assertEquals(22, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelShowsOnceTheDownloadStarts() {
        // Granted so the tap on btn1 starts the download without waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // No versionForce and no notes here; only the start of the download matters.
        Intent intent = new Intent().putExtra("upgradeInfo", "{\"versionName\":\"2.0\",\"versionUrl\":\"http://down.files.example/rrg.apk\"}");
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();

        Finger.tap(screen.findViewById(R.id.btn1));

        assertTrue(screen.findViewById(R.id.btn2).isShown());
    }
}
