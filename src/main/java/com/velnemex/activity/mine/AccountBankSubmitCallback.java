package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Answer of user/user_bank_edit: once the account is sent the page closes with result 99, which
 * the approval page shows as under review; else the message shows.
 */
class AccountBankSubmitCallback extends AjaxCallBack<String> {

    private final MineAccountActivity activity;
    private final AjaxParams params;
    private final ProgressDialog dialog;

    AccountBankSubmitCallback(MineAccountActivity activity, AjaxParams params, ProgressDialog dialog) {
        this.activity = activity;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("提现账户提交__" + params + "__" + t);
        dialog.dismiss();
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToastUtil.show("提交成功,请耐心等候审核");
                activity.setResult(99);
                activity.finish();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtil.show(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.show("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ToastUtil.show("提交失败,请检查网络后重试");
    }
}
