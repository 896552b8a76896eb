/*
 * Holds one card-issuing bank entry, an id and a name, and can be passed between Android
 * components as a Parcelable; the Parcel constructor reads the two strings in the order
 * writeToParcel writes them.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *信用卡开户行列表
 */

public class InfoBusinessBankList implements Parcelable {

    /**
     * id : 1
     * name : 工商银行
     */

    private String id;
    private String name;

    public String getId() {
        return id;
    }


    /**
     * Returns "" when name is null, empty or the literal text "null", so a stored "null" shows as
     * blank; any other value comes back unchanged.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)||"null".equals(name)){
          return   "";
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public InfoBusinessBankList() {
    }

    protected InfoBusinessBankList(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<InfoBusinessBankList> CREATOR = new Creator<InfoBusinessBankList>() {
        @Override
        public InfoBusinessBankList createFromParcel(Parcel source) {
            return new InfoBusinessBankList(source);
        }

        @Override
        public InfoBusinessBankList[] newArray(int size) {
            return new InfoBusinessBankList[size];
        }
    };
}
