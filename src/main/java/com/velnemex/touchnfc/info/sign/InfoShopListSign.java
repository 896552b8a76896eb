/*
 * Holds one signed shop's code, name, two category names, and province, city and district. Every
 * field except check is read-only here.
 */
package com.velnemex.touchnfc.info.sign;

/**
 * 签约的门店(一项); check 是列表里的选中状态
 */
public class InfoShopListSign {

    private String shopCode;
    private String shopName;
    private String pMccName;
    private String subMccName;
    private String province;
    private String city;
    private String district;
    /**
     * The only field with a setter; it starts false until a list marks the shop as chosen.
     */
    private boolean check;

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getpMccName() {
        return pMccName;
    }

    public String getSubMccName() {
        return subMccName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
