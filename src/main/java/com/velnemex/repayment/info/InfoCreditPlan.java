/*
 * Holds a suggested repayment plan for one card as four strings, with plain getters and setters.
 * It travels as a Parcelable: writeToParcel writes amount, days, total poundage and count in that
 * order, and the Parcel constructor reads them back in the same order, so both must change
 * together.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信用卡建议还款计划金额
 */
public class InfoCreditPlan implements Parcelable {

    /**
     * plan_amount : 800
     * plan_days : 5
     * total_poundage : 43
     * plan_count : 4
     */

    private String plan_amount;
    private String plan_days;
    private String total_poundage;
    private String plan_count;

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getPlan_days() {
        return plan_days;
    }

    public void setPlan_days(String plan_days) {
        this.plan_days = plan_days;
    }

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must match this order; for the sample above, the strings written
        // are 800, 5, 43 and 4.
        dest.writeString(this.plan_amount);
        dest.writeString(this.plan_days);
        dest.writeString(this.total_poundage);
        dest.writeString(this.plan_count);
    }

    public InfoCreditPlan() {
    }

    /**
     * Reading out of order would swap values silently, for example days landing in total_poundage,
     * because every field is a string and no type check fails.
     */
    protected InfoCreditPlan(Parcel in) {
        this.plan_amount = in.readString();
        this.plan_days = in.readString();
        this.total_poundage = in.readString();
        this.plan_count = in.readString();
    }

    /**
     * Lets Android rebuild plans from a Parcel and create arrays of them.
     */
    public static final Creator<InfoCreditPlan> CREATOR = new Creator<InfoCreditPlan>() {
        @Override
        public InfoCreditPlan createFromParcel(Parcel source) {
            return new InfoCreditPlan(source);
        }

        @Override
        public InfoCreditPlan[] newArray(int size) {
            return new InfoCreditPlan[size];
        }
    };
}
