package com.turui.bank.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.idcard.TengineID;

/**
 * Stand-in for the card-recognition engine's camera screen: this machine has no camera and the
 * engine is not licensed, so it ends at once, cancelled, and TakeBitmap stays empty.
 */
public class CaptureActivity extends Activity {
    public static final int RESULT_SCAN_IDCAD_OK = 200;
    public static final int RESULT_SCAN_BANK_OK = 201;
    public static TengineID tengineID;
    public static String ShowCopyRightTxt;
    public static Bitmap TakeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
