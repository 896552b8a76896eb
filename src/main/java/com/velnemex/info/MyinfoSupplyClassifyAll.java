package com.velnemex.info;

import com.google.gson.r;

/**
 * Banner is a single string here, not a list; list stays a raw Gson r.
 */
public class MyinfoSupplyClassifyAll {

    private String banner;
    private r list;

    public String getBanner() {
        return banner;
    }

    public r getList() {
        return list;
    }
}
