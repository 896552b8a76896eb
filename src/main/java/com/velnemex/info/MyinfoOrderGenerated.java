/*
 * Holds the buy-now order confirmation payload, keeping the address and stores as raw Gson JSON
 * and reading text through ToolsText.getText.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnemex.base.tools.ToolsText;

/**
 * 确认（立即购买）Obj
 */

@SuppressWarnings("unused")
public class MyinfoOrderGenerated {

    private JsonObject address;
    private String is_foreign; // 2:需要身份证
    private String order_amount;
    private String last_idcode;
    private JsonArray store;

    public String getOrder_amount() {
        return ToolsText.getText(order_amount);
    }

    public JsonArray getStore() {
        return store;
    }

    public JsonObject getAddress() {
        return address;
    }

    public String getLast_idcode() {
        return ToolsText.getText(last_idcode);
    }

    public boolean getIs_foreign() {
        // Parses the string with ToolsText.getInt and returns true only when the result equals 2.
        return 2 == ToolsText.getInt(is_foreign);
    }

}
