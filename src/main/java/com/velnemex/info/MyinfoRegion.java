/*
 * Carries one address region (id, parent id, name and type) with getters and setters, and
 * implements Parcelable so it can be written to a Parcel and rebuilt from one. writeToParcel and
 * CREATOR.createFromParcel must use the same order: id, parent id, name, type. That order differs
 * from the field declaration order, and changing only one side would shift values into the wrong
 * fields.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单: 收货地址
 */
public class MyinfoRegion implements Parcelable {

    private int region_id;
    private int region_type;
    private int region_parent_id;
    private String region_name;

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getRegion_parent_id() {
        return region_parent_id;
    }

    public void setRegion_parent_id(int region_parent_id) {
        this.region_parent_id = region_parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public int getRegion_type() {
        return region_type;
    }

    public void setRegion_type(int region_type) {
        this.region_type = region_type;
    }

    public static final Creator<MyinfoRegion> CREATOR = new Creator<MyinfoRegion>() {
        @Override
        public MyinfoRegion createFromParcel(Parcel source) {
            MyinfoRegion bean = new MyinfoRegion();
            // Reads must mirror writeToParcel: three ints and one string, with the string in third
            // place.
            bean.region_id = source.readInt();
            bean.region_parent_id = source.readInt();
            bean.region_name = source.readString();
            bean.region_type = source.readInt();
            return bean;
        }

        @Override
        public MyinfoRegion[] newArray(int size) {
            return new MyinfoRegion[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, meaning no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(region_id);
        dest.writeInt(region_parent_id);
        dest.writeString(region_name);
        dest.writeInt(region_type);
    }
}
