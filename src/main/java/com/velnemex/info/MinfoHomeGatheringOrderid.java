/*
 * Read-only holder of one order ID, which it returns through ImageOptions.checkString instead of
 * as the raw field.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MinfoHomeGatheringOrderid {

    /**
     * 订单ID
     */
    private String orderid;
    /**
     * 获取订单ID
     */
    public String getOrderid() {
        return ImageOptions.checkString(orderid);
    }
}
