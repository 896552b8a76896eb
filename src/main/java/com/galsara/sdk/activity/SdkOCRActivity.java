/*
 * Immediately opens PictureUploadActivity for the front side and finishes, so only the photo
 * screen stays on the back stack.
 */
package com.galsara.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galsara.sdk.activity.icocr.PictureUploadActivity;

/**
 * The OCR step of the automatic real name check: takes the ID card's front.
 */
public class SdkOCRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "0" is the only side whose photo PictureUploadActivity stores.
        startActivity(new Intent(this, PictureUploadActivity.class).putExtra("side", "0"));
        finish();
    }
}
