/*
 * Favourites entry whose getters format raw fields through Tools helpers: the image through
 * getImageUrl, the name through getText, and the price and brokerage through getMoney.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyInfoMineCollect1 {//收藏－商品

    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_price;
    private String dbgd_tbimage;
    private String dbgd_sell_brokerage;

    /**
     * The only getter that returns its field raw, with no Tools formatting.
     */
    public String getId() {
        return dbgd_id;
    }

    public String getImage() {
        return Tools.getImageUrl(dbgd_tbimage);
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        return Tools.getMoney(dbgd_sell_brokerage);
    }

    public String getPrice() {
        return Tools.getMoney(dbgd_price);
    }
}
