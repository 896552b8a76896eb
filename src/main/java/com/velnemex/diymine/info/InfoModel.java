/*
 * Describes one entry by an order type, an int icon value and a display name; the constructor
 * requires all three, and the setters allow each to be replaced later.
 */
package com.velnemex.diymine.info;

public class InfoModel {
    private String orderType;
    private int imgIcon;
    private String textName;
    public InfoModel(String orderType, int imgIcon, String textName) {
        this.orderType = orderType;
        this.imgIcon = imgIcon;
        this.textName = textName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }
}
