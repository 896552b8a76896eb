/*
 * Holds the red-packet balance and the total used, each raw string passed through Tools.getInt0
 * before return.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * Mine 里红包信息
 */

public class MyinfoMineRed {

    private String user_money;
    private String total_use;


    public String getUser_money() {
        return Tools.getInt0(user_money);
    }


    public String getTotal_use() {
        return Tools.getInt0(total_use);
    }


}
