/*
 * One order in the order list: ids, an int status plus a status_text string, totals, payway
 * options and its goods as InfoOrderGoods items. The int status suits branching and status_text
 * suits display. An absent status reads as 0.
 */
package com.velnemex.order_jf.info;

import com.velnemex.info.indexjf.InfoPayway;
import java.util.ArrayList;
import java.util.List;

/**
 * What OrderListIndexActivity reads from /Api/order/index.
 */
public class InfoOrderListIndex {

    private List<InfoPayway> payway;
    private String order_id;
    private int order_status;
    /**
     * The getter returns this ArrayList itself, so changes made through it alter the bean.
     */
    private ArrayList<InfoOrderGoods> goodsList;
    private String order_trade_no;
    private String order_total_price;
    private String order_jf_price;
    private String status_text;

    public List<InfoPayway> getPayway() {
        return payway;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public ArrayList<InfoOrderGoods> getGoodsList() {
        return goodsList;
    }

    public String getOrder_trade_no() {
        return order_trade_no;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public String getOrder_jf_price() {
        return order_jf_price;
    }

    public String getStatus_text() {
        return status_text;
    }
}
