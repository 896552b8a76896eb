/*
 * Holds one combination in the shopping cart: an item count, a thumbnail image string and Gson
 * JsonArray data for spec text and SKUs, all read-only through getters.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 *
 * 所属组合
 *
 */
public class MyinfoMallSpcartCombine {

    private int good_num;
    private String tbimage;
    private JsonArray spec_text, sku;

    public int getGood_num() {
        return good_num;
    }

    public String getTbimage() {
        return tbimage;
    }

    public JsonArray getSpec_text() {
        return spec_text;
    }

    public JsonArray getSku() {
        return sku;
    }

}
