/*
 * Read-only holder of one grade order ID, which it returns through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeGradeOrderid {

    private String orderid;

    public String getOrderid() {
        return ImageOptions.checkString(orderid);
    }
}
