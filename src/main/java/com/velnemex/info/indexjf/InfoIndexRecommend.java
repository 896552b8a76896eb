/*
 * Wraps a list of InfoIndexFoot items with a price display flag. The list getter stores and
 * returns an empty list when the field is null, and the flag is parsed from text on every read.
 */
package com.velnemex.info.indexjf;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;
import java.util.List;

public class InfoIndexRecommend {

    private List<InfoIndexFoot> goods_list;
    private String price_display;

    /**
     * Compares ToolsText.getInt of the stored text with 1, where InfoIndex uses isEqualsInt for
     * the same check.
     */
    public boolean getPrice_display() {
        return 1 == ToolsText.getInt(price_display);
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }

    public List<InfoIndexFoot> getGoods_list() {
        if (null == goods_list)
            goods_list = new ArrayList<>();
        return goods_list;
    }

    public void setGoods_list(List<InfoIndexFoot> goods_list) {
        this.goods_list = goods_list;
    }
}
