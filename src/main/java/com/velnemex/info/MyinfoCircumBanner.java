/*
 * Carries a link string and a url string, with getters only.
 */
package com.velnemex.info;

public class MyinfoCircumBanner {
    private String link;
    private String url;

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }
}
