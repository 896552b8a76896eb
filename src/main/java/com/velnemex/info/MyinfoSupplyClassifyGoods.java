/*
 * Has the same getter shape as MyinfoSupplyClassifyAllGoods, except that the name comes from a
 * field called name instead of gname, so a mapper keyed on field names needs a name key.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供应链: 分类
 */
public class MyinfoSupplyClassifyGoods {

    private int id;
    private int sid;
    private String name;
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

    public String getName() {
        return Tools.getText(name);
    }

    public String getUrl() {
        return Tools.getText(url);
    }
}
