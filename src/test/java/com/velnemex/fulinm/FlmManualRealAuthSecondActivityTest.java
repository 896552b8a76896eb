/*
 * Runs the photo-and-submit path of the second manual real-name screen with no server. It grants
 * the camera and storage permissions, taps the first ID slot, and reads the capture intent. It
 * plays the camera's part by writing a JPEG to the file behind that intent's output URI, then
 * returns RESULT_OK. The test checks that the slot now holds a bitmap. Submitting then only has to
 * produce the SDK's error toast. The screen is built with the extra flag "auth".
 */
package com.velnemex.fulinm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velnemex.Finger;
import com.velnemex.micromall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The second manual real-name step, as the POS home opens it for authenFlag "1": a photo slot
 * opens the camera, the photo shows in the slot, and submitting goes to the pay SDK, which stays
 * locked (its licence check refuses) and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FlmManualRealAuthSecondActivityTest {

    @Test
    public void photographsTheIdCardAndSubmitsItToTheLockedSdk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, where the photos go
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so tapping the slot goes straight to the capture intent rather than a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FlmManualRealAuthSecondActivity screen = Robolectric.buildActivity(FlmManualRealAuthSecondActivity.class,
                new Intent(app, FlmManualRealAuthSecondActivity.class).putExtra("flag", "auth")).setup().get();

        Finger.tap(screen.findViewById(R.id.img_identity1));
        // The slot starts the camera for a result. This record gives its intent and the output URI
        // the photo must be written to.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its photo to the file behind the shared content URI (file_paths.xml's "external" root)
        File file = new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            // A 1200x800 JPEG at quality 90, so the file holds a decodable image for the slot to
            // show.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the capture intent itself with RESULT_OK and no data, as a camera does when it
        // wrote to EXTRA_OUTPUT. The screen therefore has to read the photo from the file.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ImageView front = screen.findViewById(R.id.img_identity1);
        assertNotNull(((BitmapDrawable) front.getDrawable()).getBitmap());

        Finger.tap(screen.findViewById(R.id.tv_commit));
        // Exact toast text from the commit. Any change in its wording fails here.
        assertEquals("ERROR:您尚未进行SDK认证！", ShadowToast.getTextOfLatestToast());
    }
}
