/*
 * Holds a register type's id and name and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One kind of business a merchant can register as.
 */
public class InfoBusinessRegisterType implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id then name must match the constructor's reads; reordering one side swaps the
        // two strings when the object is rebuilt.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected InfoBusinessRegisterType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<InfoBusinessRegisterType> CREATOR = new Parcelable.Creator<InfoBusinessRegisterType>() {
        @Override
        public InfoBusinessRegisterType createFromParcel(Parcel source) {
            return new InfoBusinessRegisterType(source);
        }

        @Override
        public InfoBusinessRegisterType[] newArray(int size) {
            return new InfoBusinessRegisterType[size];
        }
    };
}
