package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR service: the fields read from a bank card (callers fill it from JSON). */
public class BankCardResult {
    private String bankCardNumber;
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
