package com.tordalor.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

/**
 * Stand-in for the face-liveness engine's detection screen: the engine, its camera loop and its
 * licence are not here, so initialisation always fails (reported once onCreate has run) and no
 * check starts or passes.
 */
public class LivenessDetectionMainActivity extends Activity {

    private static final String TAG = "LivenessDetection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onInitializeFail(new IllegalStateException("no liveness engine licence"));
            }
        });
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable e) {
        Log.e(TAG, "initialize fail", e);
    }

    public void startVerification() {
    }

    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
    }

    public void onLivenessFail(int livenessResult, LivenessDetectionFrames frames) {
    }

    public LivenessDetectionFrames getLivenessDetectionPackage() {
        return null;
    }
}
