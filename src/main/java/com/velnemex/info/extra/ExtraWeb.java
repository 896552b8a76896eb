/*
 * Carries the input for a web page screen between Android components as a Parcelable: a url or an
 * xml body, a title, optional share data and a free-form other string. isXml decides which source
 * applies. The Parcel constructor reads fields back in the same order writeToParcel writes them.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velnemex.user.share.WannooShareExtra;

public class ExtraWeb implements Parcelable {

    private String url;
    private String xml;
    private String title;
    private WannooShareExtra share;
    private String other;

    /**
     * Returns one of three results. A non-empty xml gives true, even if url is also set; otherwise
     * a non-empty url gives false; with neither it returns null, which throws if a caller unboxes
     * it into a boolean.
     */
    public Boolean isXml() {
        if (!TextUtils.isEmpty(xml)) {
            return true;
        } else if (!TextUtils.isEmpty(url)) {
            return false;
        } else {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WannooShareExtra getShare() {
        return share;
    }

    public void setShare(WannooShareExtra share) {
        this.share = share;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.xml);
        dest.writeString(this.title);
        // A nested Parcelable; the constructor reads it back with WannooShareExtra's class loader,
        // and a null share comes back as null.
        dest.writeParcelable(this.share, flags);
        dest.writeString(this.other);
    }

    public ExtraWeb() {
    }

    protected ExtraWeb(Parcel in) {
        this.url = in.readString();
        this.xml = in.readString();
        this.title = in.readString();
        this.share = in.readParcelable(WannooShareExtra.class.getClassLoader());
        this.other = in.readString();
    }

    public static final Parcelable.Creator<ExtraWeb> CREATOR = new Parcelable.Creator<ExtraWeb>() {
        @Override
        public ExtraWeb createFromParcel(Parcel source) {
            return new ExtraWeb(source);
        }

        @Override
        public ExtraWeb[] newArray(int size) {
            return new ExtraWeb[size];
        }
    };
}
