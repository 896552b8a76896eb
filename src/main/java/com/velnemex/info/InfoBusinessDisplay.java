/*
 * Holds one show_list entry's bgimg and bgimg_url, fixed at construction since there are no
 * setters. The getters return them unchanged.
 */
package com.velnemex.info;

/**
 * Description : show_list
 */

public class InfoBusinessDisplay {

    private String bgimg;
    private String bgimg_url;

    public String getBgimg() {
        return bgimg;
    }

    public String getBgimg_url() {
        return bgimg_url;
    }

    public InfoBusinessDisplay(String bgimg, String bgimg_url) {
        this.bgimg = bgimg;
        this.bgimg_url = bgimg_url;
    }

}
