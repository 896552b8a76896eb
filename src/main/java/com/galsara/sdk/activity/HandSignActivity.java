/*
 * Hosts a HandSignDialog over an otherwise empty activity and closes both when the signature is
 * submitted.
 */
package com.galsara.sdk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galsara.sdk.dialog.HandSignDialog;

/**
 * Shows the signature pad for the current payment as a screen of its own.
 */
public class HandSignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new HandSignDialog(this).setOnSubmitClickListener(new HandSignDialog.onSubmitClick() {
            @Override
            public void onSubmit(HandSignDialog dialog, Bitmap bitmap) {
                // The signed bitmap is ignored here. Both the dialog and the activity are closed.
                dialog.dismiss();
                finish();
            }
        }).show(getSupportFragmentManager(), "HandSign");
    }
}
