/*
 * Wraps the liveness-detection screen, starting verification as soon as the detector initializes.
 * On success the captured package is read off the main thread, Base64-encoded into
 * ApproveNew2Activity.livenessSuccess, and the screen finishes with result 23. Initialization or
 * liveness failures open SampleUnusualResultActivity with a reason code and finish without setting
 * a result.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;
import com.tordalor.liveness.sample.SampleUnusualResultActivity;
import com.tordalor.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;
import com.velnemex.all.wannoo.Tools;

public class ApproveNew2LivenessActivity extends LivenessDetectionMainActivity {

    private Context context;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog belongs to this window, so it is dismissed whenever the screen leaves the
        // foreground and the reference is cleared.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保存上下文
        context = this;
    }

    @Override
    public void onInitializeSucc() {
        // 初始化成功后，开始活体检测
        super.onInitializeSucc();

        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable e) {
        // 初始化失败
        super.onInitializeFail(e);

        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();

        // An initialization failure is reported with reason 3; liveness failures below use 2 or 0.
        toUnusualResultActivity(3);
        finish();
    }


    private void toUnusualResultActivity(int reason) {
        Intent intent = new Intent();
        intent.setClass(context, SampleUnusualResultActivity.class);
        intent.putExtra("REASON", reason);
        startActivity(intent);
    }

    @Override
    public void onLivenessFail(final int livenessResult, LivenessDetectionFrames frames) {
        super.onLivenessFail(livenessResult, frames);

        // Posting defers the navigation until the current callback returns. A liveness result of 4
        // is sent as reason 2, and anything else as 0.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(livenessResult == 4){
                    toUnusualResultActivity(2);
                }else{
                    toUnusualResultActivity(0);
                }
                finish();
            }
        });
    }

    @Override
    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
        // Starts the package read; the screen stays open until onPostExecute finishes it.
        new CheckImagePackage().execute();
    }

    private class CheckImagePackage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Not cancelable, and onPostExecute does not dismiss it. The finish that follows
            // triggers onPause, which does.
            mProgressDialog = ProgressDialog.show(context, null, "数据整理中…", true, false);
        }

        // 耗时操作写在这个方法中
        @Override
        protected String doInBackground(Void... voids) {
            // A null package becomes an empty string, which ApproveNew2Activity treats as no
            // package even though result 23 is still set.
            LivenessDetectionFrames livenessBytes = getLivenessDetectionPackage();
            if (livenessBytes == null) {
                return "";
            } else {
                return Base64.encodeToString(livenessBytes.verificationData, Base64.NO_WRAP);
            }
        }

        // 当执行完doInBackground这个方法的时候会执行这个方法，方法内容是ui线程运行。
        @Override
        protected void onPostExecute(String livenessSuccess) {
            super.onPostExecute(livenessSuccess);

            // Written before finish, so the field is already set when the caller's
            // onActivityResult runs.
            ApproveNew2Activity.livenessSuccess = livenessSuccess;
            ApproveNew2LivenessActivity.this.setResult(23);
            finish();
        }
    }
}
