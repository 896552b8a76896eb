/*
 * Share data (url, title and description) with getters and setters, which Android components can
 * pass between each other as a Parcelable. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoShareWeb implements Parcelable {
    private String share_url;
    private String share_title;
    private String share_desc;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is url, title, desc, and the Parcel constructor reads in that same order; a
        // new field must be added at the same position on both sides.
        dest.writeString(this.share_url);
        dest.writeString(this.share_title);
        dest.writeString(this.share_desc);
    }

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    public InfoShareWeb() {
    }

    protected InfoShareWeb(Parcel in) {
        this.share_url = in.readString();
        this.share_title = in.readString();
        this.share_desc = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel, for example when one is read
     * back from an Intent extra.
     */
    public static final Parcelable.Creator<InfoShareWeb> CREATOR = new Parcelable.Creator<InfoShareWeb>() {
        @Override
        public InfoShareWeb createFromParcel(Parcel source) {
            return new InfoShareWeb(source);
        }

        @Override
        public InfoShareWeb[] newArray(int size) {
            return new InfoShareWeb[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }
}
