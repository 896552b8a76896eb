/*
 * Supplier shop page data: name, image, fan count, collected flag, company, story, goods URL,
 * share text and a raw goods array. Its getters format some of these values for display.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

public class MyinfoSupplyShop {

    private String store_name;
    private String store_tbimage;
    private JsonArray goods;
    private int fans;
    private String collected;
    private String company;
    private String story;
    private String goodsurl;
    private String share;

    public String getImage() {
        return Tools.getImageUrl(store_tbimage);
    }

    public String getName() {
        return Tools.getText(store_name);
    }

    public boolean getCollected() {
        // True only for exactly "yes"; null, "no" and "YES" all give false.
        return "yes".equals(collected);
    }

    public String getFans() {
        // Turns the int into text, so 0 becomes "0".
        return "" + fans;
    }

    public String getGoodsurl() {
        return Tools.getText(goodsurl);
    }

    public String getStory() {
        return Tools.getText(story);
    }

    public String getCompany() {
        return Tools.getText(company);
    }

    public String getShare() {
        return Tools.getText(share);
    }

    public JsonArray getGoods() {
        return goods;
    }
}
