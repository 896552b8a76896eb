/*
 * Captures ID-card sides from the camera without any quality check. When the parameter type is 1
 * or isOnlyTakePhoto is true, every frame that arrives in state 0 or 2 is stored as the front or
 * back. It shares mIDCardState with the base activity the same way the detect screen does: a
 * stored front moves state 0 to 1 and a stored back moves 2 to 3. The dialog listener then either
 * moves state 1 to 2 in both-sides mode, or encodes the images, passes them to OCRManager and
 * finishes.
 */
package com.baidu.ai.idcard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.ai.base.activity.IDcardCardActivity;
import com.baidu.ai.base.api.OCRManager;
import com.baidu.ai.base.listener.DialogDismissListener;
import com.baidu.ai.base.util.BitmapUtils;

import java.util.HashMap;

public class OCRIDCardTakePhotoUIActivity extends IDcardCardActivity {

    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap frontOrigin;
    private Bitmap backOrigin;
    private boolean frontFlag = true;
    private boolean backFlag = true;

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        super.onDispatchCreate(savedInstanceState);
    }

    /**
     * Left empty because frames here are never scored, so no model is loaded.
     */
    @Override
    protected void initMode() {

    }

    @Override
    protected View getCustomizedTopView() {
        return View.inflate(mContext, com.baidu.ai.base.R.layout.idcard_top_bar_views, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected synchronized void onPictureProcess(Bitmap bitmap, Bitmap originBitmap, boolean isOnlyTakePhoto) {
        // For any other type, with isOnlyTakePhoto false, the frame is ignored entirely.
        if (this.getParameter().getType() == 1 || isOnlyTakePhoto) {
            // Keeps later frames from replacing a side that was just stored while its dialog is
            // still pending.
            if (mIDCardState.get() == 1 || mIDCardState.get() == 3) {
                return;
            }
            // Mask type 1 takes only the front, 2 only the back, and 0 both. A frame whose state
            // doesn't fit the mask type, such as state 2 with mask type 1, is not stored, though
            // the listener below is still created.
            if (parameter.getMaskType() == 1 && mIDCardState.get() == 0) {
                frontBitmap = bitmap;
                frontOrigin = originBitmap;
                startLoadingWithDelay(200);
                finishLoadingWithDelay(500);
                mIDCardState.set(1);
            } else if (parameter.getMaskType() ==2 && mIDCardState.get() == 2){
                backBitmap = bitmap;
                backOrigin = originBitmap;
                startLoadingWithDelay(200);
                finishLoadingWithDelay(500);
                mIDCardState.set(3);
            }else if (parameter.getMaskType() == 0 && mIDCardState.get() == 0) {
                frontBitmap = bitmap;
                frontOrigin = originBitmap;
                startLoadingWithDelay(200);
                finishLoadingWithDelay(500);
                mIDCardState.set(1);
            } else if (parameter.getMaskType() == 0 && mIDCardState.get() == 2){
                backBitmap = bitmap;
                backOrigin = originBitmap;
                startLoadingWithDelay(200);
                finishLoadingWithDelay(500);
                mIDCardState.set(3);
            }
            // Built once; it reads the bitmap fields at dismiss time, so the result carries the
            // frames stored by then.
            if (dismissListener == null) {
                dismissListener = new DialogDismissListener() {
                    @Override
                    public void onBeforeDialogDismiss() {
                        // Front-only mode reports both front images as quality-100 JPEG base64
                        // with retCode "0" and finishes. Both-sides mode instead sets state 2 to
                        // begin back capture.
                        if (parameter.getMaskType() == 1) {
                            String frontImage = BitmapUtils.bitmapToJpegBase64(frontBitmap, 100);
                            String frontOriginImage = BitmapUtils.bitmapToJpegBase64(frontOrigin, 100);
                            HashMap<String, String> resultMap = new HashMap<String, String>();
                            resultMap.put("retCode", "0");
                            resultMap.put("retMsg","采集成功");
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
                        if (parameter.getMaskType() ==2) {

                            String backImage = BitmapUtils.bitmapToJpegBase64(backBitmap, 100);
                            String backOriginImage = BitmapUtils.bitmapToJpegBase64(backOrigin, 100);
                            HashMap<String, String> resultMap = new HashMap<String, String>();
                            resultMap.put("retCode","0");
                            resultMap.put("retMsg","采集成功");
                            resultMap.put("backImage",backImage);
                            resultMap.put("backOrigin",backOriginImage);
                            OCRManager.getInstance().onResult(resultMap, null);
                            finish();
                        } else if (parameter.getMaskType() == 0){
                            String frontImage = BitmapUtils.bitmapToJpegBase64(frontBitmap, 100);
                            String frontOriginImage = BitmapUtils.bitmapToJpegBase64(frontOrigin, 100);
                            String backImage = BitmapUtils.bitmapToJpegBase64(backBitmap, 100);
                            String backOriginImage = BitmapUtils.bitmapToJpegBase64(backOrigin, 100);
                            HashMap<String, String> resultMap = new HashMap<String, String>();
                            resultMap.put("retCode","0");
                            resultMap.put("retMsg","采集成功");
                            resultMap.put("frontImage",frontImage);
                            resultMap.put("frontOrigin",frontOriginImage);
                            resultMap.put("backImage",backImage);
                            resultMap.put("backOrigin",backOriginImage);
                            OCRManager.getInstance().onResult(resultMap,null);
                            finish();
                        }
                    }
                };
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
