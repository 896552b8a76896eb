package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

/**
 * Merchant stats row; amounts go through formatPrice and time through formatDate.
 */
public class MyinfoHomeMerchant {

    private int user_id;
    private String name;
    private String phone;
    private int level;
    private long time;
    private String num;
    private String amount;
    private String profit;
    private String saleAmount;
    private String saleProfit;
    private String cashAmount;
    private String cashProfit;
    private String levelAmount;
    private String levelProfit;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        // Falls back to the phone when the checked name is empty.
        String tmp = ImageOptions.checkString(name);
        return TextUtils.isEmpty(tmp) ? ImageOptions.checkString(phone) : tmp;
    }

    public String getPhone() {
        return ImageOptions.checkString(phone);
    }

    public int getLevel() {
        return level;
    }

    public String getTime() {
        return ImageOptions.formatDate(time);
    }

    public String getAmount() {
        return ImageOptions.formatPrice(amount);
    }

    public String getProfit() {
        return ImageOptions.formatPrice(profit);
    }

    public String getNum() {
        // Both empty and the literal text "null" become "0位"; otherwise the raw text gets "位"
        // appended.
        if (TextUtils.isEmpty(num)) {
            return "0位";
        }
        if ("null".equals(num)) {
            return "0位";
        }
        return num+ "位";
    }

    public String getSaleAmount() {
        return ImageOptions.formatPrice(saleAmount);
    }

    public String getSaleProfit() {
        return ImageOptions.formatPrice(saleProfit);
    }

    public String getCashAmount() {
        return ImageOptions.formatPrice(cashAmount);
    }

    public String getCashProfit() {
        return ImageOptions.formatPrice(cashProfit);
    }

    public String getLevelAmount() {
        return ImageOptions.formatPrice(levelAmount);
    }

    public String getLevelProfit() {
        return ImageOptions.formatPrice(levelProfit);
    }
}
