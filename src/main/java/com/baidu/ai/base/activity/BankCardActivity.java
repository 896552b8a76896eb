/*
 * Shared base for bank card screens. It sets the bank card layout, tips and parameter object,
 * shows prompts posted from worker threads, and turns the captured bitmaps into the result handed
 * to OCRManager.
 */
package com.baidu.ai.base.activity;

import android.os.Bundle;

import com.baidu.ai.base.R;
import com.baidu.ai.base.api.OCRManager;
import com.baidu.ai.base.parameter.BankCardParameter;
import com.baidu.ai.base.util.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡识别抽象基类
 */

public abstract class BankCardActivity extends BaseActivity {

    /**
     * 日志标签
     */
    protected static final String TAG = "bank-card-tag";

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        // Subclasses call this first and then add their own setup, such as the switch-to-photo
        // listener.
        this.layoutId = R.layout.camera_view_bankcard;
        this.tips = getResources().getStringArray(R.array.bank_card_tips);

        BankCardParameter bankCardParameter = new BankCardParameter();
        bankCardParameter.setDefaultTip("将银行卡正面置于此区域，扫描卡片");
        setParameter(bankCardParameter);
    }

    protected void setTextOnUiThread(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSideTipBottom.setText(result);
            }
        });
    }

    /**
     * The isFinishing check turns a second call after finish into a no-op, so each screen sends
     * one result. The runnable is queued before finish, so it still reads frontBitmap and
     * frontOrigin. It sends both as JPEG Base64 at quality 100 under smallImage and originImage.
     */
    protected void callBackResult() {

        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paramsMap = new HashMap<>();

                String smallImageBase64 = BitmapUtils.bitmapToJpegBase64(frontBitmap,100);
                String originImageBase64 = BitmapUtils.bitmapToJpegBase64(frontOrigin,100);
                paramsMap.put("smallImage",smallImageBase64);
                paramsMap.put("originImage",originImageBase64);
                OCRManager.getInstance().onResult(paramsMap,log);
            }
        });
        finish();
    }

}
