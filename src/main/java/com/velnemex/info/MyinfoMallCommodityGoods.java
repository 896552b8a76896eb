/*
 * Holds the full detail of one goods item: listing status, ids, prices, stock, counters,
 * description, origin and images. The spec, sku and service sections stay raw JsonArrays for
 * callers to parse. Several getters turn fields into display text: sold and view counts get a
 * fixed label, text goes through Tools.getText, brokerage goes through Tools.moneyNoSymbol, and
 * the follow flag becomes a boolean.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

import java.util.List;

public class MyinfoMallCommodityGoods {
    private int goods_grounding;// 是否上架，1 已上架，0 已下架
    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_tbimage;// 代表图
    private String dbgd_seller_id;// supplier_id
    private String dbgd_old_price;
    private String dbgd_price;
    private int dbgd_num;
    private String sold_num;// 销量
    private String view_num;// 浏览量
    private int collect_num;// 收藏数量
    private String dbgd_content;// 商品介绍
    private String company_qq;
    private String province;// 发货地

    private List<String> dbgd_images;
    private JsonArray spec_text;// [{"img":"...","val":"1.5g"},{"img":"","val":"白色"}]
    private JsonArray sku;// [{"sku_id":13,"price":1,"key_val":"12,9"},{"sku_id":14,"price":2,"key_val":"12,10"},{"sku_id":15,"price":3,"key_val":"13,9"},{"sku_id":16,"price":4,"key_val":"13,10"}]
    private int is_follow;// 是否关注（0：否，1：是）
    private JsonArray server;// [{"title":"假一赔十","remark":"xsds","id":0},{"title":"正品保障","remark":"fds","id":2}]
    private String brokerage_str;// 52.0~255.0 or 120.0
    private String share_url;

    public int getGoods_grounding() {
        return goods_grounding;
    }

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getDbgd_seller_id() {
        return dbgd_seller_id;
    }

    public String getDbgd_old_price() {
        return dbgd_old_price;
    }

    public String getDbgd_price() {
        // Falls back to 0.01 when the price is null, empty or the literal text null. For example,
        // a stored 19.9 returns 19.9, while null or "null" returns 0.01. The empty-string
        // concatenation yields the same characters as the field.
        String price = "0.01";

        if (!TextUtils.isEmpty(dbgd_price) && !"null".equals(dbgd_price)) {
            price = "" + this.dbgd_price;
        }
        return price;
    }

    public int getDbgd_num() {
        return dbgd_num;
    }

    public String getSold_num() {
        // The label is always prepended, so the result is never empty even when sold_num is
        // missing.
        return "销量：" + sold_num;
    }

    public String getView_num() {
        return "浏览：" + view_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public String getDbgd_content() {
        return Tools.getText(dbgd_content);
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }

    public String getProvince() {
        return Tools.getText(province);
    }

    public List<String> getDbgd_images() {
        return dbgd_images;
    }

    public JsonArray getSpec_text() {
        return spec_text;
    }

    public JsonArray getSku() {
        return sku;
    }

    public boolean getIs_follow() {
        // Only the value 1 counts as followed; 0 or any other number gives false.
        return is_follow == 1;
    }

    public JsonArray getServer() {
        return server;
    }

    public String getShare_url() {
        return Tools.getText(share_url);
    }

    public String getBrokerage_str() {
        return Tools.moneyNoSymbol(brokerage_str);
    }
}
