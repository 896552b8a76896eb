/*
 * Immutable triple fixed at construction: the product number in payValue, the merchant number in
 * typeValue, and a tag. There are no setters, so a PayType can be shared freely.
 */
package com.galsara.sdk.bean;

/**
 * A trade type: the product number, the merchant number and its tag.
 */
public class PayType {
    private final String payValue;
    private final String typeValue;
    private final String tag;

    public PayType(String payValue, String typeValue, String tag) {
        this.payValue = payValue;
        this.typeValue = typeValue;
        this.tag = tag;
    }

    public String getPayValue() {
        return payValue;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getTag() {
        return tag;
    }
}
