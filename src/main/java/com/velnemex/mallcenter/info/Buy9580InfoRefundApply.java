/*
 * Holds the reply to a refund application: the refundable amount as a string, plus the lists of
 * refund types and reasons. The outer class is not Parcelable, but each type and each reason is,
 * so one chosen entry can be put into an Intent or Bundle by itself.
 */
package com.velnemex.mallcenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 申请退款：可退金额、退款类型和原因
 */
public class Buy9580InfoRefundApply {

    /**
     * Kept as a String, so any arithmetic or comparison needs parsing where it is used.
     */
    private String refund_amount_limit;
    private ArrayList<RefundTypesBean> refund_types;
    private ArrayList<RefundReasonsBean> refund_reasons;

    public String getRefund_amount_limit() {
        return refund_amount_limit;
    }

    public ArrayList<RefundTypesBean> getRefund_types() {
        return refund_types;
    }

    public ArrayList<RefundReasonsBean> getRefund_reasons() {
        return refund_reasons;
    }

    public static class RefundTypesBean implements Parcelable {
        private int value;
        private String text;

        /**
         * Reads in the order writeToParcel writes, value then text. Changing the order on one side
         * alone would misread the parcel.
         */
        protected RefundTypesBean(Parcel in) {
            value = in.readInt();
            text = in.readString();
        }

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
            dest.writeString(text);
        }

        @Override
        public int describeContents() {
            // 0 because the bean carries no file descriptors.
            return 0;
        }

        /**
         * Android looks up a static field named exactly CREATOR to rebuild a bean from a parcel
         * and to make arrays of them.
         */
        public static final Creator<RefundTypesBean> CREATOR = new Creator<RefundTypesBean>() {
            @Override
            public RefundTypesBean createFromParcel(Parcel in) {
                return new RefundTypesBean(in);
            }

            @Override
            public RefundTypesBean[] newArray(int size) {
                return new RefundTypesBean[size];
            }
        };
    }

    public static class RefundReasonsBean implements Parcelable {
        private String text;

        /**
         * Mirrors writeToParcel, which writes only text. A field added later must be written and
         * read at the same position on both sides.
         */
        protected RefundReasonsBean(Parcel in) {
            text = in.readString();
        }

        public String getText() {
            return text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RefundReasonsBean> CREATOR = new Creator<RefundReasonsBean>() {
            @Override
            public RefundReasonsBean createFromParcel(Parcel in) {
                return new RefundReasonsBean(in);
            }

            @Override
            public RefundReasonsBean[] newArray(int size) {
                return new RefundReasonsBean[size];
            }
        };
    }
}
