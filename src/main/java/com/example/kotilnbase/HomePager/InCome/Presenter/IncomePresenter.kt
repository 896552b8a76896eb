/*
 * Three presenters link the income screens to their network models. Each Post call shows a loading
 * message on its view, reads the request parameters from that same view, and hands them to the
 * presenter's own model together with an anonymous callback. The callback forwards each result and
 * each kind of error straight to the matching view method, so the view gets data, messages and the
 * dismiss signal only as the model invokes them.
 */
package com.example.kotilnbase.HomePager.InCome.Presenter

import com.example.kotilnbase.HomePager.InCome.Model.IncomeCallBack
import com.example.kotilnbase.HomePager.InCome.Model.IncomePostModel
import com.example.kotilnbase.HomePager.InCome.View.IncomeView
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

import java.util.ArrayList

interface IncomePresenter {

    /**
     * 收入页加载数据类
     */
    class IncomeIndex1Presenter(view: IncomeView.IncomeIndex1View) {

        /**
         * The model is built once with the presenter and reused for every PostIncomeIndex1 call;
         * here it is private, while the other two presenters expose theirs.
         */
        private val postIncomeIndex1Model: IncomePostModel.PostIncomeIndex1Model = IncomePostModel.PostIncomeIndex1Model()
        val incomeIndex1View: IncomeView.IncomeIndex1View = view

        /**
         * The parameters are read from the view at call time, so the view must be able to build
         * them before this runs; nothing stops a second call from starting another request while
         * one is pending.
         */
        fun PostIncomeIndex1() {

            // The presenter never hides this loading message itself; it goes away only when the
            // model calls DisMiss on the callback.
            incomeIndex1View.showLoading("数据加载中...")

            postIncomeIndex1Model.PostIncomeIndex1(incomeIndex1View.getIncomeIndexParams(), object : IncomeCallBack.IncomeIndex1CallBack {
                // The totals and the two lists arrive through separate callbacks, so the view
                // receives them in whatever order the model calls these methods.
                override fun CallIncome(today_income: String, yest_today_income: String) {
                    incomeIndex1View.SetIncome(today_income, yest_today_income)
                }

                override fun CallIncomeList(IncomeList: ArrayList<IncomeIndexBean.IncomeListBean>) {
                    incomeIndex1View.SetIncomeList(IncomeList)
                }

                override fun CallWithdrawList(WithdrawList: ArrayList<IncomeIndexBean.WithdrawListBean>) {
                    incomeIndex1View.SetWithdrawList(WithdrawList)
                }

                override fun CallTotal(income_total: String, withdraw_total: String) {
                    incomeIndex1View.SetTotal(income_total, withdraw_total)
                }

                // Lose, catch and code errors are passed to three different view methods so the
                // screen can present each one in its own way.
                override fun LoseError(msg: String) {
                    incomeIndex1View.showLoseDialog(msg)
                }

                override fun CatchError(ErrorMsg: String) {
                    incomeIndex1View.showCatchError(ErrorMsg)
                }

                // Only this error path carries a numeric code along with the message.
                override fun CodeError(msg: String, code: Int) {
                    incomeIndex1View.showCordError(msg, code)
                }

                override fun DisMiss() {
                    incomeIndex1View.DisMiss()
                }

                // The network-failure text is fixed here rather than supplied by the model.
                override fun OnNetError() {
                    incomeIndex1View.showNetError("网络错误...")
                }
            })

        }
    }

    /**
     * 收入详情页加载数据类
     */
    class IncomeDetail1Presenter(view: IncomeView.IncomeDetail1View) {

        /**
         * As in the index presenter, one model instance serves every request this presenter makes.
         */
        val postIncomeDetail1Model: IncomePostModel.PostIncomeDetail1Model = IncomePostModel.PostIncomeDetail1Model()
        val incomeDetail1View: IncomeView.IncomeDetail1View = view

        //加载收入详情数据
        fun PostIncomeDetail1() {
            incomeDetail1View.showLoading("数据加载中...")

            // The detail callback reports only the order list and its total, plus the same error
            // and dismiss paths as the index screen.
            postIncomeDetail1Model.PostIncomeDetail1(incomeDetail1View.getIncomeDetail1Params(), object : IncomeCallBack.IncomeDetail1CallBack {
                override fun CallOrderList(order_list: ArrayList<IncomeIndexDetailBean.OrderListBean>) {
                    incomeDetail1View.SetOrderList(order_list)
                }

                override fun CallAmountTotal(amount_total: String) {
                    incomeDetail1View.SetAmountTotal(amount_total)
                }

                override fun CatchError(ErrorMsg: String) {
                    incomeDetail1View.showCatchError(ErrorMsg)
                }

                override fun LoseError(msg: String) {
                    incomeDetail1View.showLoseDialog(msg)
                }

                override fun DisMiss() {
                    incomeDetail1View.DisMiss()
                }

                override fun CodeError(msg: String, code: Int) {
                    incomeDetail1View.showCordError(msg, code)
                }

                override fun OnNetError() {
                    incomeDetail1View.showNetError("网络错误...")
                }

            })
        }

    }


    /**
     * 收入页点击提现
     */
    class IncomeTakeMoneyPresenter(view: IncomeView.IncomeTakeMoneyView) {

        val postIncomeTakeMoneyModel: IncomePostModel.PostIncomeTakeMoneyModel = IncomePostModel.PostIncomeTakeMoneyModel()
        val incomeTakeMoneyView: IncomeView.IncomeTakeMoneyView = view

        //提现
        fun PostIncomeTakeMoney() {
            // The withdrawal callback carries no data, so success reaches the view only as a
            // SetSucceed call.
            incomeTakeMoneyView.showLoading("提现中...")

            postIncomeTakeMoneyModel.PostIncomeTakeMoney(incomeTakeMoneyView.getIncomeTakeMoneyParams(), object : IncomeCallBack.IncomeTakeMoneyCallBack {
                override fun CallSucceed() {
                    incomeTakeMoneyView.SetSucceed()
                }

                override fun OnNetError() {
                    incomeTakeMoneyView.showNetError("网络错误...")
                }

                override fun DisMiss() {
                    incomeTakeMoneyView.DisMiss()
                }

                override fun CodeError(msg: String, code: Int) {
                    incomeTakeMoneyView.showCordError(msg, code)
                }

                override fun CatchError(ErrorMsg: String) {
                    incomeTakeMoneyView.showCatchError(ErrorMsg)
                }

                override fun LoseError(msg: String) {
                    incomeTakeMoneyView.showLoseDialog(msg)
                }
            })

        }
    }


}
