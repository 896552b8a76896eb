/*
 * Pairs an image id with its url and can be passed between components as a Parcelable. Setters and
 * the two-argument constructor store raw values, and getters pass them through ToolsText.getText.
 * writeToParcel writes id then url, the order the Parcel constructor reads them back.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : Img
 */

public class InfoImage implements Parcelable {

    private String id;
    private String url;

    public String getId() {
        return ToolsText.getText(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public InfoImage(String id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public InfoImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    protected InfoImage(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and sizes arrays for the
     * framework.
     */
    public static final Parcelable.Creator<InfoImage> CREATOR = new Parcelable.Creator<InfoImage>() {
        @Override
        public InfoImage createFromParcel(Parcel source) {
            return new InfoImage(source);
        }

        @Override
        public InfoImage[] newArray(int size) {
            return new InfoImage[size];
        }
    };

}
