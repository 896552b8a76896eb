/*
 * Carries a region pick between Android components as a Parcelable. Setters fill each level as an
 * id and name pair, and getters read them back. writeToParcel and the Parcel constructor move all
 * seven fields, and their order must match exactly because a Parcel holds no field names.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked region, passed to and from the region screens under "wannooData": province, city
 * and area, each an id and a name; sum is how many levels the pick goes down (3: to the area).
 */
public class ExtraRegion implements Parcelable {

    private String provinceId, provinceName, cityId, cityName, areaId, areaName;
    /**
     * Starts at 3 and has no setter, so it changes only when it is read back from a Parcel.
     */
    private int sum = 3;

    public ExtraRegion() {
    }

    public void setProvince(String id, String name) {
        provinceId = id;
        provinceName = name;
    }

    public void setCity(String id, String name) {
        cityId = id;
        cityName = name;
    }

    public void setArea(String id, String name) {
        areaId = id;
        areaName = name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getSum() {
        return sum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (province, city, area, then sum) is the order the Parcel constructor
        // reads; a new field must go at the same position in both.
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeInt(sum);
    }

    /**
     * Strings that were null when written come back null, so getters may return null for levels
     * that were never set.
     */
    protected ExtraRegion(Parcel in) {
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        areaId = in.readString();
        areaName = in.readString();
        sum = in.readInt();
    }

    /**
     * Android finds this public static field by its name when rebuilding the object, so the name
     * must stay CREATOR.
     */
    public static final Creator<ExtraRegion> CREATOR = new Creator<ExtraRegion>() {
        @Override
        public ExtraRegion createFromParcel(Parcel source) {
            return new ExtraRegion(source);
        }

        @Override
        public ExtraRegion[] newArray(int size) {
            return new ExtraRegion[size];
        }
    };
}
