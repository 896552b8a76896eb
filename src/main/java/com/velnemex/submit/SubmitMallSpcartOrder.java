/*
 * Pairs a store id with its goods list. setGoods stores the caller's list itself, so later changes
 * to that list show up here.
 */
package com.velnemex.submit;

import java.util.ArrayList;

/**
 * 订单组包格式：{“store_id” : “11”,goods:[{cart_id : “22”},{cart_id : “23”}]}
 */
public class SubmitMallSpcartOrder {

    private String store_id;  // 店铺 ID

    private ArrayList<SubmitMallSpcartOrderCommodity> goods;  //订单商品信息

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setGoods(ArrayList<SubmitMallSpcartOrderCommodity> goods) {
        this.goods = goods;
    }
}
