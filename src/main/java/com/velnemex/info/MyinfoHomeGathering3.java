/*
 * Read-only gathering order. Text fields go through checkString, while the type and send codes
 * come back as raw ints for the caller to interpret.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeGathering3 {

    private String no;

    /**
     * Unlike in MyinfoHomeHistoricDetails, type and send are not mapped to labels here.
     */
    private int type;

    private String goodsname;
    private String price;

    private String realname;

    private String address;
    private String phone;

    private int send;
    private String url;

    public int getType() {
        return type;
    }

    public String getGoodsname() {
        return ImageOptions.checkString(goodsname);
    }

    public String getPrice() {
        return ImageOptions.checkString(price);
    }

    public String getRealname() {
        return ImageOptions.checkString(realname);
    }

    public String getAddress() {
        return ImageOptions.checkString(address);
    }

    public String getPhone() {
        return ImageOptions.checkString(phone);
    }

    public int getSend() {
        return send;
    }

    public String getUrl() {
        return ImageOptions.checkString(url);
    }

    /**
     * no is only reachable through this getter, which passes it through checkString.
     */
    public String getNo() {
        return ImageOptions.checkString(no);
    }
}
