/*
 * Holds four share strings read only through getters. It is reached from a question through its
 * share field and may be absent there.
 */
package com.velnemex.goods.info;

/**
 * 常见问题的分享内容
 */
public class InfoMineServiceListProblemShare {

    private String title;
    private String desc;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
