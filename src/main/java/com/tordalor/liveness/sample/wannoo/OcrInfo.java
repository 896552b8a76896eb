package com.tordalor.liveness.sample.wannoo;

import android.graphics.Bitmap;

/**
 * 证件识别结果(身份证正反面、银行卡)
 */
public class OcrInfo {

    private String userName;
    private String userNum;
    private String userPeriod;
    private String bankNum;
    private String bankName;
    private Bitmap bitmap;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setUserPeriod(String userPeriod) {
        this.userPeriod = userPeriod;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
