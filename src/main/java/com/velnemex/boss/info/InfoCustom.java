/*
 * Describes one custom content block read from the server: a type, a title, a url, text content
 * and a list of images, each with an id and a url. Every field is read-only and is null when
 * absent, so images can be null rather than empty.
 */
package com.velnemex.boss.info;

import java.util.List;

/**
 * What BossCustomActivity reads from /index.php/rrg/card/customize_info.
 */
public class InfoCustom {

    private String type;
    private String title;
    private String url;
    private String content;
    private List<ImagesBean> images;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class ImagesBean {

        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
