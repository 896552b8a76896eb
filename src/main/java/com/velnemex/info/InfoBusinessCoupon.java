/*
 * Carries one merchant coupon and can be passed between Android components as a Parcelable. Text
 * fields are read through ToolsText.getText, and start and end times through
 * ToolsTime.getTime2Day. status becomes a boolean, while id is returned raw. writeToParcel and the
 * Parcel constructor handle the eight strings in one fixed order, and CREATOR relies on that order
 * to rebuild instances.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

/**
 * Description : 优惠券
 */
public class InfoBusinessCoupon implements Parcelable {

    private String id;
    private String name;
    private String value;
    private String need;
    private String stime;
    private String etime;
    private String num;
    private String status;

    public InfoBusinessCoupon() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getValue() {
        return ToolsText.getText(value);
    }

    public String getNeed() {
        return ToolsText.getText(need);
    }

    public String getStime() {
        return ToolsTime.getTime2Day(stime);
    }

    public String getEtime() {
        return ToolsTime.getTime2Day(etime);
    }

    public String getNum() {
        return ToolsText.getText(num);
    }

    /**
     * True only when ToolsText.getInt, given 2 as its second argument, returns 1. Any other number
     * reads as false.
     */
    public boolean getStatus() {
        return 1 == ToolsText.getInt(status, 2);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly. All eight fields are strings, so a
        // swap would silently put values into the wrong fields rather than fail.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.need);
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeString(this.num);
        dest.writeString(this.status);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them.
     */
    protected InfoBusinessCoupon(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.need = in.readString();
        this.stime = in.readString();
        this.etime = in.readString();
        this.num = in.readString();
        this.status = in.readString();
    }

    public static final Creator<InfoBusinessCoupon> CREATOR = new Creator<InfoBusinessCoupon>() {
        @Override
        public InfoBusinessCoupon createFromParcel(Parcel source) {
            return new InfoBusinessCoupon(source);
        }

        @Override
        public InfoBusinessCoupon[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new InfoBusinessCoupon[size];
        }
    };

}
