/*
 * Total as a raw string and a typed entry list; a null list reads as a new empty list that is not
 * stored.
 */
package com.velnemex.info;

import java.util.ArrayList;

public class MyinfoIndexIncomeDetail {

    private String total;
    private ArrayList<MyinfoIndexIncomeDetailList> list;

    public String getTotal() {
        return total;
    }

    public ArrayList<MyinfoIndexIncomeDetailList> getList() {
        return (null == list) ? new ArrayList<>() : list;
    }

}
