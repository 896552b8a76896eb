/*
 * Collects a merchant's sign-up details and lets them be passed between components as a
 * Parcelable. These are phone, password, shop name, coordinates, address, selectable types, chosen
 * type, two time values and a number. Setters store raw values, and most getters wrap the field in
 * ToolsText.getText. getNumber returns its field as is, and getListType replaces a null list with
 * a fresh empty one. writeToParcel and the Parcel constructor must keep the same field order,
 * including the typed list in the seventh slot.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

/**
 * Description : 商家基本信息
 */

public class InfoBusinessEnter implements Parcelable {

    private String phone;    // shop_phone : 商家手机号
    private String password; // password : 密    码
    private String name;     // name : 店铺名称
    private String longitude;
    private String latitude;
    private String address;
    /**
     * Types offered for selection; may be null until setListType runs.
     */
    private ArrayList<InfoBusinessRegisterType> listType;
    /**
     * typeId and typeName hold the chosen entry, stored apart from listType. Nothing here checks
     * that they match an item in it.
     */
    private String typeId;
    private String typeName;
    /**
     * time0 and time1 are stored and parcelled as plain strings, and no format is checked.
     */
    private String time0;
    private String time1;
    private String number;

    public String getPhone() {
        return ToolsText.getText(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return ToolsText.getText(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return ToolsText.getText(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return ToolsText.getText(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return ToolsText.getText(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * While listType is null, each call returns a new empty list. Items added to that result are
     * lost, so call setListType to keep a list.
     */
    public ArrayList<InfoBusinessRegisterType> getListType() {
        return listType == null ? new ArrayList<InfoBusinessRegisterType>() : listType;
    }

    public void setListType(ArrayList<InfoBusinessRegisterType> listType) {
        this.listType = listType;
    }

    public String getTypeId() {
        return ToolsText.getText(typeId);
    }

    public void setTypeId(String shopTypeId) {
        this.typeId = shopTypeId;
    }

    public String getTypeName() {
        return ToolsText.getText(typeName);
    }

    public void setTypeName(String shopTypeName) {
        this.typeName = shopTypeName;
    }

    public String getTime0() {
        return ToolsText.getText(time0);
    }

    public void setTime0(String time0) {
        this.time0 = time0;
    }

    public String getTime1() {
        return ToolsText.getText(time1);
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    /**
     * Unlike the other getters, this returns the raw field, so it may be null.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    // android.os.Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeString(this.name);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.address);
        // writeTypedList records a null list distinctly, and createTypedArrayList reads that back
        // as null, so a null listType survives the round trip.
        dest.writeTypedList(this.listType);
        dest.writeString(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.time0);
        dest.writeString(this.time1);
        dest.writeString(this.number);
    }

    /**
     * No-argument constructor for filling the object through the setters before it is parcelled.
     */
    public InfoBusinessEnter() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each list element is rebuilt through
     * InfoBusinessRegisterType.CREATOR.
     */
    protected InfoBusinessEnter(Parcel in) {
        this.phone = in.readString();
        this.password = in.readString();
        this.name = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.address = in.readString();
        this.listType = in.createTypedArrayList(InfoBusinessRegisterType.CREATOR);
        this.typeId = in.readString();
        this.typeName = in.readString();
        this.time0 = in.readString();
        this.time1 = in.readString();
        this.number = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild the class from a
     * Parcel.
     */
    public static final Parcelable.Creator<InfoBusinessEnter> CREATOR = new Parcelable.Creator<InfoBusinessEnter>() {
        @Override
        public InfoBusinessEnter createFromParcel(Parcel source) {
            return new InfoBusinessEnter(source);
        }

        @Override
        public InfoBusinessEnter[] newArray(int size) {
            return new InfoBusinessEnter[size];
        }
    };

}
