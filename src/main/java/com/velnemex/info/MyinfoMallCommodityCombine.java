/*
 * Describes one purchasable specification combination: its sku id, price and value-id string. It
 * passes between components as a Parcelable, whose write and read orders must match.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

public class MyinfoMallCommodityCombine implements Parcelable {
    private String sku_id;// (规格表ID)[商品与规格Json=>关键字sku_id]
    private String price;// 金额[商品与规格Json=>关键字price]
    /**
     * The sample sku array in MyinfoMallCommodityGoods shows this as comma-joined ids such as
     * 12,9.
     */
    private String key_val;// 规格值Id（规格值字符串 [商品与规格Json=>关键字key_val]]

    public String getSku_id() {
        return sku_id;
    }

    public String getPrice() {
        return price;
    }

    public String getKey_val() {
        return key_val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order sku_id, price, key_val must match the Parcel constructor exactly.
        dest.writeString(this.sku_id);
        dest.writeString(this.price);
        dest.writeString(this.key_val);
    }

    public MyinfoMallCommodityCombine() {
    }

    protected MyinfoMallCommodityCombine(Parcel in) {
        this.sku_id = in.readString();
        this.price = in.readString();
        this.key_val = in.readString();
    }

    /**
     * Android requires this exact name to rebuild instances from a Parcel.
     */
    public static final Creator<MyinfoMallCommodityCombine> CREATOR
            = new Creator<MyinfoMallCommodityCombine>() {
        @Override
        public MyinfoMallCommodityCombine createFromParcel(Parcel source) {
            return new MyinfoMallCommodityCombine(source);
        }

        @Override
        public MyinfoMallCommodityCombine[] newArray(int size) {
            return new MyinfoMallCommodityCombine[size];
        }
    };
}
