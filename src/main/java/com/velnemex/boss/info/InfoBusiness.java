/*
 * Holds licence data read from the server: a nested photo with an image id and url, xydmz, the
 * start and end of the term as strings, corporation, company name and category. Every field has
 * only a getter, and a field absent from the data stays null, so check license_photo before
 * reading its url.
 */
package com.velnemex.boss.info;

/**
 * What BusinessLicenseActivity reads from /index.php/rrg/channelItem/user_item_data.
 */
public class InfoBusiness {

    private LicensePhotoBean license_photo;
    private String xydmz;
    private String license_start;
    private String license_end;
    private String corporation;
    private String company_name;
    private String category;

    public LicensePhotoBean getLicense_photo() {
        return license_photo;
    }

    public String getXydmz() {
        return xydmz;
    }

    public String getLicense_start() {
        return license_start;
    }

    public String getLicense_end() {
        return license_end;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Has the same id-plus-url shape as InfoPermit's photo type but is a separate class, so code
     * written for one does not take the other.
     */
    public static class LicensePhotoBean {

        private String img_id;
        private String img_url;

        public String getImg_id() {
            return img_id;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
