/*
 * Holds four picture addresses as strings behind getters. There are no setters or constructor, so
 * the values come only from outside assignment and default to null.
 */
package com.velnemex.info;

/**
 * 通道申请资料(证件照片地址)
 */
public class ApplyInfo {

    private String idcard_front;
    private String idcard_back;
    private String hand_card;
    private String bank_card;

    public String getIdcard_front() {
        return idcard_front;
    }

    public String getIdcard_back() {
        return idcard_back;
    }

    public String getHand_card() {
        return hand_card;
    }

    public String getBank_card() {
        return bank_card;
    }
}
