/*
 * Describes one specification group: its id, its name and its list of selectable values. It
 * passes, together with those values, between components as a Parcelable. Each value is a
 * MyinfoMallCommodityOption, parcelled through its own CREATOR.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyinfoMallCommoditySort implements Parcelable {
    private String spec_id;
    private String spec_name;
    private ArrayList<MyinfoMallCommodityOption> values;

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public ArrayList<MyinfoMallCommodityOption> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec_id);
        dest.writeString(this.spec_name);
        // writeTypedList writes the count and then each element's own writeToParcel output. The
        // list must therefore be read back with createTypedArrayList and
        // MyinfoMallCommodityOption.CREATOR, as the Parcel constructor does.
        dest.writeTypedList(this.values);
    }

    public MyinfoMallCommoditySort() {
    }

    protected MyinfoMallCommoditySort(Parcel in) {
        this.spec_id = in.readString();
        this.spec_name = in.readString();
        // A null list written by writeToParcel reads back as null here.
        this.values = in.createTypedArrayList(MyinfoMallCommodityOption.CREATOR);
    }

    public static final Creator<MyinfoMallCommoditySort> CREATOR
            = new Creator<MyinfoMallCommoditySort>() {
        @Override
        public MyinfoMallCommoditySort createFromParcel(Parcel source) {
            return new MyinfoMallCommoditySort(source);
        }

        @Override
        public MyinfoMallCommoditySort[] newArray(int size) {
            return new MyinfoMallCommoditySort[size];
        }
    };
}
