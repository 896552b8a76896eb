package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 * Banner is a single string here, not a list; list stays a raw Gson JsonArray.
 */
public class MyinfoSupplyClassifyAll {

    private String banner;
    private JsonArray list;

    public String getBanner() {
        return banner;
    }

    public JsonArray getList() {
        return list;
    }
}
