/*
 * Pairs an image address with a check flag that callers can change through setCheck, the class's
 * only setter.
 */
package com.velnemex.info.coupon;

/**
 * One picture to share; check marks the chosen one.
 */
public class InfoImage {

    private String imageUrl;
    private boolean check;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
