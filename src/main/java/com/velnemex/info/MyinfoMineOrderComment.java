/*
 * Holds the draft review for one ordered item and moves between Android components as a
 * Parcelable. The setters let a screen fill in the text, rating, image URLs and image ids.
 * writeToParcel and the Parcel constructor copy all eight fields in one fixed order, and the list
 * getters substitute empty lists for missing ones.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 订单评论
 */

@SuppressWarnings("unused")
public class MyinfoMineOrderComment implements Parcelable {

    private String good_id;
    private String img;
    private String comment;
    private int com_type; // 1：好评 2：中评 3：差评
    private String imgs;
    private String sku_id;
    private ArrayList<String> listImgId;
    private ArrayList<String> listImg;

    public ArrayList<String> getListImgId() {
        // A null field gives a new empty list on each call, so writes into the result are lost
        // until setListImgId stores a real list.
        if (listImgId == null) {
            return new ArrayList<>();
        }
        return listImgId;
    }


    public void setListImgId(ArrayList<String> listImgId) {
        this.listImgId = listImgId;
    }


    public ArrayList<String> getListImg() {
        // Follows the same null rule as getListImgId; call setListImg to keep a list.
        if (listImg == null) {
            return new ArrayList<>();
        }
        return listImg;
    }


    public void setListImg(ArrayList<String> listImg) {
        this.listImg = listImg;
    }


    public String getGood_id() {

        return good_id;
    }


    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }


    public String getImg() {
        return Tools.getText(img);
    }


    public void setImg(String img) {
        this.img = img;
    }


    public String getComment() {
        return Tools.getText(comment);
    }


    public void setComment(String comment) {
        this.comment = comment;
    }


    public int getCom_type() {
        // An unset rating reads as 1, so com_type 0 returns 1 while 3 returns 3.
        if (0 == com_type) { // 还未评论
            return 1;
        }
        return com_type;
    }


    public void setCom_type(int com_type) {
        this.com_type = com_type;
    }


    public String getImgs() {
        return imgs;
    }


    public void setImgs(String imgs) {
        this.imgs = imgs;
    }


    public String getSku_id() {
        return Tools.getText(sku_id);
    }


    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public MyinfoMineOrderComment() {
    }

    protected MyinfoMineOrderComment(Parcel in) {
        this.good_id = in.readString();
        this.img = in.readString();
        this.comment = in.readString();
        this.com_type = in.readInt();
        this.imgs = in.readString();
        this.sku_id = in.readString();
        // createStringArrayList gives null when a null list was written, and the list getters then
        // turn that null into an empty list.
        this.listImgId = in.createStringArrayList();
        this.listImg = in.createStringArrayList();
    }

    public static final Creator<MyinfoMineOrderComment> CREATOR = new Creator<MyinfoMineOrderComment>() {
        @Override
        public MyinfoMineOrderComment createFromParcel(Parcel source) {
            return new MyinfoMineOrderComment(source);
        }

        @Override
        public MyinfoMineOrderComment[] newArray(int size) {
            return new MyinfoMineOrderComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor: three strings, the int rating, two
        // more strings, then the two string lists. Any mismatch misreads every later field.
        dest.writeString(this.good_id);
        dest.writeString(this.img);
        dest.writeString(this.comment);
        dest.writeInt(this.com_type);
        dest.writeString(this.imgs);
        dest.writeString(this.sku_id);
        dest.writeStringList(this.listImgId);
        dest.writeStringList(this.listImg);
    }
}
