/*
 * Read-only goods entry with an id, a name and a picture.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供应链: 首页
 */
public class MyinfoSupply0Goods {

    private int id;
    private String gname;
    private String pic;

    public int getId() {
        return id;
    }

    /**
     * Passes pic through Tools.getText rather than Tools.getImageUrl.
     */
    public String getImage() {
        return Tools.getText(pic);
    }

    public String getName() {
        return Tools.getText(gname);
    }

}
