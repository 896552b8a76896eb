/*
 * Supplier summary with a name, logo, goods URL, an id and a raw goods array.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

public class MyinfoSupply0 {
    private JsonArray goods;

    private int distributor;
    private String name;
    private String logo;
    private int sid;
    private String goodsurl;

    public String getGoodsurl() {
        return Tools.getText(goodsurl);
    }

    public String getLogo() {
        return Tools.getText(logo);
    }

    public String getName() {
        return Tools.getText(name);
    }

    /**
     * Builds display text from the count: 3 gives "3位在分销", and 0 still gives "0位在分销".
     */
    public String getAgent() {
        return distributor + "位在分销";
    }

    /**
     * Returns sid, since the class has no separate id field.
     */
    public int getId() {
        return sid;
    }

    public JsonArray getGoods() {
        return goods;
    }

}
