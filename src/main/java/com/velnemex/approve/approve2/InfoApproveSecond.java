/*
 * Holds what the second approval step (the settlement bank card) has filled in, as one
 * Serializable bean that ToolsSaveCache and onSaveInstanceState can store whole. Every field is a
 * plain getter and setter pair except the scanned card. The card is flattened into four strings on
 * set and rebuilt into an InfoApproveOcrBack on get, so the bean itself holds only serializable
 * values.
 */
package com.velnemex.approve.approve2;

import java.io.Serializable;

/**
 * 实名认证第二步(结算银行卡)填写的资料, 缓存和 onSaveInstanceState 都存它
 */
public class InfoApproveSecond implements Serializable {

    /** the scanned card (InfoApproveOcrBack is Parcelable only, so its fields are kept) */
    private String[] bankNumber;
    private String phone;
    private String bank_id;
    private String bank_name;
    private String bank_number;
    private String mech_fullname;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;

    /**
     * Builds a new InfoApproveOcrBack on every call from the array slots, in the order
     * setBankNumber writes them: 0 image id, 1 image url, 2 str0, 3 str1. Changing the returned
     * object does not change this bean, so call setBankNumber again to store an edit. Returns null
     * when no card was set.
     */
    public InfoApproveOcrBack getBankNumber() {
        if (null == bankNumber) {
            return null;
        }
        InfoApproveOcrBack info = new InfoApproveOcrBack();
        info.setImageId(bankNumber[0]);
        info.setImageUrl(bankNumber[1]);
        info.setStr0(bankNumber[2]);
        info.setStr1(bankNumber[3]);
        return info;
    }

    public void setBankNumber(InfoApproveOcrBack info) {
        // A null card clears the array instead of storing four nulls, which is how getBankNumber
        // tells "no card" apart from a card with empty fields.
        bankNumber = null == info ? null
                : new String[]{info.getImageId(), info.getImageUrl(), info.getStr0(), info.getStr1()};
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getMech_fullname() {
        return mech_fullname;
    }

    public void setMech_fullname(String mech_fullname) {
        this.mech_fullname = mech_fullname;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
