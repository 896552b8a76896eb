package com.tordalor.liveness.sample.idcard_captor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the ID-card captor engine's capture screen (started with card_type, capture_mode
 * and duration_time; on a capture it would answer RESULT_OK with the JPEG in "image"): the engine
 * and its licence are not here, so it says so and answers RESULT_CANCELED.
 */
public class SampleIdcardCaptorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "无法初始化证件识别", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
