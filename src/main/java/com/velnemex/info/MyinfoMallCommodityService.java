/*
 * Holds one service promise of a goods item, a title and a remark, and passes it between
 * components as a Parcelable. The getters route both fields through Tools.getText, while the
 * Parcel receives the raw fields.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.utils.Tools;

public class MyinfoMallCommodityService implements Parcelable {
    private String title;
    /**
     * The server sample in MyinfoMallCommodityGoods also has an id key, which has no field here.
     */
    private String remark;

    public String getTitle() {
        return Tools.getText(title);
    }

    public String getRemark() {
        return Tools.getText(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the title, then the remark, matching the read order of the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.remark);
    }

    public MyinfoMallCommodityService() {
    }

    protected MyinfoMallCommodityService(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<MyinfoMallCommodityService> CREATOR
            = new Creator<MyinfoMallCommodityService>() {
        @Override
        public MyinfoMallCommodityService createFromParcel(Parcel source) {
            return new MyinfoMallCommodityService(source);
        }

        @Override
        public MyinfoMallCommodityService[] newArray(int size) {
            return new MyinfoMallCommodityService[size];
        }
    };
}
