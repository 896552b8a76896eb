/*
 * Holds one row of a branch's member list. Sale is formatted with Tools.getMoney, and labels are
 * prefixed to the order count and to the open date, which Tools.getTime2S formats.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供货管理内部列表
 */
@SuppressWarnings("unused")
public class MyinfoMineSubbranchDetailList {

    private String img, name, phone, time, sale;
    private String order;

    public String getImg() {
        return Tools.getText(img);
    }


    public String getName() {
        return Tools.getText(name);
    }


    public String getPhone() {
        return Tools.getText(phone);
    }


    public String getSale() {
        return Tools.getMoney(sale);
    }


    public String getOrder() {
        return "销量:" + order;
    }


    public String getTime() {
        return "开店日期:" + Tools.getTime2S(time);
    }

}
