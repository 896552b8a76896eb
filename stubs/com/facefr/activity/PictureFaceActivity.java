package com.facefr.activity;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the face-capture engine's screen: this machine has no camera, so it ends at once, cancelled. */
public class PictureFaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
