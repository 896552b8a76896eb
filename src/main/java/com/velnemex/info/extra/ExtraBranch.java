/*
 * Carries a bank ID and city ID pair between Android components as a Parcelable, and isQualified
 * reports whether both are present.
 */
package com.velnemex.info.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ExtraBranch implements Parcelable {

    private String bankId;
    private String cityId;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both IDs must be non-null and non-empty; for
     * example, bankId "3" with cityId null gives false.
     */
    public boolean isQualified() {
        return !TextUtils.isEmpty(getBankId())
                && !TextUtils.isEmpty(getCityId());
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // bankId is written before cityId, and the Parcel constructor must read them in that same
        // order or the two values swap.
        dest.writeString(this.bankId);
        dest.writeString(this.cityId);
    }

    public ExtraBranch() {
    }

    protected ExtraBranch(Parcel in) {
        this.bankId = in.readString();
        this.cityId = in.readString();
    }

    public static final Parcelable.Creator<ExtraBranch> CREATOR = new Parcelable.Creator<ExtraBranch>() {
        @Override
        public ExtraBranch createFromParcel(Parcel source) {
            return new ExtraBranch(source);
        }

        @Override
        public ExtraBranch[] newArray(int size) {
            return new ExtraBranch[size];
        }
    };
}
