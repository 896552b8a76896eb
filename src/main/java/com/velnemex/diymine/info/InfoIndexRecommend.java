/*
 * Holds a recommendation block: a price-display flag kept as text and a list of InfoIndexFoot
 * goods.
 */
package com.velnemex.diymine.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.indexjf.InfoIndexFoot;

import java.util.ArrayList;
import java.util.List;

public class InfoIndexRecommend {
    private String price_display;
    private List<InfoIndexFoot> goods_list;

    /**
     * True only when ToolsText.getInt turns the stored text into exactly 1.
     */
    public boolean getPrice_display() {
        return 1 == ToolsText.getInt(price_display);
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }

    /**
     * Lazily creates and keeps an empty list, so callers can iterate or add to it without a null
     * check.
     */
    public List<InfoIndexFoot> getGoods_list() {
        if (goods_list == null) goods_list = new ArrayList<InfoIndexFoot>();
        return goods_list;
    }

    public void setGoods_list(List<InfoIndexFoot> goods_list) {
        this.goods_list = goods_list;
    }
}
