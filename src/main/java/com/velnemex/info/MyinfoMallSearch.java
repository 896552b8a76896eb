/*
 * Holds a search reply's goods and store results as raw JSON arrays for callers to parse.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

public class MyinfoMallSearch {
    private JsonArray goods;
    private JsonArray stores;

    public JsonArray getGoods() {
        return goods;
    }

    public JsonArray getStores() {
        return stores;
    }
}
