/*
 * Runs ID-card capture from a camera stream and checks each frame's quality on the device before
 * keeping it. initMode starts a background thread that creates the PredictorWrapper and loads its
 * license and model; until the wrapper exists, onPictureProcess drops every frame. An accepted
 * frame is stored in the front or back fields, and the shared mIDCardState counter moves from 0 to
 * 1 for the front or from 2 to 3 for the back. The dialog listener then either moves state 1 to 2
 * for the next side, or base64-encodes the stored images, hands them to OCRManager and finishes.
 */
package com.baidu.ai.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.ai.base.activity.IDcardCardActivity;
import com.baidu.ai.base.api.OCRManager;
import com.baidu.ai.base.api.PredictorWrapper;
import com.baidu.ai.base.listener.Detect2TakePhotoListener;
import com.baidu.ai.base.listener.DialogDismissListener;
import com.baidu.ai.base.util.BitmapUtils;
import com.baidu.ai.base.util.LogUtil;
import com.baidu.vis.qualitybankid.QualityResponse;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class OCRIDCardDetectUIActivity extends IDcardCardActivity {

    /**
     * The scaled frame and original bitmap kept once a side passes; the dismiss listener reads
     * these four fields when it builds the result map.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap frontOrigin;
    private Bitmap backOrigin;
    /**
     * Created on the background thread in initMode and read on the frame path; while null, frames
     * are ignored and onDestroy has nothing to release.
     */
    private PredictorWrapper predictorWrapper = null;

    /**
     * 后台线程初始化身份证质量检测的 license 和模型
     */
    @Override
    protected void initMode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a quality key no wrapper is created, so onPictureProcess keeps returning
                // early and this screen never accepts a frame.
                String idCardQualityKey = parameter.getIdCardQualityKey();
                if (TextUtils.isEmpty(idCardQualityKey)) {
                    LogUtil.error("idcard quality apikey is null");
                    return;
                }
                if (null == predictorWrapper) {
                    predictorWrapper = new PredictorWrapper();
                }
                // When license setup reports failure, model loading is skipped and the wrapper
                // stays created but without a model.
                if (!predictorWrapper.initLicense(OCRIDCardDetectUIActivity.this, idCardQualityKey)) {
                    return;
                }
                predictorWrapper.initModel(OCRIDCardDetectUIActivity.this);
            }
        }).start();
    }

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        super.onDispatchCreate(savedInstanceState);
        // Set only if the base class has not already supplied a listener. It opens
        // OCRIDCardTakePhotoUIActivity with an "extra" bundle holding the quality key, mask type,
        // needComplete and a take_picture_type of 1, then finishes this screen.
        if (detect2TakePhotoListener == null) {
            detect2TakePhotoListener = new Detect2TakePhotoListener() {
                @Override
                public void detect2TakePhoto() {
                    try {
                        Intent intent = new Intent(mContext, OCRIDCardTakePhotoUIActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("idCardQualityKey", parameter.getIdCardQualityKey());
                        bundle.putInt("take_picture_type", 1);
                        bundle.putInt("mask_type", parameter.getMaskType());
                        bundle.putInt("needComplete", parameter.getNeedComplete());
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
        return View.inflate(mContext, com.baidu.ai.base.R.layout.idcard_top_bar_views, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != predictorWrapper) {
            // Releases the predictor; this is skipped if initMode never created a wrapper.
            predictorWrapper.unint();
        }
    }

    @Override
    protected synchronized void onPictureProcess(Bitmap bitmap, Bitmap originBitmap, boolean isOnlyDetect) {
        if (predictorWrapper == null) {
            return;
        }
        if (getParameter().getType() == 0) {
            try {
                // States 1 and 3 mean a side was just accepted and its dialog has not yet moved
                // the flow on, so frames are ignored rather than overwriting the stored bitmaps.
                if (mIDCardState.get() == 1 || mIDCardState.get() == 3) {
                    return;
                }
                int transWidth = bitmap.getWidth();
                int transHeight = bitmap.getHeight();
                // 取出 bitmap 像素数据
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);
                int searchScala = 10;
                QualityResponse qualityResponse = predictorWrapper.processQualitybankid(buffer.array(), searchScala, transWidth, transHeight, 0);
                // A null response drops the frame without changing the tip text.
                if (qualityResponse == null) {
                    return;
                }
                // Shoelace formula over four corners, with x at even and y at odd indices of
                // coords. Example: corners (0,0),(10,0),(10,10),(0,10) give 0.5 × ((0+100+100+0) −
                // 0) = 100. Listing the corners in the other direction makes the result negative,
                // hence the sign flip below.
                float quadrilateral_area = 0.5f * (qualityResponse.coords[0] * qualityResponse.coords[3] + qualityResponse.coords[2] * qualityResponse.coords[5] +
                        qualityResponse.coords[4] * qualityResponse.coords[7] + qualityResponse.coords[6] * qualityResponse.coords[1] -
                        (qualityResponse.coords[0] * qualityResponse.coords[7] + qualityResponse.coords[2] * qualityResponse.coords[1] +
                                qualityResponse.coords[4] * qualityResponse.coords[3] + qualityResponse.coords[6] * qualityResponse.coords[5]));
                if (quadrilateral_area < 0) {
                    quadrilateral_area = -quadrilateral_area; //四边形的面积
                }
                // The value stays 1 when types is neither 4 nor 5. Otherwise the checks run in
                // order: clearConfidence below 0.8 gives 2, a side mismatch gives 4, an area under
                // half the frame gives 6, and intConfidence or coverConfidence below 0.8 gives 7.
                int nDisplay = 1;
                if ((qualityResponse.types == 4 || qualityResponse.types == 5)) {
                    if (qualityResponse.clearConfidence < 0.8) {
                        nDisplay = 2;
                    } else if (!((mIDCardState.get() == 0 && qualityResponse.types != 4) || (mIDCardState.get() == 2 && qualityResponse.types != 5))) {
                        // Example: for a 640×480 frame the quadrilateral must cover at least
                        // 153600 square pixels.
                        if (quadrilateral_area < transWidth * transHeight * 0.5f) {
                            nDisplay = 6;//识别区域过小
                        } else if (qualityResponse.intConfidence < 0.8 || qualityResponse.coverConfidence < 0.8) {
                            nDisplay = 7;
                        } else {
                            nDisplay = 0;//成功
                        }
                    } else {
                        nDisplay = 4;//卡片正反面与当前采集面不符
                    }
                }
                Log.e("bank-tag","response.types:"+qualityResponse.types);
                // needComplete 不为 1 时不把 7 当作错误
                if (parameter.getNeedComplete() != 1) {
                    if (nDisplay == 7) {
                        nDisplay = 0;//成功
                    }
                }
                // Any nonzero code is stored in errorCode, its tip text from resultMapper is
                // shown, and the frame is discarded.
                if (nDisplay != 0) {
                    errorCode = nDisplay;
                    setTipString(resultMapper.get(nDisplay));
                    return;
                } else {
                    // Mask type 1 captures only the front, 2 only the back, and 0 both in turn. A
                    // side is stored only when the state fits it, and the state then moves to 1 or
                    // 3 to block further frames until the dialog closes.
                    if (parameter.getMaskType() == 1 && mIDCardState.get() == 0) {
                        frontBitmap = bitmap;
                        frontOrigin = originBitmap;
                        startLoadingWithDelay(200);
                        finishLoadingWithDelay(500);
                        mIDCardState.set(1);
                    } else if (parameter.getMaskType() == 2 && mIDCardState.get() == 2) {
                        backBitmap = bitmap;
                        backOrigin = originBitmap;
                        startLoadingWithDelay(200);
                        finishLoadingWithDelay(500);
                        mIDCardState.set(3);
                    } else if (parameter.getMaskType() == 0 && mIDCardState.get() == 0) {
                        frontBitmap = bitmap;
                        frontOrigin = originBitmap;
                        startLoadingWithDelay(200);
                        finishLoadingWithDelay(500);
                        mIDCardState.set(1);
                    } else if (parameter.getMaskType() == 0 && mIDCardState.get() == 2) {
                        backBitmap = bitmap;
                        backOrigin = originBitmap;
                        startLoadingWithDelay(200);
                        finishLoadingWithDelay(500);
                        mIDCardState.set(3);
                    }
                    // Built once; it reads the bitmap fields when the dialog closes, so it sees
                    // whatever images were last stored.
                    if (dismissListener == null) {
                        dismissListener = new DialogDismissListener() {
                            @Override
                            public void onBeforeDialogDismiss() {
                                // Front-only mode ends here with retCode "0" and both front images
                                // as quality-100 JPEG base64. Both-sides mode instead sets state 2
                                // to start back capture.
                                if (parameter.getMaskType() == 1) {
                                    String frontImage = BitmapUtils.bitmapToJpegBase64(frontBitmap, 100);
                                    String frontOriginImage = BitmapUtils.bitmapToJpegBase64(frontOrigin, 100);
                                    HashMap<String, String> resultMap = new HashMap<String, String>();
                                    resultMap.put("retCode", "0");
                                    resultMap.put("retMsg", "采集成功");
                                    resultMap.put("frontImage", frontImage);
                                    resultMap.put("frontOrigin", frontOriginImage);

                                    OCRManager.getInstance().onResult(resultMap,null);
                                    finish();
                                } else if (parameter.getMaskType() == 0) {
                                    mIDCardState.set(2);
                                }
                            }

                            @Override
                            public void onBackDialogDismiss() {
                                if (parameter.getMaskType() == 2) {

                                    String backImage = BitmapUtils.bitmapToJpegBase64(backBitmap, 100);
                                    String backOriginImage = BitmapUtils.bitmapToJpegBase64(backOrigin, 100);
                                    HashMap<String, String> resultMap = new HashMap<String, String>();
                                    resultMap.put("retCode", "0");
                                    resultMap.put("retMsg", "采集成功");
                                    resultMap.put("backImage", backImage);
                                    resultMap.put("backOrigin", backOriginImage);
                                    OCRManager.getInstance().onResult(resultMap,null);
                                    finish();
                                } else if (parameter.getMaskType() == 0) {
                                    String frontImage = BitmapUtils.bitmapToJpegBase64(frontBitmap, 100);
                                    String frontOriginImage = BitmapUtils.bitmapToJpegBase64(frontOrigin, 100);
                                    String backImage = BitmapUtils.bitmapToJpegBase64(backBitmap, 100);
                                    String backOriginImage = BitmapUtils.bitmapToJpegBase64(backOrigin, 100);
                                    HashMap<String, String> resultMap = new HashMap<String, String>();
                                    resultMap.put("retCode", "0");
                                    resultMap.put("retMsg", "采集成功");
                                    resultMap.put("frontImage", frontImage);
                                    resultMap.put("frontOrigin", frontOriginImage);
                                    resultMap.put("backImage", backImage);
                                    resultMap.put("backOrigin", backOriginImage);
                                    OCRManager.getInstance().onResult(resultMap,null);
                                    finish();
                                }
                            }
                        };
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
