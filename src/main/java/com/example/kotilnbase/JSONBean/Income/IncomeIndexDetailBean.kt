/*
 * amount_total defaults to "", while order_list stays null when absent; each order holds time and
 * amount strings.
 */
package com.example.kotilnbase.JSONBean.Income

/**
 * Gson target for the income detail response (income/income_detail1).
 */
class IncomeIndexDetailBean {

    class OrderListBean {
        var time: String? = null
        var amount: String? = null
    }

    var amount_total: String = ""
    var order_list: List<OrderListBean>? = null
}
