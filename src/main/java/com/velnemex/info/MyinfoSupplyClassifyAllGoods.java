/*
 * Read-only goods entry for a category list. Pic goes through Tools.getImageUrl, gname and url go
 * through Tools.getText, and the ids come back raw.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供应链: 分类列表
 */
public class MyinfoSupplyClassifyAllGoods {

    private int id;
    private int sid;
    private String gname;
    private String pic;
    private String url;

    public int getId() {
        return id;
    }

    public int getSid() {
        return sid;
    }

    public String getPic() {
        return Tools.getImageUrl(pic);
    }

    public String getGname() {
        return Tools.getText(gname);
    }

    public String getUrl() {
        return Tools.getText(url);
    }
}
