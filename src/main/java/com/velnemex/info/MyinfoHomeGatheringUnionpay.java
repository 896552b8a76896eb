/*
 * Read-only holder of one tn string, which it returns through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeGatheringUnionpay {

    private String tn;

    public String getTn() {
        return ImageOptions.checkString(tn);
    }
}
