/*
 * Callback contracts through which the income request models report parsed results; the error and
 * dismissal methods the models also call come from BaseCallBack. On success, a model calls these
 * data methods in the order its parsing reaches them.
 */
package com.example.kotilnbase.HomePager.InCome.Model

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

interface IncomeCallBack{
    interface IncomeIndex1CallBack:BaseCallBack{
        open fun  CallTotal   (income_total:String, withdraw_total:String):Unit
        open fun  CallIncome   (today_income:String ,yest_today_income :String):Unit
        open fun  CallIncomeList (incomeList:ArrayList<IncomeIndexBean.IncomeListBean>):Unit
       open fun  CallWithdrawList (withdrawList:ArrayList<IncomeIndexBean.WithdrawListBean>):Unit
    }
    interface IncomeDetail1CallBack:BaseCallBack{
        open fun  CallAmountTotal (amount_total:String):Unit
        open fun  CallOrderList (order_list:ArrayList<IncomeIndexDetailBean.OrderListBean>):Unit
    }
    interface IncomeTakeMoneyCallBack:BaseCallBack{
        /**
         * Carries no data: the take-money model calls it only when the reply's code equals
         * SUCCESS.
         */
        open fun  CallSucceed   ():Unit
    }
}
