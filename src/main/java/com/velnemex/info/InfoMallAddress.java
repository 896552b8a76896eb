/*
 * Holds one shipping address and implements Parcelable, so it can be written into and rebuilt from
 * an Android Parcel. The default flag is kept as the int codes from the field notes, 1 for default
 * and 2 for not, but callers see it as a boolean. Text getters pass the stored values through
 * Tools.getText. writeToParcel and the Parcel constructor copy the raw fields in one fixed order,
 * which both must share.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class InfoMallAddress implements Parcelable {

    /**
     * usad_id : 地址ID
     * usad_default : 1:是,2:否
     * usad_province_id : 省份ID
     * usad_city_id : 城市ID
     * usad_prefecture_id: 地区ID
     * usad_username: 用户姓名
     * usad_phone: 收货人电话
     * usad_address: 收货地址
     * usad_word: 收货人留言
     */

    private String usad_id;
    private int usad_default;
    private int usad_province_id;
    private int usad_city_id;
    private int usad_prefecture_id;
    private String usad_username;
    private String usad_phone;
    private String usad_address;
    private String usad_word;

    public void setUsad_default(boolean isDefault) {
        // Encodes true as 1 and false as 2, matching the field note.
        usad_default = isDefault ? 1 : 2;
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

    public String getUsad_id() {
        return usad_id;
    }

    public boolean getUsad_default() {
        // Only 1 counts as default, so 2, and the initial 0 of an object whose flag was never set,
        // both give false.
        return usad_default == 1;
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
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, the default code, the three region ids and the four text fields in this
        // order. A Parcel carries no field names, so the constructor below must read the same
        // types in exactly this order. Adding a field means adding it to both methods at the same
        // position.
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
     * Lets callers create an empty address and fill it through the setters, alongside the Parcel
     * constructor.
     */
    public InfoMallAddress() {
    }

    protected InfoMallAddress(Parcel in) {
        // Reads back in the order writeToParcel used: one string, four ints, then four strings.
        // Any mismatch shifts every value that follows.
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
     * The static CREATOR that Parcelable needs: createFromParcel rebuilds an instance through the
     * Parcel constructor, and newArray allocates an array of the requested size.
     */
    public static final Parcelable.Creator<InfoMallAddress> CREATOR = new Parcelable.Creator<InfoMallAddress>() {
        @Override
        public InfoMallAddress createFromParcel(Parcel source) {
            return new InfoMallAddress(source);
        }

        @Override
        public InfoMallAddress[] newArray(int size) {
            return new InfoMallAddress[size];
        }
    };
}
