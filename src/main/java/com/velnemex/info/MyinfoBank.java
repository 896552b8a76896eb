/*
 * Holds a bank's int id and name and makes it Parcelable. writeToParcel and CREATOR must write and
 * read the fields in the same order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank the user can pick; handed to the bank picker (MineBankSelectDialog) in a list extra.
 */
public class MyinfoBank implements Parcelable {

    private int id;
    private String name;

    public int getId() {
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
        // id goes first as an int and name second. createFromParcel reads them back in this order,
        // so changing only one side corrupts both values.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<MyinfoBank> CREATOR = new Creator<MyinfoBank>() {
        @Override
        public MyinfoBank createFromParcel(Parcel source) {
            // Uses the no-argument constructor and sets the private fields directly, which the
            // nested class is allowed to do.
            MyinfoBank bank = new MyinfoBank();
            bank.id = source.readInt();
            bank.name = source.readString();
            return bank;
        }

        @Override
        public MyinfoBank[] newArray(int size) {
            return new MyinfoBank[size];
        }
    };
}
