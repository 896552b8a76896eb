/*
 * Holds a title and remark pair that Android components can pass between each other as a
 * Parcelable. The getters route both values through ToolsText.getText, while the parcel code
 * writes and reads the raw fields.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

public class InfoMallGoodsService implements Parcelable {

    private String title;
    private String remark;

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getRemark() {
        return ToolsText.getText(remark);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, title then remark;
        // swapping one side would load each value into the other field.
        dest.writeString(this.title);
        dest.writeString(this.remark);
    }

    public InfoMallGoodsService() {
    }

    protected InfoMallGoodsService(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<InfoMallGoodsService> CREATOR = new Parcelable.Creator<InfoMallGoodsService>() {
        @Override
        public InfoMallGoodsService createFromParcel(Parcel source) {
            return new InfoMallGoodsService(source);
        }

        @Override
        public InfoMallGoodsService[] newArray(int size) {
            return new InfoMallGoodsService[size];
        }
    };
}
