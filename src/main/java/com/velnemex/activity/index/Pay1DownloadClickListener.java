/*
 * Hands a tap on 下载 to IndexPay1Activity.saveQrcodeImage; the listener holds nothing but the
 * activity.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 客服二维码: 下载 saves the code to the phone */

class Pay1DownloadClickListener implements View.OnClickListener {
    final IndexPay1Activity activity;

    Pay1DownloadClickListener(IndexPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveQrcodeImage();
    }
}
