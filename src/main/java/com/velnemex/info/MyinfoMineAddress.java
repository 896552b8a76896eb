/*
 * Holds one delivery address that can be built with setters and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor move the nine fields in one fixed
 * order, and CREATOR is the entry point Android uses to rebuild instances. Region ids stay ints,
 * while text getters route through Tools.getText.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

/**
 * 地址管理
 */

@SuppressWarnings("unused")
public class MyinfoMineAddress implements Parcelable {

    private String usad_id;
    private int usad_default; //是否是默认地址 2：否 1：是
    private int usad_province_id;
    private int usad_city_id;
    private int usad_prefecture_id;
    private String usad_username;
    private String usad_phone;
    private String usad_address;
    private String usad_word;

    public void setUsad_default(int usad_default) {
        this.usad_default = usad_default;
    }

    public void setUsad_id(String usad_id) {
        this.usad_id = usad_id;
    }

    public void setUsad_province_id(int usad_province_id) {
        this.usad_province_id = usad_province_id;
    }

    public void setUsad_city_id(int usad_city_id) {
        this.usad_city_id = usad_city_id;
    }

    public void setUsad_prefecture_id(int usad_prefecture_id) {
        this.usad_prefecture_id = usad_prefecture_id;
    }

    public void setUsad_username(String usad_username) {
        this.usad_username = usad_username;
    }

    public void setUsad_phone(String usad_phone) {
        this.usad_phone = usad_phone;
    }

    public void setUsad_address(String usad_address) {
        this.usad_address = usad_address;
    }

    public void setUsad_word(String usad_word) {
        this.usad_word = usad_word;
    }

    /**
     * Leaves ints at 0 and strings null until the setters run; it exists beside the protected
     * Parcel constructor so addresses can be built in code.
     */
    public MyinfoMineAddress() {
    }

    public String getUsad_id() {
        return usad_id;
    }

    /**
     * Collapses the stored code to a boolean: only 1 is true, so 2, an unset 0 or any other value
     * reads as not default.
     */
    public boolean getUsad_default() {
        return (1 == usad_default);
    }

    public int getUsad_province_id() {
        return usad_province_id;
    }

    public int getUsad_city_id() {
        return usad_city_id;
    }

    public int getUsad_prefecture_id() {
        return usad_prefecture_id;
    }

    public String getUsad_username() {
        return Tools.getText(usad_username);
    }

    public String getUsad_phone() {
        return Tools.getText(usad_phone);
    }

    public String getUsad_address() {
        return Tools.getText(usad_address);
    }

    public String getUsad_word() {
        return Tools.getText(usad_word);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, because a
        // Parcel carries no field names; changing the order on one side only shifts every later
        // value.
        dest.writeString(this.usad_id);
        dest.writeInt(this.usad_default);
        dest.writeInt(this.usad_province_id);
        dest.writeInt(this.usad_city_id);
        dest.writeInt(this.usad_prefecture_id);
        dest.writeString(this.usad_username);
        dest.writeString(this.usad_phone);
        dest.writeString(this.usad_address);
        dest.writeString(this.usad_word);
    }

    /**
     * Reads the fields back in the sequence writeToParcel wrote them: one string, four ints, then
     * four strings.
     */
    protected MyinfoMineAddress(Parcel in) {
        this.usad_id = in.readString();
        this.usad_default = in.readInt();
        this.usad_province_id = in.readInt();
        this.usad_city_id = in.readInt();
        this.usad_prefecture_id = in.readInt();
        this.usad_username = in.readString();
        this.usad_phone = in.readString();
        this.usad_address = in.readString();
        this.usad_word = in.readString();
    }

    /**
     * Android looks this static field up by name when unmarshalling, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Parcelable.Creator<MyinfoMineAddress> CREATOR = new Parcelable.Creator<MyinfoMineAddress>() {
        @Override
        public MyinfoMineAddress createFromParcel(Parcel source) {
            return new MyinfoMineAddress(source);
        }

        @Override
        public MyinfoMineAddress[] newArray(int size) {
            return new MyinfoMineAddress[size];
        }
    };
}
