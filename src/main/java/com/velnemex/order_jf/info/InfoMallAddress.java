package com.velnemex.order_jf.info;

import java.util.List;

public class InfoMallAddress {

    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public static class AddressListBean {

        private String address_id;
        private String name;
        private String zip;
        private String mobile;
        private String address;
        private String province;
        private String city;
        private String area;
        private String province_id;
        private String city_id;
        private String area_id;
        private String is_default_address;

        public String getAddress_id() {
            return address_id;
        }

        public String getName() {
            return name;
        }

        public String getZip() {
            return zip;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getIs_default_address() {
            return is_default_address;
        }
    }
}
