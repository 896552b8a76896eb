/*
 * Only latitude and longitude have setters, so the type and address fields stay at their defaults
 * unless the copy constructor takes them from another fix.
 */
package com.baidu.location;

/** Stand-in for the Baidu location service: one located position and its address (LocationClient fills it). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCriteriaException = 62;
    int locType;
    double latitude, longitude;
    String addrStr, province, city, district, street;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        addrStr = other.addrStr;
        province = other.province;
        city = other.city;
        district = other.district;
        street = other.street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
