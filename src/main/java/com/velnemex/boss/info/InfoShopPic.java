package com.velnemex.boss.info;

/**
 * What AddShopPictureActivity reads from /index.php/rrg/channelItem/user_item_data.
 */
public class InfoShopPic {

    private DoorPhotoBean door_photo;
    private InsidePhotoBean inside_photo;
    private EnterPhotoBean enter_photo;

    public DoorPhotoBean getDoor_photo() {
        return door_photo;
    }

    public InsidePhotoBean getInside_photo() {
        return inside_photo;
    }

    public EnterPhotoBean getEnter_photo() {
        return enter_photo;
    }

    public static class DoorPhotoBean {

        private String img_id;
        private String img_url;

        public String getImg_id() {
            return img_id;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class EnterPhotoBean {

        private String img_id;
        private String img_url;

        public String getImg_id() {
            return img_id;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class InsidePhotoBean {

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
