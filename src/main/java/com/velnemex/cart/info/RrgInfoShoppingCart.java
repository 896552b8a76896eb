/*
 * Cart row with every value, price and credit included, held as text.
 */
package com.velnemex.cart.info;

/**
 * 购物车商品
 */
public class RrgInfoShoppingCart {

    private String cart_id;
    private String good_id;
    private String good_name;
    private String sku_id;
    private String spec;
    private String tbimage;
    private String price;
    private String credit;
    private String quantity;

    public String getCart_id() {
        return cart_id;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getSpec() {
        return spec;
    }

    public String getTbimage() {
        return tbimage;
    }

    public String getPrice() {
        return price;
    }

    public String getCredit() {
        return credit;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The only setter, so a changed count can be stored on the row in place; cart_id, sku_id and
     * quantity share their names with RrgInfoCardEdit, whose setters take these values.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
