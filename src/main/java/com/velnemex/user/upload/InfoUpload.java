/*
 * Holds an uploaded picture's id and address, and can travel in an Intent or Bundle as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, id then
 * url, or the two values swap when read back.
 */
package com.velnemex.user.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data that AdapterCustomPicture, AdapterFeedImg works with.
 */
public class InfoUpload implements Parcelable {

    private String image_id;
    private String image_url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * WannooUploadHelper uses this constructor and then fills both fields through the setters.
     */
    public InfoUpload() {
    }

    protected InfoUpload(Parcel in) {
        image_id = in.readString();
        image_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_id);
        dest.writeString(image_url);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<InfoUpload> CREATOR = new Creator<InfoUpload>() {
        @Override
        public InfoUpload createFromParcel(Parcel in) {
            return new InfoUpload(in);
        }

        @Override
        public InfoUpload[] newArray(int size) {
            return new InfoUpload[size];
        }
    };
}
