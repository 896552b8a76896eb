/*
 * A missing banner list reads as a fresh empty list that is not stored, so additions to it are
 * lost.
 */
package com.velnemex.info;

import java.util.ArrayList;

public class MyinfoIndex {

    private ArrayList<MyinfoIndexBanner> banner_img;

    public ArrayList<MyinfoIndexBanner> getBanner_img() {
        return (null == banner_img) ? new ArrayList<>() : banner_img;
    }

}
