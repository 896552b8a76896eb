/*
 * Holds a description, a share link, a title and a web page address, all as text and read through
 * getters.
 */
package com.velnemex.info.invite;

/**
 * What InviteActivity reads from /index.php/rrg/invite/index.
 */
public class InfoInvite {

    private String desc;
    private String share_url;
    private String title;
    private String web_url;

    public String getDesc() {
        return desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getWeb_url() {
        return web_url;
    }
}
