/*
 * Mutable holder for the user query's fields. All are strings and stay null until set, including
 * the flags, which are never parsed here.
 */
package com.galsara.sdk.bean;

/**
 * The SDK's stored user, filled from the user query.
 */
public class User {
    private String mobileNo;
    private String realName;
    /**
     * A raw string, to be compared with UserAuthState.getState() rather than with the enum
     * constant itself.
     */
    private String authenFlag;
    private String cashCardFlag;
    private String customerId;
    private String heightAuth;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAuthenFlag() {
        return authenFlag;
    }

    public void setAuthenFlag(String authenFlag) {
        this.authenFlag = authenFlag;
    }

    public String getCashCardFlag() {
        return cashCardFlag;
    }

    public void setCashCardFlag(String cashCardFlag) {
        this.cashCardFlag = cashCardFlag;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getHeightAuth() {
        return heightAuth;
    }

    public void setHeightAuth(String heightAuth) {
        this.heightAuth = heightAuth;
    }
}
