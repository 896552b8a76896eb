/*
 * Carries a chosen province, city and district, each as a name and an int id, together with id,
 * name, phone, detail and word strings, and can be passed between Android components as a
 * Parcelable. Every string getter except getWord routes its field through Tools.getText.
 * writeToParcel and CREATOR handle the same eleven values in the same order, which lets a
 * parcelled copy be rebuilt field for field.
 */
package com.velnemex.submit;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class SubmitCity implements Parcelable {

    private String strProvince;                               // 省-地址
    private int IdProvince;                                     //省-ID
    private String strCity;                                      //市-地址
    private int IdCity;                                            //市-ID
    private String strDistrict;                                 //区-地址
    private int IdDistrict;                                       //区-ID
    private String id;                                             //店id
    private String name;                                      //姓名
    private String phone;                                      //电话
    private String detail;                                       //地址详情
    private String word;

    public String getStrProvince() {
        return Tools.getText(strProvince);
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public int getIdProvince() {
        // The id fields stay 0 when never set, and that 0 is what gets parcelled.
        return IdProvince;
    }

    public void setIdProvince(int idProvince) {
        IdProvince = idProvince;
    }

    public String getStrCity() {
        return Tools.getText(strCity);
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public int getIdCity() {
        return IdCity;
    }

    public void setIdCity(int idCity) {
        IdCity = idCity;
    }

    public String getStrDistrict() {
        return Tools.getText(strDistrict);
    }

    public void setStrDistrict(String strDistrict) {
        this.strDistrict = strDistrict;
    }

    public int getIdDistrict() {
        return IdDistrict;
    }

    public void setIdDistrict(int idDistrict) {
        IdDistrict = idDistrict;
    }

    public String getId() {
        return Tools.getText(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return Tools.getText(detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWord() {
        // Unlike the other string getters, this returns word without Tools.getText, so an unset
        // value comes back as null.
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Returns the same instance as the public CREATOR field.
     */
    public static Creator<SubmitCity> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: eight strings and three ints, each int written right
        // after its place name. Reordering one side without the other shifts every later read.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.detail);
        dest.writeString(this.word);
        dest.writeString(this.strProvince);
        dest.writeInt(this.IdProvince);
        dest.writeString(this.strCity);
        dest.writeInt(this.IdCity);
        dest.writeString(this.strDistrict);
        dest.writeInt(this.IdDistrict);
    }

    public static final Creator<SubmitCity> CREATOR = new Creator<SubmitCity>() {
        @Override
        public SubmitCity createFromParcel(Parcel source) {
            // Fields are assigned directly, bypassing the setters, and are read in exactly the
            // order writeToParcel wrote them.
            SubmitCity city = new SubmitCity();
            city.id = source.readString();
            city.name = source.readString();
            city.phone = source.readString();
            city.detail = source.readString();
            city.word = source.readString();
            city.strProvince = source.readString();
            city.IdProvince = source.readInt();
            city.strCity = source.readString();
            city.IdCity = source.readInt();
            city.strDistrict = source.readString();
            city.IdDistrict = source.readInt();
            return city;
        }

        @Override
        public SubmitCity[] newArray(int size) {
            return new SubmitCity[size];
        }
    };
}
