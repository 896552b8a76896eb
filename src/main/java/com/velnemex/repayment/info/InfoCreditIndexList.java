/*
 * Holds one entry of the home card list (card, bank, bill and repay days, plan figures, status and
 * remarks), all as strings. It implements Parcelable by writing all thirteen fields in a fixed
 * order in writeToParcel and reading them back in the same order in the Parcel constructor, so the
 * two must change together. Two accessors differ from plain bean style: getCb_number supplies a
 * fallback, and plan_status is reached only through getSplan_status and setSplan_status.
 */
package com.velnemex.repayment.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.base.tools.ToolsText;

/**
 * 首页信用卡列表
 */

public class InfoCreditIndexList implements Parcelable {

    /**
     * cb_number : 5136
     * cb_bank : 广发银行
     * cb_bill_date : 21
     * cb_repay_date : 8
     * plan_amount : 1000
     * total_poundage : 450
     * plan_status : 0
     * status_remark : 计划有误
     * plan_days : 5
     * plan_count : 5
     * poundage_remark : 4.5
     */

    private String cb_number;
    private String cb_name;
    private String cb_bank;
    private String cb_bill_date;
    private String cb_repay_date;
    private String cb_bank_logo;
    private String plan_amount;
    private String total_poundage;
    /**
     * Read and written only through the Splan-named pair below; there is no getPlan_status.
     */
    private String plan_status;
    private String status_remark;
    private String plan_days;
    private String plan_count;
    private String poundage_remark;

    /**
     * Hands cb_number to ToolsText.getText with "0000" as the fallback argument, so unlike the
     * plain getters its result may differ from the stored value.
     */
    public String getCb_number() {
        return ToolsText.getText(cb_number, "0000");
    }

    public void setCb_number(String cb_number) {
        this.cb_number = cb_number;
    }

    public String getCb_name() {
        return cb_name;
    }

    public void setCb_name(String cb_name) {
        this.cb_name = cb_name;
    }

    public String getCb_bank() {
        return cb_bank;
    }

    public void setCb_bank(String cb_bank) {
        this.cb_bank = cb_bank;
    }

    public String getCb_bill_date() {
        return cb_bill_date;
    }

    public void setCb_bill_date(String cb_bill_date) {
        this.cb_bill_date = cb_bill_date;
    }

    public String getCb_repay_date() {
        return cb_repay_date;
    }

    public void setCb_repay_date(String cb_repay_date) {
        this.cb_repay_date = cb_repay_date;
    }

    public String getCb_bank_logo() {
        return cb_bank_logo;
    }

    public void setCb_bank_logo(String cb_bank_logo) {
        this.cb_bank_logo = cb_bank_logo;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }


    /**
     * Reads plan_status; this getter and setSplan_status carry an extra S in their names, yet work
     * on the same field.
     */
    public String getSplan_status(){
        return plan_status;
    }

    public void setSplan_status(String splan_status) {
        this.plan_status = splan_status;
    }

    public String getStatus_remark() {
        return status_remark;
    }

    public void setStatus_remark(String status_remark) {
        this.status_remark = status_remark;
    }

    public String getPlan_days() {
        return plan_days;
    }

    public void setPlan_days(String plan_days) {
        this.plan_days = plan_days;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    public String getPoundage_remark() {
        return poundage_remark;
    }

    public void setPoundage_remark(String poundage_remark) {
        this.poundage_remark = poundage_remark;
    }

    /**
     * Nothing special, such as a file descriptor, is written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a nullable string. This order is the contract with the Parcel
     * constructor, so a new field must be added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cb_number);
        dest.writeString(this.cb_name);
        dest.writeString(this.cb_bank);
        dest.writeString(this.cb_bill_date);
        dest.writeString(this.cb_repay_date);
        dest.writeString(this.cb_bank_logo);
        dest.writeString(this.plan_amount);
        dest.writeString(this.total_poundage);
        dest.writeString(this.plan_status);
        dest.writeString(this.status_remark);
        dest.writeString(this.plan_days);
        dest.writeString(this.plan_count);
        dest.writeString(this.poundage_remark);
    }

    public InfoCreditIndexList() {
    }

    /**
     * Reads the fields in exactly the writeToParcel order; since all are strings, a mismatch would
     * silently put cb_name's value into cb_bank, for example, without any error.
     */
    protected InfoCreditIndexList(Parcel in) {
        this.cb_number = in.readString();
        this.cb_name = in.readString();
        this.cb_bank = in.readString();
        this.cb_bill_date = in.readString();
        this.cb_repay_date = in.readString();
        this.cb_bank_logo = in.readString();
        this.plan_amount = in.readString();
        this.total_poundage = in.readString();
        this.plan_status = in.readString();
        this.status_remark = in.readString();
        this.plan_days = in.readString();
        this.plan_count = in.readString();
        this.poundage_remark = in.readString();
    }

    /**
     * Used by Android to rebuild entries from a Parcel and to create arrays of them for a given
     * size.
     */
    public static final Creator<InfoCreditIndexList> CREATOR = new Creator<InfoCreditIndexList>() {
        @Override
        public InfoCreditIndexList createFromParcel(Parcel source) {
            return new InfoCreditIndexList(source);
        }

        @Override
        public InfoCreditIndexList[] newArray(int size) {
            return new InfoCreditIndexList[size];
        }
    };
}
