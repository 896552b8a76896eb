/*
 * Holds the key names used for the verification steps and reports which identity step is still
 * unfinished.
 */
package com.velnemex.approve.approve2;

import android.text.TextUtils;

class ApproveOcrHelper {

    static final String PUT_EXTRA_NAME = "approveWannoo";
    static final String SAVE_NAME_FIRST = "approveFirst";
    static final String SAVE_NAME_SECOND = "approveSecond";

    /**
     * Returns the hint for the first empty value in the order name, id number, front photo,
     * period, back photo, hand-held photo, or "" when all are set.
     */
    static String getFirstHint(InfoApproveFirst infoBack) {
        if (TextUtils.isEmpty(infoBack.getUserName()))
            return "请先填写姓名";
        else if (TextUtils.isEmpty(infoBack.getUserIdcard()))
            return "请先填写身份证号";
        else if (TextUtils.isEmpty(infoBack.getFrontImageId()))
            return "请拍摄身份证正面";
        else if (TextUtils.isEmpty(infoBack.getUserPeriod()))
            return "请先填写有效期";
        else if (TextUtils.isEmpty(infoBack.getBackImageId()))
            return "请拍摄身份证背面";
        else if (TextUtils.isEmpty(infoBack.getHandImageId()))
            return "请先拍摄手持证件照";
        return "";
    }
}
