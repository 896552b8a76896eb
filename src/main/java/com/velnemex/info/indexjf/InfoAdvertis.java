/*
 * Holds the advert's status, image address, link type and link address, all as text, so status is
 * matched as the string "1".
 */
package com.velnemex.info.indexjf;

/**
 * The start-up advert of the mall index (key "ad"); AdvertisingActivity shows it when status is "1".
 */
public class InfoAdvertis {

    private String status;
    private String img_url;
    private String link_type;
    private String link_url;

    public String getStatus() {
        return status;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }
}
