/*
 * Carries a question's title and page address plus a nested share object. Nothing here assigns any
 * field, so all three start null.
 */
package com.velnemex.goods.info;

/**
 * 常见问题：标题、网页地址、分享内容
 */
public class InfoMineServiceListProblem {

    private String title;
    private String url;
    private InfoMineServiceListProblemShare share;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public InfoMineServiceListProblemShare getShare() {
        return share;
    }
}
