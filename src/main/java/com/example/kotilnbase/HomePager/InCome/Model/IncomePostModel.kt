/*
 * Sends the three income requests as form posts and turns each reply into callback calls. Each
 * model posts its parameter map to a path under BaseCallBack.URL, copies the PHPSESSID entry into
 * a Cookie header, and calls DisMiss first on any reply or failure. The reply's code field selects
 * success, the LOSE case or CodeError. On success, the data field is mapped with Gson into a bean
 * whose fields go to the data callbacks. Any JSONException raised while reading ends in
 * CatchError.
 */
package com.example.kotilnbase.HomePager.InCome.Model

import android.util.Log
import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

interface IncomePostModel{
    class PostIncomeIndex1Model: IncomeModel.IncomeIndex1Model {
        override fun PostIncomeIndex1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeIndex1CallBack) {
            val url = BaseCallBack.URL + "income/index1"
            // Connect, read and write timeouts are each 600000 ms, ten minutes. The PHPSESSID
            // value is sent both as a form field and in the cookie, and if the key is missing, the
            // header reads PHPSESSID=null.
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build().connTimeOut(600000).readTimeOut(600000).writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        // Dismisses before reporting, so the loading indicator is gone when the
                        // error appears; the exception itself is not passed on.
                        override fun onError(call: Call?, e: Exception?, id: Int) { //网络错误
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }
                        override fun onResponse(response: String, id: Int) {
                            Log.e("收入-首页__", "" + response)
                            // Called before any parsing, so every outcome below, including a
                            // caught exception, starts with the indicator hidden.
                            callBack.DisMiss()
                            try {
                                // A reply that is not a JSON object throws JSONException here and
                                // goes straight to CatchError.
                                val jsonObject = JSONObject(response)
                                // optInt yields 0 and optString an empty string when a field is
                                // absent, so a reply without a code falls to CodeError with code
                                // 0, unless SUCCESS or LOSE is itself 0.
                                val code = jsonObject.optInt(BaseCallBack.CODE)
                                val msg = jsonObject.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) {
                                    // optString gives an empty string when data is absent, and
                                    // Gson returns null for empty input, which the check below
                                    // turns into CatchError. A malformed data value makes Gson
                                    // throw its own exception type, which is not a JSONException
                                    // and is not caught here.
                                    val incomeBean = BaseCallBack.GSON.fromJson(
                                            jsonObject.optString("data"),
                                            IncomeIndexBean::class.java
                                    )
                                    if (null == incomeBean)
                                        throw JSONException("")
                                    // A missing list or total field is turned into a JSONException
                                    // so CatchError handles it.
                                    val incomeList = (incomeBean.income_list ?: throw JSONException("")) as ArrayList<IncomeIndexBean.IncomeListBean>
                                    val withdrawList = (incomeBean.withdraw_list ?: throw JSONException("")) as ArrayList<IncomeIndexBean.WithdrawListBean>
                                    val incomeTotal = incomeBean.income_total ?: throw JSONException("")
                                    val withd_total = incomeBean.withdraw_total ?: throw JSONException("")
                                    // CallTotal fires before today's and yesterday's income are
                                    // checked. For example, if yestoday_income is null, the
                                    // callback receives CallTotal, then CatchError, and never
                                    // CallIncome or either list.
                                    callBack.CallTotal(incomeTotal,withd_total)
                                    val todayIncome = incomeBean.today_income ?: throw JSONException("")
                                    val yestoday_income = incomeBean.yestoday_income ?: throw JSONException("")
                                    callBack.CallIncome(todayIncome,yestoday_income)
                                    callBack.CallIncomeList(incomeList)
                                    callBack.CallWithdrawList(withdrawList)
                                } else if (BaseCallBack.LOSE == code) { //失效
                                    callBack.LoseError(msg)
                                } else { //其他错误码
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) { //异常错误
                                e.printStackTrace()
                                // The message passed on is the exception's toString, so for the
                                // empty JSONException thrown above it carries little more than the
                                // class name.
                                callBack.CatchError(e.toString())
                            }

                        }
                    })
        }
    }
    class PostIncomeDetail1Model: IncomeModel.IncomeDetail1Model {
        override fun PostIncomeDetail1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeDetail1CallBack) {
            // Uses the same request setup, dismissal and error routing as the index model; only
            // the path and the success parsing differ.
            val url = BaseCallBack.URL + "income/income_detail1"
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build().connTimeOut(600000).readTimeOut(600000).writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) { //网络错误
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String, id: Int) {
                            Log.e("类别详情__", "" + response)
                            callBack.DisMiss()
                            try {
                                val jsonObject = JSONObject(response)
                                val code = jsonObject.optInt(BaseCallBack.CODE)
                                val msg = jsonObject.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) {
                                    // Reads the data field through BaseCallBack.DATA, and a null
                                    // result is rerouted to CatchError as in the index model.
                                    val detailBean = BaseCallBack.GSON.fromJson(
                                            jsonObject.optString(BaseCallBack.DATA),
                                            IncomeIndexDetailBean::class.java
                                    )
                                    if (null == detailBean)
                                        throw JSONException("")
                                    val amountTotal = detailBean.amount_total
                                    val orderList = detailBean.order_list ?: throw JSONException("")
                                    // CallAmountTotal gets the field without a null check; a
                                    // null order list is rerouted to CatchError.
                                    callBack.CallAmountTotal(amountTotal)
                                    // Every JSONException in this branch is thrown before the
                                    // first data callback, so CatchError never follows
                                    // CallAmountTotal.
                                    callBack.CallOrderList(orderList as ArrayList<IncomeIndexDetailBean.OrderListBean>)
                                } else if (BaseCallBack.LOSE == code) { //失效
                                    callBack.LoseError(msg)
                                } else { //其他错误码
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) { //异常错误
                                e.printStackTrace()
                                callBack.CatchError(e.toString())
                            }
                        }
                    })

        }
    }
    /**
     * Posts the withdrawal request without reading the reply's data; a SUCCESS code alone leads to
     * CallSucceed.
     */
    class PostIncomeTakeMoneyModel: IncomeModel.IncomeTakeMoneyModel {
        override fun PostIncomeTakeMoney(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeTakeMoneyCallBack) {
            val url = BaseCallBack.URL + "/income/take_money1"
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build().connTimeOut(600000).readTimeOut(600000).writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) { //网络错误
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String, id: Int) {
                            Log.e("提现__", "" + response)
                            callBack.DisMiss()
                            try {
                                val jsonObject = JSONObject(response)
                                val code = jsonObject.optInt(BaseCallBack.CODE)
                                val msg = jsonObject.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) {
                                    callBack.CallSucceed()
                                } else if (BaseCallBack.LOSE == code) { //失效
                                    callBack.LoseError(msg)
                                } else { //其他错误码
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) { //异常错误
                                e.printStackTrace()
                                callBack.CatchError(e.toString())
                            }
                        }
                    })
        }
    }
}
