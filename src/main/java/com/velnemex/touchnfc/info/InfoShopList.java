/*
 * Holds one shop entry: the names of the shop and its two category levels, plus province, city and
 * county. Every field except check is read-only here.
 */
package com.velnemex.touchnfc.info;

/**
 * 门店列表
 */
public class InfoShopList {

    public static class ListBean {

        private String shop_name;
        private String mcc_name;
        private String submcc_name;
        private String province_name;
        private String city_name;
        private String county_name;
        /**
         * Selection flag; it is the only field with a setter and starts false.
         */
        private boolean check;

        public String getShop_name() {
            return shop_name;
        }

        public String getMcc_name() {
            return mcc_name;
        }

        public String getSubmcc_name() {
            return submcc_name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
