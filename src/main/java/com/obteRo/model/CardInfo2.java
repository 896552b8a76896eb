package com.obteRo.model;

/**
 * Answer of the reader's 1A04 command: 4 bytes of value (the MAC) and the text after it (the MAC
 * random).
 */
public class CardInfo2 {
    private String money;
    private String cardNo;
    private String cardNoHex;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoHex(String cardNoHex) {
        this.cardNoHex = cardNoHex;
    }

    public String getMac() {
        return money;
    }

    public String getMacRandom() {
        return cardNo;
    }
}
