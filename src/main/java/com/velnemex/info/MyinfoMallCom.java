/*
 * Holds a mall item's display data (names, image list, old and new price, sold count, brokerage
 * text, province) and moves it between Android components as a Parcelable. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must handle the same eight fields in
 * the same order. CREATOR links the two for the framework. Values stay as raw strings, with no
 * formatting in the getters.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyinfoMallCom implements Parcelable {
    private String ft_name;
    private String dbgd_name;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a null list comes
     * back as null and any other list comes back as a new ArrayList.
     */
    private List<String> dbgd_images;
    private String dbgd_old_price;
    private String dbgd_price;
    private String sold_num;
    private String brokerage_str;
    private String province;

    public String getFt_name() {
        return ft_name;
    }

    public void setFt_name(String ft_name) {
        this.ft_name = ft_name;
    }

    public String getDbgd_name() {
        return dbgd_name;
    }

    public void setDbgd_name(String dbgd_name) {
        this.dbgd_name = dbgd_name;
    }

    public List<String> getDbgd_images() {
        return dbgd_images;
    }

    public void setDbgd_images(List<String> dbgd_images) {
        this.dbgd_images = dbgd_images;
    }

    public String getDbgd_old_price() {
        return dbgd_old_price;
    }

    public void setDbgd_old_price(String dbgd_old_price) {
        this.dbgd_old_price = dbgd_old_price;
    }

    public String getDbgd_price() {
        return dbgd_price;
    }

    public void setDbgd_price(String dbgd_price) {
        this.dbgd_price = dbgd_price;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getBrokerage_str() {
        return brokerage_str;
    }

    public void setBrokerage_str(String brokerage_str) {
        this.brokerage_str = brokerage_str;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. It must match the read order in the Parcel
        // constructor, or every later field lands in the wrong slot.
        dest.writeString(this.ft_name);
        dest.writeString(this.dbgd_name);
        dest.writeStringList(this.dbgd_images);
        dest.writeString(this.dbgd_old_price);
        dest.writeString(this.dbgd_price);
        dest.writeString(this.sold_num);
        dest.writeString(this.brokerage_str);
        dest.writeString(this.province);
    }

    public MyinfoMallCom() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must be added at the
     * same position in both methods.
     */
    protected MyinfoMallCom(Parcel in) {
        this.ft_name = in.readString();
        this.dbgd_name = in.readString();
        this.dbgd_images = in.createStringArrayList();
        this.dbgd_old_price = in.readString();
        this.dbgd_price = in.readString();
        this.sold_num = in.readString();
        this.brokerage_str = in.readString();
        this.province = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays of this type from a Parcel.
     */
    public static final Creator<MyinfoMallCom> CREATOR
            = new Creator<MyinfoMallCom>() {
        @Override
        public MyinfoMallCom createFromParcel(Parcel source) {
            return new MyinfoMallCom(source);
        }

        @Override
        public MyinfoMallCom[] newArray(int size) {
            return new MyinfoMallCom[size];
        }
    };
}
