/*
 * Holds one selectable value of a specification, an id and its text, and passes it between
 * components as a Parcelable. MyinfoMallCommoditySort carries lists of these.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

public class MyinfoMallCommodityOption implements Parcelable {
    private String spec_val_id;
    private String spec_val_text;

    public String getSpec_val_id() {
        return spec_val_id;
    }

    public String getSpec_val_text() {
        return spec_val_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, then the text. The Parcel constructor must read them in this same order.
        dest.writeString(this.spec_val_id);
        dest.writeString(this.spec_val_text);
    }

    public MyinfoMallCommodityOption() {
    }

    protected MyinfoMallCommodityOption(Parcel in) {
        this.spec_val_id = in.readString();
        this.spec_val_text = in.readString();
    }

    /**
     * Android rebuilds instances through this field. MyinfoMallCommoditySort also passes it to
     * createTypedArrayList to read its values list.
     */
    public static final Creator<MyinfoMallCommodityOption> CREATOR
            = new Creator<MyinfoMallCommodityOption>() {
        @Override
        public MyinfoMallCommodityOption createFromParcel(Parcel source) {
            return new MyinfoMallCommodityOption(source);
        }

        @Override
        public MyinfoMallCommodityOption[] newArray(int size) {
            return new MyinfoMallCommodityOption[size];
        }
    };
}
