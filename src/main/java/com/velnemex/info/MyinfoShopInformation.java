/*
 * Holds a shop's profile: name, contact, address, logo and images, plus nested category, area and
 * location objects. The string getters pass values through Tools.getText. The nested objects and
 * the image array are returned as stored, so they are null when never set.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 老板管理: 店资料
 */
public class MyinfoShopInformation {

    private String name;
    private Category category;
    private Area area;
    private String phone;
    private String linkman;
    private String address;
    private Location location;
    private String logo;
    private JsonArray images;

    public String getName() {
        return Tools.getText(name);
    }

    public Category getCategory() {
        return category;
    }

    public Area getArea() {
        return area;
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public String getLinkman() {
        return Tools.getText(linkman);
    }

    public String getAddress() {
        return Tools.getText(address);
    }

    public Location getLocation() {
        return location;
    }

    public String getLogo() {
        return Tools.getText(logo);
    }

    public JsonArray getImages() {
        return images;
    }

    /**
     * Private, so only code inside this class can name this type or call getLon and getLat on it.
     */
    private class Location {

        private String lon;
        private String lat;

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * MyinfoShopInformation; its getters return raw strings without Tools.getText.
     */
    public class Category {

        private String h;
        private String mi;
        private String l;

        public String getH() {
            return h;
        }

        public String getMi() {
            return mi;
        }

        public String getL() {
            return l;
        }
    }

    /**
     * Also an inner class; province, city and prefecture come back raw, unlike the outer class's
     * string getters.
     */
    public class Area {

        private String province;
        private String city;
        private String prefecture;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getPrefecture() {
            return prefecture;
        }
    }

}
