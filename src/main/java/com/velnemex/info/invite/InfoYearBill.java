/*
 * Holds a remark, a share link, a title and a page address as text; it has the same shape as
 * InfoInvite, with remark and url in place of desc and web_url.
 */
package com.velnemex.info.invite;

/**
 * What AnnualBillActivity reads from /index.php/rrg/yearbill/index.
 */
public class InfoYearBill {

    private String remark;
    private String share_url;
    private String title;
    private String url;

    public String getRemark() {
        return remark;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
