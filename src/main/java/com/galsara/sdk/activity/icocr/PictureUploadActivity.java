/*
 * Opens the system camera as soon as it starts and reports the outcome to OCRExcuteInstance. With
 * no photo it sends the error code "3006"; with a photo it sends a KeyOCR response carrying the
 * side. Only a front photo is kept, as bytes in CollectInfoInstance. The activity finishes in both
 * cases.
 */
package com.galsara.sdk.activity.icocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.excute.iexcute.OCRExcuteInstance;
import com.galsara.sdk.excute.respose.KeyOCR;
import com.galsara.sdk.utils.ImageUtils;

/**
 * Takes a photo of one side of the ID card ("side": "0" front, "1" back) with the camera and
 * hands it to the OCR listener.
 */
public class PictureUploadActivity extends AppCompatActivity {
    private static final int TAKE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no EXTRA_OUTPUT, the camera returns only a small bitmap in the "data" extra, which
        // is what onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or null extras, as when the camera is backed out of, gives a null photo
        // and leads to the error branch.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        // requestCode is not checked, since TAKE_PHOTO is the only request this activity starts.
        if (resultCode != RESULT_OK || photo == null) {
            OCRExcuteInstance.getInstance().notifyErrorCode("ERROR:未获取到身份证照片！", "3006");
        } else {
            String side = getIntent().getStringExtra("side");
            // A back-side photo ("1") is reported but not stored.
            if ("0".equals(side)) CollectInfoInstance.getInstance().setOcrfrontId(ImageUtils.toByteArray(photo));
            ApiRespose respose = new ApiRespose();
            respose.getParams().put("side", side);
            OCRExcuteInstance.getInstance().notifyNext(respose.createKey(KeyOCR.class));
        }
        // Finishes after either branch, so the camera result is handled only once.
        finish();
    }
}
