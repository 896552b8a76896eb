/*
 * Order cart item for display: price is a BigDecimal so sums stay exact, while quantity is text
 * and must be parsed before any arithmetic.
 */
package com.velnemex.cart.info;

import java.math.BigDecimal;

/**
 * 订单中的购物车商品
 */
public class InfoCart {

    private String good_name;
    private String spec;
    private String tbimage;
    private BigDecimal price;
    private String quantity;
    /**
     * The only field with a setter; it starts false.
     */
    private boolean select;

    public String getGood_name() {
        return good_name;
    }

    public String getSpec() {
        return spec;
    }

    public String getTbimage() {
        return tbimage;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
