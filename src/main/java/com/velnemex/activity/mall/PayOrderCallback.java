/*
 * Opens the payment screen for a recharge order the server has just created. It passes the order
 * number and amount, and asks for result code 12.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Answer of recharge/pay_order: the new order ("order_sn", "pay_amount") opens the pay dialog,
 * whose result 12 (paid) comes back to the screen.
 */
class PayOrderCallback extends AnswerCallback<MallRechargeActivity, Myinfo> {

    PayOrderCallback(MallRechargeActivity activity, ProgressDialog progress) {
        super(activity, Myinfo.class, "充值订单__", "网络异常,请检查后重试", progress);
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        // getData is turned into a string so org.json can read it. A missing order_sn or
        // pay_amount becomes an empty string.
        JSONObject data = new JSONObject(info.getData().toString());
        activity.startActivityForResult(ToolsMall.PayIntent(activity, data.optString("order_sn"), false)
                .putExtra("money", data.optString("pay_amount")), 12);
    }

    @Override
    protected void failed(String msg) {
        ToastUtil.showText(msg);
    }
}
