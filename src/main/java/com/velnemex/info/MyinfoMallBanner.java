/*
 * Banner url and link returned raw, without the getText pass used by MyinfoIndexBanner.
 */
package com.velnemex.info;

public class MyinfoMallBanner {

    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

}
