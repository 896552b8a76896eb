/*
 * Carries a QR code's pay type, url, price, share title and share description, and can be passed
 * between components as a Parcelable. pay_type is a real int with a setter. The four strings have
 * only getters, which pass them through ToolsText.getText. writeToParcel writes the int first and
 * then the strings, and the Parcel constructor reads them back in that order.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 二维码
 */

public class InfoGatheringCode implements Parcelable {

    private int pay_type;
    private String url;
    private String price;
    private String share_title;
    private String share_desc;

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getPrice() {
        return ToolsText.getText(price);
    }

    public String getShare_title() {
        return ToolsText.getText(share_title);
    }

    public String getShare_desc() {
        return ToolsText.getText(share_desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int occupies the first slot and is read back with readInt. Reading a different type
        // or order here would shift every later field.
        dest.writeInt(this.pay_type);
        dest.writeString(this.url);
        dest.writeString(this.price);
        dest.writeString(this.share_title);
        dest.writeString(this.share_desc);
    }

    /**
     * Leaves pay_type at 0 and the strings null. Afterwards only pay_type can be changed, through
     * its setter.
     */
    public InfoGatheringCode() {
    }

    protected InfoGatheringCode(Parcel in) {
        this.pay_type = in.readInt();
        this.url = in.readString();
        this.price = in.readString();
        this.share_title = in.readString();
        this.share_desc = in.readString();
    }

    public static final Parcelable.Creator<InfoGatheringCode> CREATOR = new Parcelable.Creator<InfoGatheringCode>() {
        @Override
        public InfoGatheringCode createFromParcel(Parcel source) {
            return new InfoGatheringCode(source);
        }

        @Override
        public InfoGatheringCode[] newArray(int size) {
            return new InfoGatheringCode[size];
        }
    };

}
