/*
 * Gson-mapped shapes for the income page response. The outer class holds the totals and two lists,
 * IncomeListBean describes one income entry and can move between Android components as a
 * Parcelable, and WithdrawListBean describes one withdrawal record. Every field is a nullable
 * string or list with a null default, so a key missing from the JSON leaves its field null.
 */
package com.example.kotilnbase.JSONBean.Income

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class IncomeIndexBean {

    /**
     * The empty primary constructor lets Gson create instances, and the Parcel constructor chains
     * to it before filling fields.
     */
    class IncomeListBean() : Parcelable {

        var id: String? = null
        var name: String? = null
        var img: String? = null
        var rate: String? = null
        var fee: String? = null
        var remark: String? = null
        var total: String? = null
        var withdraw: String? = null
        var txt_withdraw: String? = null
        var child_id: List<ChildIdBean>? = null


        class ChildIdBean {

            var id: String? = null
            var name: String? = null
            /**
             * Maps the JSON key "default" onto defaultX.
             */
            @SerializedName("default")
            var defaultX: String? = null
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; if one side changes
         * without the other, values shift into the wrong fields.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            name = parcel.readString()
            img = parcel.readString()
            rate = parcel.readString()
            fee = parcel.readString()
            remark = parcel.readString()
            total = parcel.readString()
            withdraw = parcel.readString()
            txt_withdraw = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(img)
            parcel.writeString(rate)
            parcel.writeString(fee)
            parcel.writeString(remark)
            parcel.writeString(total)
            parcel.writeString(withdraw)
            parcel.writeString(txt_withdraw)
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the static CREATOR field that Android requires in
         * order to rebuild a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<IncomeListBean> {
            override fun createFromParcel(parcel: Parcel): IncomeListBean {
                return IncomeListBean(parcel)
            }

            /**
             * The array starts full of nulls, and the caller fills it.
             */
            override fun newArray(size: Int): Array<IncomeListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 提现记录
     */
    class WithdrawListBean {

        var realamount: String? = null
        var type: String? = null
        var state: String? = null

        var applytime: String? = null
        var paidtime: String? = null
    }

    /**
     * These are the top-level response fields; a list missing from the response stays null rather
     * than empty.
     */
    var income_list: List<IncomeListBean>? = null
    var today_income: String? = null
    var yestoday_income: String? = null
    var income_total: String? = null
    var withdraw_total: String? = null
    var withdraw_list: List<WithdrawListBean>? = null
}
