/*
 * Describes one merchant product and formats it for display. id, tbimg and gname pass through
 * ToolsText.getText. Price, sales and stock get Chinese labels for sale price with ¥, sales
 * volume, and remaining items.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 商户 商品 信息
 */
public class InfoBusinessCommodity {

    private String id;
    private String gname;
    private String price;
    private String stock;
    private String tbimg;
    private String sold;

    /**
     * Local selection flag for list UI, not formatted and not part of the labelled text.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getTbimg() {
        return ToolsText.getText(tbimg);
    }

    public String getGname() {
        return ToolsText.getText(gname);
    }

    public String getPrice() {
        return "售价：￥" + ToolsText.getText(price);
    }

    public String getSold() {
        return "销量:" + ToolsText.getText(sold);
    }

    public String getStock() {
        return "剩余:" + ToolsText.getText(stock) + "件";
    }

}
