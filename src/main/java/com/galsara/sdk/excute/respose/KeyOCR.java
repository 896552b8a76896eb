/*
 * Reads an ID card OCR response: isFace is true when side is "0", and the other accessors return
 * citizenIdNumber, name and issueAuthority as sent. bitmap ignores the response and decodes the
 * bytes returned by CollectInfoInstance.getInstance().getOcrfrontId().
 */
package com.galsara.sdk.excute.respose;

import android.graphics.Bitmap;

import com.galsara.sdk.activity.icocr.CollectInfoInstance;
import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.utils.BmpUtil;

public class KeyOCR extends Key {


    String side;
    String citizenIdNumber;
    String name;
    String issueAuthority;

    public KeyOCR(ApiRespose respose) {
        super(respose);
    }


    public boolean isFace() {
        return "0".equals(respose.getParam("side"));
    }


    public String iDCard() {
        return respose.getParam("citizenIdNumber");
    }

    public String realName() {
        return respose.getParam("name");
    }

    public String timeAuth() {
        return respose.getParam("issueAuthority");
    }

    public Bitmap bitmap(){
        return BmpUtil.Bytes2Bitmap(CollectInfoInstance.getInstance().getOcrfrontId());
    }
}
