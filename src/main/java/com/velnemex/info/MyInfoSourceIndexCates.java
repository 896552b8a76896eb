/*
 * Holds cid, ctype and url strings, each declared before its getter. Unlike CategoriesBean, it has
 * no title.
 */
package com.velnemex.info;

/**
 * One category of the supply home.
 */
public class MyInfoSourceIndexCates {
    private String cid;

    public String getCid() {
        return cid;
    }
    private String ctype;

    public String getCtype() {
        return ctype;
    }
    private String url;

    public String getUrl() {
        return url;
    }

}
