/*
 * Holds raw Gson values for banner, list and subject arrays and one btn object, each returned as
 * stored, or null if never set.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MyinfoMall {
    private JsonArray banner;
    private JsonObject btn;
    private JsonArray list;
    private JsonArray subject;

    public JsonArray getBanner() {
        return banner;
    }

    public JsonObject getBtn() {
        return btn;
    }

    public JsonArray getList() {
        return list;
    }

    public JsonArray getSubject() {
        return subject;
    }
}
