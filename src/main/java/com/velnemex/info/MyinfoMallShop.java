/*
 * Holds a store page reply: the store as a raw JSON object, and the sold and recommended lists as
 * raw JSON arrays.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MyinfoMallShop {
    private JsonObject store;
    private JsonArray sold;
    private JsonArray recommend;

    public JsonObject getStore() {
        return store;
    }

    public JsonArray getSold() {
        return sold;
    }

    public JsonArray getRecommend() {
        return recommend;
    }
}
