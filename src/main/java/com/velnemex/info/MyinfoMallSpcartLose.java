/*
 * Holds a cart item that is no longer valid. Only the cart id, name, image and spec are exposed,
 * and the last three pass through Tools.getText before return.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 失效商品
 */

@SuppressWarnings("unused")
public class MyinfoMallSpcartLose {

    private String cart_id;
    private String good_id;
    private String tbimage;
    private String good_name;
    private String sku_id;
    private String spec;
    private String quantity;
    private String dbgd_status; // 1:其他 2：删除

    public String getCart_id() {
        return cart_id;
    }

    public String getGood_name() {
        return Tools.getText(good_name);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public String getSpec() {
        return Tools.getText(spec);
    }

}
