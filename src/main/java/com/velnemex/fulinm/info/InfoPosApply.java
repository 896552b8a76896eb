/*
 * Read-only answer for a device application page: banner, user name and phone, button text, tips
 * and the list of payment ways. It has no setters and is filled only by reflective parsing;
 * unfilled fields stay null.
 */
package com.velnemex.fulinm.info;

/**
 * What FlmPosApplyActivity reads from /index.php/rrg/flm/applymach.
 */
public class InfoPosApply {

    private String banner;
    private String username;
    private String userphone;
    private String btnword;
    private String tips;
    /**
     * The fully qualified type names avoid an import; the list holds InfoPayway items, not
     * strings.
     */
    private java.util.ArrayList<com.velnemex.info.indexjf.InfoPayway> pay_way;

    public String getBanner() {
        return banner;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getBtnword() {
        return btnword;
    }

    public String getTips() {
        return tips;
    }

    public java.util.ArrayList<com.velnemex.info.indexjf.InfoPayway> getPay_way() {
        return pay_way;
    }
}
