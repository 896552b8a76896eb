/*
 * Groups one store's cart goods under the store's id and name. It also keeps a mode int, which has
 * a setter while the other fields have none.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallSpcart {
    private String store_id;// "store_id":62,
    private String store_name;
    /**
     * "goods": [
     * {
     * "cart_id": "16",
     * "cart_link_id": "20",
     * "cart_num": "2",
     * "dbgd_price": "12",
     * "dbgd_old_price": "299",
     * "dbgd_freight": "0.0",
     * "dbgd_name": "防晒霜(数据库",
     * "dbgd_grounding": "1",
     * "create_order": "0",
     * "sell_brokerage": "0.9",
     * "spec_text": []
     * }
     * ]
     */
    private ArrayList<MyinfoMallSpcartCommodity> goods;
    /**
     * Starts at 0 and changes only through setMode; no other code in this file reads it.
     */
    private int mode = 0;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<MyinfoMallSpcartCommodity> getGood() {
        return goods;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
