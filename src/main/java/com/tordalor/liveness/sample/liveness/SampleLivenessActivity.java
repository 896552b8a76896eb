package com.tordalor.liveness.sample.liveness;

import android.widget.Toast;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.tordalor.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;

/**
 * The sample's liveness check, started by SampleSaaSResultActivity: it starts the check once the
 * engine is ready, and closes without a result when the engine can't start or the check fails.
 */
public class SampleLivenessActivity extends LivenessDetectionMainActivity {

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        startVerification();
    }

    @Override
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);
        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onLivenessFail(int livenessResult, LivenessDetectionFrames frames) {
        super.onLivenessFail(livenessResult, frames);
        finish();
    }
}
