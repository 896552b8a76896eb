/*
 * Photo-only bank card screen: no model is loaded, and the first frame delivered to
 * onPictureProcess is stored and passed straight to callBackResult with no quality check.
 * OCRBankCardActivity opens it with take_picture_type 1.
 */
package com.baidu.ai.bank;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.baidu.ai.base.activity.BankCardActivity;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供拍照功能
 */
public class OCRBankCardTakePhotoActivity extends BankCardActivity {
    public static final int CARD_NORMAL = 0;

    public static final int CARD_WRONG_LOCATION = 1;
    public static final int CARD_BLURRED = 2;
    public static final int CARD_OVER_EXPOSURE = 3;
    public static final int CARD_OTHER_TYPE = 4;
    public static final int CARD_MOVING = 5;
    public static final int CARD_TOO_SMALL = 6;
    public static final int CARD_INCOMPLETE = 7;

    private static ReentrantLock lock = new ReentrantLock();

    private int retCode = 0;

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        super.onDispatchCreate(savedInstanceState);
    }

    @Override
    protected View getCustomizedTopView() {
        return View.inflate(mContext, com.baidu.ai.base.R.layout.bank_photo_top_bar_views, null);
    }

    @Override
    protected void initMode() {//仅拍照功能则不需要初始化

    }

    /**
     * Uses the same early return on collectFinishFlag, but this class never sets the flag. Repeat
     * delivery is stopped instead by callBackResult, which returns once isFinishing is true after
     * its own finish call.
     */
    @Override
    protected synchronized void onPictureProcess(Bitmap frontBitmap, Bitmap frontOrigin, boolean needHorizontal) {

        if (collectFinishFlag) {
            return;
        }

        this.frontBitmap = frontBitmap;
        this.frontOrigin = frontOrigin;

        callBackResult();

    }
}
