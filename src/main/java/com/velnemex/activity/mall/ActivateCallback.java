/*
 * Handles the recharge/activate answer for MallRechargeActivity by extending AnswerCallback with
 * Myinfo as the answer type, a log label built from the params, and the network error text. It
 * overrides onOk and failed.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToastUtil;
import com.velnemex.utils.UserUtil;

import net.tsz.afinal.http.AjaxParams;

/**
 * Answer of recharge/activate: an activated card makes the user a gold shop manager (type 2), and
 * the screen closes with result 12.
 */
class ActivateCallback extends AnswerCallback<MallRechargeActivity, Myinfo> {

    ActivateCallback(MallRechargeActivity activity, AjaxParams params, ProgressDialog progress) {
        super(activity, Myinfo.class, params + "__激活__", "网络异常,请检查后重试", progress);
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtil.showText("恭喜!激活成功");
        // The user type is saved locally before the screen closes, so later screens can read 2
        // without a new request.
        UserUtil.getInstance(activity).setUserType(2);
        activity.setResult(12);
        activity.finish();
    }

    @Override
    protected void failed(String msg) {
        ToastUtil.showText(msg);
    }
}
