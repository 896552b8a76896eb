/*
 * Order record that mixes data fields with display state. getNum and getMoney build display
 * strings from raw fields, while orderStateStr and btn0 to btn2 are plain settable slots that
 * other code fills.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

public class InfoOrder {

    private String order_id;
    private String order_total_price;
    private String order_fare;
    private String order_trade_sn;
    private String order_all_num;

    private String store_id;
    private String store_name;
    private String company_qq;

    /**
     * getOrder_status and setOrder_status read and write this field despite the different name.
     */
    private int order_schedule;//状态码
    private String order_is_gift_order;

    /**
     * Nothing in this class derives this value from order_schedule; it stays null until
     * setOrderStateStr is called, as do btn0 to btn2.
     */
    private String orderStateStr;//状态
    private String btn0;//状态操作按钮
    private String btn1;
    private String btn2;
    private ArrayList<InfoOrdeGoods> goods;

    public InfoShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(InfoShareInfo share_info) {
        this.share_info = share_info;
    }

    /**
     * Declared after its accessors; where a field is placed has no effect on behaviour.
     */
    private InfoShareInfo share_info;

    public String getOrder_is_gift_order() {
        return order_is_gift_order;
    }

    public void setOrder_is_gift_order(String order_is_gift_order) {
        this.order_is_gift_order = order_is_gift_order;
    }

    public String getStore_id() {
        return ToolsText.getText(store_id);
    }

    public String getStore_name() {
        return ToolsText.getText(store_name);
    }

    public String getOrder_id() {
        return ToolsText.getText(order_id);
    }

    public String getOrder_trade_sn() {
        return ToolsText.getText(order_trade_sn);
    }

    public String getCompany_qq() {
        return ToolsText.getText(company_qq);
    }

    public String getNum() {
        // With order_all_num "3" this gives "共3件商品"; a null field is concatenated as the text
        // "null".
        return "共" + order_all_num + "件商品";
    }

    public String getMoney() {
        // A total of "99.00" and a fare of "10.00" give "合计：￥99.00(含运费￥10.00)"; the fare is shown
        // as part of the total, not added to it.
        return "合计：￥" + order_total_price + "(含运费￥" + order_fare + ")";
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public int getOrder_status() {
        return order_schedule;
    }

    public ArrayList<InfoOrdeGoods> getGoods() {
        // Returns the same list reference, which is null if the field was never filled.
        return goods;
    }

    public void setOrder_status(int order_status) {
        this.order_schedule = order_status;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getBtn0() {
        return btn0;
    }

    public void setBtn0(String btn0) {
        this.btn0 = btn0;
    }

    public String getBtn1() {
        return btn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }
}
