/*
 * Read-only goods entry with no setters. Every getter passes its raw field through
 * ToolsText.getText instead of returning it as is, so each displayed value goes through the same
 * text helper.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

// 所有商品
public class InfoMallStoreAll {

    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_old_price;
    private String dbgd_price;
    /**
     * This class reads a field named brokerage, whereas InfoMallSearch.GoodsBean uses
     * dbgd_sell_brokerage; keep the name as it is when mapping data.
     */
    private String brokerage;
    private String dbgd_sold_num;//最近售出
    private String dbgd_collect_count;

    public String getDbgd_id() {
        return ToolsText.getText(dbgd_id);
    }

    public String getDbgd_name() {
        return ToolsText.getText(dbgd_name);
    }

    public String getDbgd_tbimage() {
        return ToolsText.getText(dbgd_tbimage);
    }

    public String getDbgd_old_price() {
        return ToolsText.getText(dbgd_old_price);
    }

    public String getDbgd_price() {
        return ToolsText.getText(dbgd_price);
    }

    public String getBrokerage() {
        return ToolsText.getText(brokerage);
    }

    public String getDbgd_sold_num() {
        return ToolsText.getText(dbgd_sold_num);
    }

    public String getDbgd_collect_count() {
        return ToolsText.getText(dbgd_collect_count);
    }
}
