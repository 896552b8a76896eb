/*
 * Mirrors MyinfoOrderGenerated but types address as a plain Object rather than a JsonObject and
 * returns order_amount without ToolsText.getText. The foreign flag is true only when the parsed
 * value is 2.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.base.tools.ToolsText;

/**
 * 确认（立即购买）
 */

@SuppressWarnings("unused")
public class MyinfoOrderGeneratedNull {

    private Object address;
    private JsonArray store;
    private String is_foreign, order_amount, last_idcode;

    public String getOrder_amount() {
        return order_amount;
    }

    public JsonArray getStore() {
        return store;
    }

    public Object getAddress() {
        return address;
    }

    public String getLast_idcode() {
        return ToolsText.getText(last_idcode);
    }

    public boolean getIs_foreign() {
        return 2 == ToolsText.getInt(is_foreign);
    }

}
