/*
 * Carries an upload's image id and address and two recognised text fields between screens as a
 * Parcelable. writeToParcel writes the four strings, and the Parcel constructor reads them back in
 * the same order.
 */
package com.velnemex.approve.approve2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证件识别的返回: 上传的图片(id、地址)和识别出的文字(str0、str1)
 */
public class InfoApproveOcrBack implements Parcelable {

    private String imageId;
    private String imageUrl;
    private String str0;
    private String str1;

    public InfoApproveOcrBack() {
    }

    /**
     * The read order must stay imageId, imageUrl, str0, str1, matching writeToParcel, or values
     * land in the wrong fields.
     */
    protected InfoApproveOcrBack(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
        str0 = in.readString();
        str1 = in.readString();
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStr0() {
        return str0;
    }

    public void setStr0(String str0) {
        this.str0 = str0;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields travel as null.
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(str0);
        dest.writeString(str1);
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel and to size arrays of
     * it.
     */
    public static final Creator<InfoApproveOcrBack> CREATOR = new Creator<InfoApproveOcrBack>() {
        @Override
        public InfoApproveOcrBack createFromParcel(Parcel source) {
            return new InfoApproveOcrBack(source);
        }

        @Override
        public InfoApproveOcrBack[] newArray(int size) {
            return new InfoApproveOcrBack[size];
        }
    };
}
