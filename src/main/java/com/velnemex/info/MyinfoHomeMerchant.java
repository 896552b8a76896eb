/*
 * Merchant record that can be read through formatting getters and also filled one field at a time
 * through String setters. The setters store text as it comes and turn id, created and level into
 * numbers with ToolsText.getInt. The getters then apply formatPrice, formatDate or checkString, so
 * a value set through a setter is shaped only when it is read back.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.utils.ImageOptions;

public class MyinfoHomeMerchant {

    /**
     * Set by setId, not by a setter named after the field.
     */
    private int user_id;
    private String name;
    private String phone;
    private int level;
    /**
     * Holds the number parsed by setCreated. getTime passes it to formatDate.
     */
    private long time;
    /**
     * Kept as raw text so that getNum can test for empty and for the literal "null" before adding
     * the unit.
     */
    private String num;
    private String amount;
    private String profit;
    private String saleAmount;
    private String saleProfit;
    private String cashAmount;
    private String cashProfit;
    private String levelAmount;
    private String levelProfit;
    private String fandom;
    private String friend;
    private String image;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        // Falls back to the checked phone when the checked name is empty, so a merchant without a
        // name is shown by phone number.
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
        // Null or empty gives "0位", and so does the literal text "null" on the next check.
        // Otherwise the unit is appended, so "12" gives "12位".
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

    public String getFandom() {
        return ImageOptions.checkString(fandom);
    }

    public String getFriend() {
        return ImageOptions.checkString(friend);
    }

    public String getImage() {
        return ImageOptions.checkString(image);
    }

    // The merchant list (HomeMerchantManagementActivity) fills a row from its JSON text by text.

    public void setId(String id) {
        // Converts the text with ToolsText.getInt, passing 0 as the second argument, and stores
        // the int in user_id.
        user_id = ToolsText.getInt(id, 0);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCreated(String created) {
        // Parsed with the same getInt call and widened from int to long into time. Its value is
        // formatted only when getTime is called.
        time = ToolsText.getInt(created, 0);
    }

    public void setNumber(String number) {
        // Stored unparsed in num; getNum applies the empty and "null" rules when it is read.
        num = number;
    }

    public void setLevel(String level) {
        // Parsed like id, so getLevel returns an int.
        this.level = ToolsText.getInt(level, 0);
    }

    public void setFandom(String fandom) {
        this.fandom = fandom;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The amount and profit setters store raw text. The matching getters run it through
     * formatPrice when it is read.
     */
    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleProfit(String saleProfit) {
        this.saleProfit = saleProfit;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setCashProfit(String cashProfit) {
        this.cashProfit = cashProfit;
    }

    public void setLevelAmount(String levelAmount) {
        this.levelAmount = levelAmount;
    }

    public void setLevelProfit(String levelProfit) {
        this.levelProfit = levelProfit;
    }
}
