/*
 * A listener for a card index result given as a QR bitmap, code and uid.
 */
package com.velnemex.activity.mine.Model.CallBack;

import android.graphics.Bitmap;

public interface ModelCallBack {
    void loge(String s);

    //失败处理
    void onFailure(String s);

    //成功处理
    void CradIndexCallBack(Bitmap qrCode, String code, String uid);
}
