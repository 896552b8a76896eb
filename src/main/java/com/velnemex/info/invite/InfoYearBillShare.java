/*
 * Carries a single reward string, stored and returned unchanged through one getter and setter.
 */
package com.velnemex.info.invite;

/**
 * 年度账单，返回实体类
 */

public class InfoYearBillShare {

    private String reward;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
