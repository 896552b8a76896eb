/*
 * One brokerage entry whose goods stay a raw JsonArray; the inner GoodsList class formats one
 * goods element, but nothing in this class turns goodsList into GoodsList objects.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeIncomeBrokerageList {

    private String brokerage;
    private String number;
    private String username;
    private long time;
    private int status;
    private JsonArray goodsList;

    public String getUsername() {
        return username;
    }

    /**
     * Only status 1 is unconfirmed; every other value, including 0, shows as confirmed.
     */
    public String getStatus() {
        return 1 == status ? "未确认" : "已确认";
    }

    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getTime() {
        return ToolsTime.getTime2SH(time);
    }

    public JsonArray getGoodsList() {
        return goodsList;
    }

    /**
     * Non-static, so each instance needs an enclosing MyinfoHomeIncomeBrokerageList.
     */
    public class GoodsList {

        private String image;
        private String goodsame;
        private String des;
        private String price;
        private String num;

        public String getImage() {
            return ToolsText.getImageUrl(image);
        }

        public String getGoodsame() {
            return ToolsText.getText(goodsame);
        }

        public String getDes() {
            return ToolsText.getText(des);
        }

        /**
         * Price 12.5 gives ￥12.5元; null or empty gives an empty string.
         */
        public String getPrice() {
            return TextUtils.isEmpty(price) ? "" : "￥" + price + "元";
        }

        /**
         * Null, empty or the literal text null all become x1; num 3 gives x3.
         */
        public String getNum() {
            return !TextUtils.isEmpty(num) && !"null".equals(num) ? "x" + num : "x" + 1;
        }

    }

    public String getBrokerage() {
        return brokerage;
    }

}
