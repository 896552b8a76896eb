/*
 * Serializable receipt of one transaction that activities pass to each other under the "salesSlip"
 * intent extra. finishWithSlip in the base activity writes it into the result intent, and
 * SuccessActivity reads it back to draw the slip. It holds only plain fields with getters and
 * setters, and it checks nothing. Every String field starts as null and stays null until its
 * setter is called, and toString prints it as null in that case.
 */
package com.ralrifen.pay;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 交易凭证
 */
public final class SalesSlipModel implements Serializable {
    /**
     * Fixed at 1, so serialized slips keep deserializing only while the field layout stays
     * compatible. Renaming or retyping a field breaks slips written by the other side of an intent
     * exchange.
     */
    private static final long serialVersionUID = 1L;
    private String terminalId;
    private String merchantNo;
    private String merchantName;
    private String issuingBank;
    private String acquiringBank;
    private String cardNo;
    /**
     * The field name is spelled this way in the getter, the setter and toString alike, so renaming
     * it means changing all three together.
     */
    private String transacttonType;
    private String expiry;
    private String bankcardAssociatton;
    private String batchNo;
    private String selectNo;
    private String dateTime;
    private String serialNo;
    private String authorizationNo;
    /**
     * The amount is kept as a String, so this class enforces no numeric format or currency scale.
     * Whoever sets it decides the representation.
     */
    private String amount;
    /**
     * This holds the array that setUserSign was given, not a copy, and getUserSign returns that
     * same array. Writing into the returned bytes therefore changes the slip's signature.
     */
    private byte[] userSign;
    private String transLog;

    /**
     * Renders every field, including the full cardNo. userSign is printed element by element
     * through Arrays.toString, for example [12, -3, 7], or as null when it is unset.
     */
    @Override
    public String toString() {
        return "SalesSlipModel{" +
                "terminalId='" + terminalId + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", issuingBank='" + issuingBank + '\'' +
                ", acquiringBank='" + acquiringBank + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", transacttonType='" + transacttonType + '\'' +
                ", expiry='" + expiry + '\'' +
                ", bankcardAssociatton='" + bankcardAssociatton + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", selectNo='" + selectNo + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", authorizationNo='" + authorizationNo + '\'' +
                ", amount='" + amount + '\'' +
                ", userSign=" + Arrays.toString(userSign) +
                ", transLog='" + transLog + '\'' +
                '}';
    }

    public String getTransLog() {
        return transLog;
    }

    public void setTransLog(String transLog) {
        this.transLog = transLog;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public void setIssuingBank(String issuingBank) {
        this.issuingBank = issuingBank;
    }

    public String getAcquiringBank() {
        return acquiringBank;
    }

    public void setAcquiringBank(String acquiringBank) {
        this.acquiringBank = acquiringBank;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTransacttonType() {
        return transacttonType;
    }

    public void setTransacttonType(String transacttonType) {
        this.transacttonType = transacttonType;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getBankcardAssociatton() {
        return bankcardAssociatton;
    }

    public void setBankcardAssociatton(String bankcardAssociatton) {
        this.bankcardAssociatton = bankcardAssociatton;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getSelectNo() {
        return selectNo;
    }

    public void setSelectNo(String selectNo) {
        this.selectNo = selectNo;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAuthorizationNo() {
        return authorizationNo;
    }

    public void setAuthorizationNo(String authorizationNo) {
        this.authorizationNo = authorizationNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public byte[] getUserSign() {
        return userSign;
    }

    /**
     * Stores the caller's array reference directly, so later changes the caller makes to it show
     * up in this slip and in any later serialization.
     */
    public void setUserSign(byte[] userSign) {
        this.userSign = userSign;
    }
}
