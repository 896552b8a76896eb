/*
 * Wraps a raw JsonArray list returned unchanged, null when absent.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

public class MyinfoHomeIncomeGathering {

    private JsonArray list;

    public JsonArray getList() {
        return list;
    }

}
