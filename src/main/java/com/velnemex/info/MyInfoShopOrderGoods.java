/*
 * One goods line in an order display. The getters format raw values: counts get an "x" prefix and
 * prices are wrapped as "￥...元".
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyInfoShopOrderGoods {

    private String name;
    private String des;
    private String image;
    private String num;
    private String price;

    public String getName() {
        return Tools.getText(name);
    }

    public String getDes() {
        return Tools.getText(des);
    }

    public String getImage() {
        return Tools.getImageUrl(image);
    }

    public String getNum() {
        // num "3" gives "x3"; an empty, null or "null" value falls back to "x1".
        if (!TextUtils.isEmpty(num)
                && !"null".equals(num)) {
            return "x" + num;
        }
        return "x1";
    }

    public String getPrice() {
        // price "12.5" gives "￥12.5元", and an empty or null price gives "".
        return TextUtils.isEmpty(price) ? "" : "￥" + price + "元";
    }
}
