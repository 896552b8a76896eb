/*
 * Holds a permit photo (an image id and url) and khxkz_no. Both top-level fields have only getters
 * and are null when the data lacks them, so check khxkz_photo before reading its url.
 */
package com.velnemex.boss.info;

/**
 * What AddOpeningPermitActivity reads from /index.php/rrg/channelItem/user_item_data.
 */
public class InfoPermit {

    private KhxkzPhotoBean khxkz_photo;
    private String khxkz_no;

    public KhxkzPhotoBean getKhxkz_photo() {
        return khxkz_photo;
    }

    public String getKhxkz_no() {
        return khxkz_no;
    }

    public static class KhxkzPhotoBean {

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
