/*
 * Read-only row for a client or downline member, holding a level, id, contact details, income and
 * three order values.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoShopClient {

    // 0,本人, 本店顾客
    // 1,下级
    private int level;
    // 下级uid
    private int id;
    // 下级姓名
    private String name;
    // 下级手机号
    private String phone;
    // 我的本级提成(部分)
    private String income;
    // 下级订单金额总计
    private int order1;
    private int order2;
    private int order3;

    public int getId() {
        return id;
    }

    /**
     * Name, phone and income pass through Tools.getText, while the numeric fields are returned raw
     * and are 0 when never set.
     */
    public String getName() {
        return Tools.getText(name);
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public int getLevel() {
        return level;
    }

    public int getOrder1() {
        return order1;
    }

    public int getOrder2() {
        return order2;
    }

    public int getOrder3() {
        return order3;
    }

    public String getIncome() {
        return Tools.getText(income);
    }
}
