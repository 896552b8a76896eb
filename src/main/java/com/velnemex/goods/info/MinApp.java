/*
 * Carries four strings through Android's Parcelable mechanism so they can be put into an Intent or
 * Bundle and rebuilt on the other side. writeToParcel writes the fields and the protected
 * constructor reads them back, which makes the order of the two sequences the contract between
 * them.
 */
package com.velnemex.goods.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享小程序所需内容信息
 */
public class MinApp implements Parcelable {

    /**
     * title : 小程序分享的title
     * originalId : 小程序原始Id
     * path : 需要分享的页面的路径
     * hdImageData : 封面图链接
     */

    private String title;
    private String originalId;
    private String path;
    private String hdImageData;

    @Override
    public String toString() {
        return "MinApp{" +
                "title='" + title + '\'' +
                ", originalId='" + originalId + '\'' +
                ", path='" + path + '\'' +
                ", hdImageData='" + hdImageData + '\'' +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping any two lines on
     * either side would silently put each string into the wrong field. Outside this package and
     * subclasses, new instances come only through CREATOR.
     */
    protected MinApp(Parcel in) {
        title = in.readString();
        originalId = in.readString();
        path = in.readString();
        hdImageData = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel and to size
     * arrays of them.
     */
    public static final Creator<MinApp> CREATOR = new Creator<MinApp>() {
        @Override
        public MinApp createFromParcel(Parcel in) {
            return new MinApp(in);
        }

        @Override
        public MinApp[] newArray(int size) {
            return new MinApp[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    public void setHdImageData(String hdImageData) {
        this.hdImageData = hdImageData;
    }

    /**
     * Order must stay title, originalId, path, hdImageData to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(originalId);
        dest.writeString(path);
        dest.writeString(hdImageData);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
