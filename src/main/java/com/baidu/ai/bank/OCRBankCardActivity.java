/*
 * Runs live bank card quality checks on camera frames and ends the scan with the first frame that
 * passes them all. initMode loads a license and model on a background thread into
 * predictorWrapper. onPictureProcess reads that field, scores each frame through it, and then
 * either shows a prompt or stores the bitmaps and calls callBackResult. A listener set in
 * onDispatchCreate offers a switch to OCRBankCardTakePhotoActivity, which skips the checks, and
 * onDestroy releases the wrapper.
 */
package com.baidu.ai.bank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.ai.base.activity.BankCardActivity;
import com.baidu.ai.base.api.PredictorWrapper;
import com.baidu.ai.base.listener.Detect2TakePhotoListener;
import com.baidu.ai.base.util.LogUtil;
import com.baidu.vis.qualitybankid.QualityResponse;

import java.nio.ByteBuffer;

/**
 * 提供OCR服务
 */

public class OCRBankCardActivity extends BankCardActivity {

    /**
     * Stays null until the background thread in initMode creates it; onPictureProcess drops frames
     * while it is null, so an empty key leaves every frame unscored.
     */
    private PredictorWrapper predictorWrapper = null;

    @Override
    protected void initMode() {
        // License and model setup runs off the UI thread so onCreate returns without waiting for
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String apiKey = parameter.getBankCardKey();
                if (TextUtils.isEmpty(apiKey)) {
                    LogUtil.error("bank quality apikey is null");
                    return;
                }
                if (predictorWrapper == null) {
                    predictorWrapper = new PredictorWrapper();
                }
                // A failed license check stops here, so initModel is never called.
                boolean licenseOK = predictorWrapper.initLicense(OCRBankCardActivity.this, apiKey);
                if (!licenseOK) {
                    return;
                }

                predictorWrapper.initModel(OCRBankCardActivity.this);

            }
        }).start();
    }

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        super.onDispatchCreate(savedInstanceState);
        // Keeps any listener that is already assigned.
        if (detect2TakePhotoListener == null) {
            detect2TakePhotoListener = new Detect2TakePhotoListener() {
                @Override
                public void detect2TakePhoto() {
                    try {
                        // Forwards the same key and noEdit to the photo-only screen, but with
                        // take_picture_type 1 and noInput 1, then finishes this screen so only one
                        // of the two stays open.
                        Intent intent = new Intent(mContext, OCRBankCardTakePhotoActivity.class);
                        Bundle bundle = new Bundle();

                        String apiKey = parameter.getBankCardKey();

                        bundle.putString("bankCardKey", apiKey);
                        bundle.putInt("take_picture_type", 1);
                        bundle.putInt("mask_type", 3);
                        bundle.putInt("noInput", 1);

                        bundle.putInt("noEdit", parameter.getNoEdit());

                        intent.putExtra("extra", bundle);
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    @Override
    protected View getCustomizedTopView() {
        return View.inflate(mContext, com.baidu.ai.base.R.layout.bank_top_bar_views, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the wrapper is still null if the key was empty or the thread has not yet
        // created it.
        if (predictorWrapper != null) {
            predictorWrapper.unint();
        }
    }

    /**
     * Synchronized so frames are evaluated one at a time; collectFinishFlag, set on the first
     * passing frame, makes every later call return at once.
     */
    @Override
    protected synchronized void onPictureProcess(Bitmap frontBitmap, Bitmap frontOrigin, boolean needHorizontal) {

        if (predictorWrapper == null) {//未初始化完成时，不返回数据
            return;
        }

        if (collectFinishFlag) {
            return;
        }

        String text = "";

        try {
            // The buffer is sized to the bitmap's byte count so copyPixelsToBuffer fills it
            // exactly and array() hands the raw pixels to the predictor.
            ByteBuffer buffer = ByteBuffer.allocate(frontBitmap.getByteCount());
            frontBitmap.copyPixelsToBuffer(buffer);

            QualityResponse res = predictorWrapper.processQualitybankid(buffer.array(), 10,
                    frontBitmap.getWidth(), frontBitmap.getHeight(), 0);
            if (res != null) {
                // 计算四边形面积
                float area = (res.coords[0] * res.coords[3] + res.coords[2] * res.coords[5] + res.coords[4]
                        * res.coords[7] + res.coords[6] * res.coords[1] - (res.coords[0] * res.coords[7] + res.coords[2]
                        * res.coords[1] + res.coords[4] * res.coords[3] + res.coords[6] * res.coords[5])) * 0.5f;
                // The expression above is the shoelace formula over four corners stored as x,y
                // pairs in coords, and its sign depends on corner order, so it is made positive
                // here. Example: corners (0,0),(100,0),(100,50),(0,50) give (0+5000+5000+0-0)*0.5
                // = 5000, the area of a 100 by 50 box.
                area = area < 0 ? -area : area;
                // Checks run in a fixed order and the first failure picks the prompt:
                // clearConfidence, then the area against half the frame (for 640x480, anything
                // below 153600 fails), then intConfidence, then coverConfidence, each needing at
                // least 0.8.
                if (res.types == 6) {
                    if (res.clearConfidence < 0.8f) {
                        text = "对准焦点，避免出现模糊";
                    } else if (area < frontBitmap.getHeight() * frontBitmap.getWidth() * 0.5f) {
                        text = "请将银行卡边缘对齐扫描框";
                    } else if (res.intConfidence < 0.8f) {
                        text = "请将银行卡边缘对齐扫描框";
                    } else if (res.coverConfidence < 0.8f) {
                        text = "请将银行卡边缘对齐扫描框";
                    } else {
                        // Set before callBackResult so frames already waiting on this synchronized
                        // method return early.
                        collectFinishFlag = true;
                        this.frontOrigin = frontOrigin;
                        this.frontBitmap = frontBitmap;
                        callBackResult();
                    }
                } else {//非银行卡
                    text = "请将银行卡移入框内";
                }
                // Also runs after a passing frame, where text is still empty, so the prompt is
                // cleared.
                setTextOnUiThread(text);

                Log.e("bank-tag", "response.types:" + res.types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
