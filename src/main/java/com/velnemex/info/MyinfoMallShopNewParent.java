/*
 * Wraps one raw JSON array of entries for callers to parse.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

public class MyinfoMallShopNewParent {
    JsonArray list;

    public JsonArray getList() {
        return list;
    }
}
