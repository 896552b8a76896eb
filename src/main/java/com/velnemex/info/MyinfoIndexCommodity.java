/*
 * One commodity row: name, image, sold and collect counts are read through getText, price and
 * brokerage through getMoney, while stock, in_index, recommand and down are returned raw. isCheck
 * is the only state changed after construction, through setCheck.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class MyinfoIndexCommodity {

    private String goods_id;
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_total_brokerage;
    private String dbgd_price;
    private int dbgd_status;
    private String dbgd_sold_num;

    private String dbgd_collect_count;
    private String recommand;
    private String in_index;
    private String down;
    private String stock;

    public String getStock() {
        return stock;
    }

    public String getIn_index() {
        return in_index;
    }

    public String getRecommand() {
        return recommand;
    }

    public String getDown() {
        return down;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Starts false on every new instance and changes only through setCheck.
     */
    private boolean isCheck = false;

    /**
     * Returned without getText, unlike the other dbgd fields.
     */
    public String getGoods_id() {
        return goods_id;
    }

    public String getDbgd_tbimage() {
        return ToolsText.getText(dbgd_tbimage);
    }

    public String getDbgd_name() {
        return ToolsText.getText(dbgd_name);
    }

    public String getDbgd_price() {
        return ToolsText.getMoney(dbgd_price);
    }

    public String getDbgd_total_brokerage() {
        return ToolsText.getMoney(dbgd_total_brokerage);
    }

    /**
     * True only when dbgd_status is exactly 1.
     */
    public boolean getDbgd_status() {
        return 1 == dbgd_status ? true : false;
    }

    public String getDbgd_sold_num() {
        return ToolsText.getText(dbgd_sold_num);
    }

    public String getDbgd_collect_count() {
        return ToolsText.getText(dbgd_collect_count);
    }

}
