/*
 * Runs the avatar crop end to end across two activities and carries each result between them by
 * hand. UploadActivity's gallery request is answered with a PNG written to the cache directory,
 * and the sheet's next request for a result is the crop. ClipActivity is built from that crop
 * intent. Its result code and intent are fed back to the sheet, whose own result must name an
 * upload the Store recorded.
 */
package com.velnemex.all.clip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar crop: the profile's upload sheet (with cropping, as the profile opens it) takes a picture
 * from the gallery, the crop page cuts it and uploads it to file/upload, and the sheet hands the
 * uploaded image's address back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipActivityTest {

    @Test
    public void galleryPictureIsCroppedUploadedAndHandedBack() throws Exception {
        Store store = StandInServer.start();
        // The user row's token matches the one saved locally, so the upload request is made as
        // this user.
        store.add("users", Exchange.map("uid", "8802", "phone", "13800008802", "token", "tok8802"));
        ToolsUser.saveUserToken("tok8802");
        // Granted up front so no permission request stands between the photo tap and the gallery
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // A 400 by 400 solid blue PNG gives the crop a real picture to load and cut.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UploadActivity sheet = Robolectric.buildActivity(UploadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UploadActivity.class).putExtra("isClip", true)).setup().get();
        Finger.tap(sheet.findViewById(R.id.btn_photo));
        ShadowActivity.IntentForResult gallery = shadowOf(sheet).getNextStartedActivityForResult();
        // Answering the gallery request with the file's Uri makes the sheet start the crop, which
        // is the next request read.
        shadowOf(sheet).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(sheet).getNextStartedActivityForResult();

        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop.intent).setup().get();
        ClipZoomImageView image = (ClipZoomImageView) ((ClipImageLayout) clip.findViewById(R.id.clip)).getChildAt(0);
        // The crop is tapped only once the image view has its drawable.
        Wait.until(() -> image.getDrawable() != null);
        Finger.tap(clip.findViewById(R.id.title_right_text));
        Wait.until(clip::isFinishing);
        // ClipActivity's result code and intent are delivered to the sheet as the answer to its
        // crop request.
        shadowOf(sheet).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // 23 is the result code the sheet returns with an uploaded image; the returned id must
        // equal the image_id the Store holds for the returned url, so both come from the same
        // upload.
        assertEquals(23, shadowOf(sheet).getResultCode());
        Intent result = shadowOf(sheet).getResultIntent();
        assertEquals(result.getStringExtra("id"), store.find("uploads", "image_url", result.getStringExtra("url")).get("image_id"));
    }
}
