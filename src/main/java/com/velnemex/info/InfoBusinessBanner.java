/*
 * Holds a banner's bgimg and bgimg_url strings. They are set by the two-argument constructor or
 * the setters, and the getters return them unchanged, null included.
 */
package com.velnemex.info;

/**
 * Description : banner_list
 */

public class InfoBusinessBanner {

    private String bgimg;
    private String bgimg_url;

    public String getBgimg() {
        return bgimg;
    }

    public String getBgimg_url() {
        return bgimg_url;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setBgimg_url(String bgimg_url) {
        this.bgimg_url = bgimg_url;
    }

    public InfoBusinessBanner(String bgimg, String bgimg_url) {
        this.bgimg = bgimg;
        this.bgimg_url = bgimg_url;
    }

}
