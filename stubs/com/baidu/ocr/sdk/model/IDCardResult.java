package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR service: the fields read from an ID card. */
public class IDCardResult {
    private String idCardSide;
    private Word idNumber, name, signDate, expiryDate;

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
