/*
 * Read-only past order. Text fields go through checkString, while the numeric type, way and send
 * codes are turned into Chinese labels, with an empty string for unknown codes.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeHistoricDetails {

    private String no;
    private int type;
    private String goodsname;
    private String price;
    private String realname;
    private String address;
    private String phone;
    private int send;
    private int way;

    /**
     * 1 gives 银联支付, 2 gives 支付宝 and 3 gives 微信支付. Any other value, including the default 0, gives
     * "".
     */
    public String getType() {
        if (1 == type) {
            return "银联支付";
        }
        if (2 == type) {
            return "支付宝";
        }
        if (3 == type) {
            return "微信支付";
        }
        return "";
    }

    /**
     * 1 maps to 现场收款 and 2 maps to 短信收款. Other codes, such as 0 or 3, return "".
     */
    public String getWay() {
        if (1 == way) {
            return "现场收款";
        }
        if (2 == way) {
            return "短信收款";
        }
        return "";
    }

    public String getNo() {
        return ImageOptions.checkString(no);
    }

    public String getPrice() {
        return ImageOptions.checkString(price);
    }

    public String getGoodsname() {
        return ImageOptions.checkString(goodsname);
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

    /**
     * 1 maps to 到店提货 and 2 maps to 送货上门. Any other code returns "".
     */
    public String getSend() {
        if (1 == send) {
            return "到店提货";
        }
        if (2 == send) {
            return "送货上门";
        }
        return "";
    }
}
