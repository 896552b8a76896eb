/*
 * Pairs a bg value, returned through Tools.getText, with a list of MyinfoMallItem entries returned
 * as stored.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallItem1 {
    private String bg;
    private ArrayList<MyinfoMallItem> btns;

    public String getBg() {
        return Tools.getText(bg);
    }

    public ArrayList<MyinfoMallItem> getBtns() {
        return btns;
    }

}
