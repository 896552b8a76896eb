/*
 * Holds a shop's profile: industry, name, service time, business, address, phone and position.
 * Latitude and longitude arrive as strings, so they must be parsed before any numeric use, and
 * parsing fails on null or empty values. Every field is read-only.
 */
package com.velnemex.boss.info;

/**
 * What BusinessInformationActivity reads from /index.php/rrg/channelItem/user_item_data.
 */
public class InfoShopInformation {

    private String industry;
    private String latitude;
    private String longitude;
    private String name;
    private String service_time;
    private String business;
    private String address;
    private String phone;

    public String getIndustry() {
        return industry;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getService_time() {
        return service_time;
    }

    public String getBusiness() {
        return business;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
