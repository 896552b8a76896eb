/*
 * Holds the detail of one mall product: images, price and old price, sales count, freight,
 * commission, services, shop details, contact ids, follow states, spec groups and sku
 * combinations. Most getters tidy the raw value first: text goes through ToolsText.getText, and a
 * null list is replaced by a new empty list on each call. numChoice, buyHint and strCombine are
 * not product data. They hold the quantity and style choices that the caller sets and reads back.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

public class InfoMallGoodsInfo {

    private String share_url;
    private ArrayList<String> dbgd_images;
    private String dbgd_id;
    private String dbgd_seller_id;
    private String dbgd_name;
    private String dbgd_price;
    private String dbgd_old_price;
    private String sold_num;
    private String freight;
    private String brokerage_str;
    private String dbgd_profit;
    private ArrayList<InfoMallGoodsService> server;
    private String company_tbimages;
    private String company_name;
    private String province;
    private String city;
    private int store_is_follow;
    private String dbgd_content;
    private String company_qq;
    private String huanxin_supplier_id;
    private String supplier_phone;
    private int is_follow;
    private int goods_grounding;

    private String dbgd_tbimage;
    private ArrayList<MyinfoMallCommoditySort> spec_text;
    private ArrayList<MyinfoMallCommodityCombine> sku;
    private int dbgd_num;

    //购买预选的数量
    private int numChoice = 1;
    //购买的款式提示
    private String buyHint = "";
    //拼团需要用到的款式
    private String strCombine = "";

    public String getDbgd_profit() {
        // Returned raw, unlike brokerage_str, which goes through ToolsText.getMoney.
        return dbgd_profit;
    }

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getShare_url() {
        return ToolsText.getText(share_url);
    }

    public ArrayList<String> getDbgd_images() {
        return dbgd_images == null ? new ArrayList<String>() : dbgd_images;
    }

    public String getDbgd_name() {
        return ToolsText.getText(dbgd_name);
    }

    public String getDbgd_price() {
        // Returns the raw price unless it is empty or the literal text "null", in which case it
        // returns "0.00". No currency sign is added here.
        return !TextUtils.isEmpty(dbgd_price) && !"null".equals(dbgd_price) ? dbgd_price : "0.00";
    }

    public String getDbgd_old_price() {
        // Same fallback as getDbgd_price, but with the yuan sign in front, so an empty or "null"
        // value reads "￥0.00" and "12.5" reads "￥12.5".
        return !TextUtils.isEmpty(dbgd_old_price) && !"null".equals(dbgd_old_price) ? "￥" + dbgd_old_price : "￥0.00";
    }

    public String getSold_num() {
        // Puts the "sold" label directly before the count, with no empty-value fallback like the
        // price getters have.
        return "已售" + sold_num;
    }

    public String getFreight() {
        return ToolsText.getText(freight);
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCity() {
        return ToolsText.getText(city);
    }

    public String getBrokerage_str() {
        return ToolsText.getMoney(brokerage_str);
    }

    public ArrayList<InfoMallGoodsService> getServer() {
        return server == null ? new ArrayList<InfoMallGoodsService>() : server;
    }

    public String getDbgd_seller_id() {
        return dbgd_seller_id;
    }

    public String getCompany_tbimages() {
        return company_tbimages;
    }

    public String getCompany_name() {
        return ToolsText.getText(company_name);
    }

    public String getProvince() {
        return ToolsText.getText(province);
    }

    public boolean getStore_is_follow() {
        // The follow states are stored as ints and read as true only for 1.
        return 1 == store_is_follow;
    }

    public void setStore_is_follow(boolean follow) {
        // Writes 1 for followed and 0 otherwise, matching the test for 1 in getStore_is_follow.
        this.store_is_follow = follow ? 1 : 0;
    }

    public String getDbgd_content() {
        return ToolsText.getText(dbgd_content);
    }

    public String getCompany_qq() {
        return ToolsText.getText(company_qq);
    }

    public String getHuanxin_supplier_id() {

        return ToolsText.getText(huanxin_supplier_id);
    }

    public String getSupplier_phone() {
        return ToolsText.getText(supplier_phone);
    }

    public boolean getIs_follow() {

        return is_follow == 1;
    }

    public void setIsFollow(boolean follow) {
        // Writes 1 for followed and 0 otherwise, matching the test for 1 in getIs_follow.
        this.is_follow = follow ? 1 : 0;
    }

    public int getGoods_grounding() {
        // Passes the int code through; what its values mean is left to the callers.
        return goods_grounding;
    }

    public void setGoods_grounding(int goods_grounding) {
        this.goods_grounding = goods_grounding;
    }

    public String getDbgd_tbimage() {
        return ToolsText.getText(dbgd_tbimage);
    }

    public ArrayList<MyinfoMallCommoditySort> getSpec_text() {
        // Like the other list getters here, a null list yields a new empty list that is not
        // stored, so anything added to it is not kept.
        return spec_text == null ? new ArrayList<MyinfoMallCommoditySort>() : spec_text;
    }

    public ArrayList<MyinfoMallCommodityCombine> getSku() {
        return sku == null ? new ArrayList<MyinfoMallCommodityCombine>() : sku;
    }

    public int getDbgd_num() {
        return dbgd_num;
    }

    public int getNumChoice() {
        // Starts at 1, so a purchase defaults to one item until the caller changes it.
        return numChoice;
    }

    public void setNumChoice(int numChoice) {
        // No check is made against getDbgd_num here; callers must keep the quantity in range.
        this.numChoice = numChoice;
    }

    public String getBuyHint() {
        // buyHint starts as an empty string and still passes through ToolsText.getText, so values
        // set later get the same treatment as server text.
        return ToolsText.getText(buyHint);
    }

    public void setBuyHint(String buyHint) {
        this.buyHint = buyHint;
    }

    public String getStrCombine() {
        // strCombine follows the same pattern as buyHint: it starts empty and passes through
        // ToolsText.getText.
        return ToolsText.getText(strCombine);
    }

    public void setStrCombine(String strCombine) {
        this.strCombine = strCombine;
    }
}
