/*
 * Pairs an int flag with a float income amount, with getters only.
 */
package com.velnemex.info;

public class MyinfoIndexIncomeList {

    private int flag;
    private float income;

    public int getFlag() {
        return flag;
    }

    public float getIncome() {
        return income;
    }

}
