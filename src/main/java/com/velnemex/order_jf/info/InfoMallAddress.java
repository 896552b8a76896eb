/*
 * Wraps the address list reply. Each AddressListBean is one saved address, with names and ids for
 * province, city and area plus a default flag. The bean is Parcelable, so one address can travel
 * in an Intent or Bundle and be rebuilt on the other side. Its write and read steps must handle
 * the twelve fields in exactly the same order.
 */
package com.velnemex.order_jf.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * What MallShopPostModel reads from /index.php/rrg/address/index.
 */
public class InfoMallAddress {

    /**
     * Null until filled; there is no empty default, so check before iterating.
     */
    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public static class AddressListBean implements Parcelable {

        private String address_id;
        private String name;
        private String zip;
        private String mobile;
        private String address;
        private String province;
        private String city;
        private String area;
        /**
         * The province_id, city_id and area_id strings sit beside the display names province, city
         * and area; the two sets are stored independently and nothing here keeps them consistent.
         */
        private String province_id;
        private String city_id;
        private String area_id;
        /**
         * Kept as a raw string; this class does not interpret which value marks the default
         * address.
         */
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

        /**
         * Leaves every field null; it has to be declared because adding the Parcel constructor
         * removes Java's implicit no-argument one.
         */
        public AddressListBean() {
        }

        /**
         * Reads in the same order writeToParcel writes. A field added at a different position on
         * one side shifts every later value into the wrong field.
         */
        protected AddressListBean(Parcel in) {
            address_id = in.readString();
            name = in.readString();
            zip = in.readString();
            mobile = in.readString();
            address = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            province_id = in.readString();
            city_id = in.readString();
            area_id = in.readString();
            is_default_address = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address_id);
            dest.writeString(name);
            dest.writeString(zip);
            dest.writeString(mobile);
            dest.writeString(address);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(province_id);
            dest.writeString(city_id);
            dest.writeString(area_id);
            dest.writeString(is_default_address);
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written, with no file descriptors.
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR to rebuild beans, for example for
         * getParcelableExtra, so it must stay public, static and final.
         */
        public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
            @Override
            public AddressListBean createFromParcel(Parcel in) {
                return new AddressListBean(in);
            }

            @Override
            public AddressListBean[] newArray(int size) {
                // Only allocates; every slot stays null until filled.
                return new AddressListBean[size];
            }
        };
    }
}
