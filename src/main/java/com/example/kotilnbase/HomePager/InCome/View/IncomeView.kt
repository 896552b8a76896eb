/*
 * View contracts driven by the income presenters. Each one extends BaseView, which supplies the
 * loading, error and dismiss methods the presenters call, and adds a getter for the request
 * parameters plus setters for the results.
 */
package com.example.kotilnbase.HomePager.InCome.View

import com.example.kotilnbase.BaseMVP.BaseView
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

import java.util.ArrayList
import java.util.HashMap

interface IncomeView {

    /**
     * 收入页加载数据
     */
    interface IncomeIndex1View : BaseView {
        /**
         * This is called on each PostIncomeIndex1 call, right after showLoading, and its map is
         * handed to the model as the request parameters.
         */
        fun getIncomeIndexParams(): HashMap<String, String>
        /**
         * The parameters are nullable, so implementations must accept null even though the
         * presenter passes non-null strings.
         */
        fun SetIncome(today_income: String?, yest_today_income: String?)
        fun SetIncomeList(list: ArrayList<IncomeIndexBean.IncomeListBean>)
        fun SetWithdrawList(list: ArrayList<IncomeIndexBean.WithdrawListBean>)
        fun SetTotal(income_total: String?, withdraw_total: String?)
    }

    /**
     * 收入详情页加载数据
     */
    interface IncomeDetail1View : BaseView {
        fun getIncomeDetail1Params(): HashMap<String, String>
        fun SetOrderList(order_list: ArrayList<IncomeIndexDetailBean.OrderListBean>)
        /**
         * Unlike the index totals, this value is declared non-null.
         */
        fun SetAmountTotal(amount_total: String)
    }


    /**
     * 收入页点击提现
     */
    interface IncomeTakeMoneyView : BaseView {
        fun getIncomeTakeMoneyParams(): HashMap<String, String>
        fun SetSucceed()
    }

}
