package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/auth_manage: the member's phone, name and ID number, and the state of each
 * approval (bank card, ID photos, entity); a failed load leaves the loading view to tap again.
 */
class ApproveStateCallback extends AjaxCallBack<String> {

    private final MineApproveActivity activity;

    ApproveStateCallback(MineApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("个人认证__" + t);
        LoadingHelper.getInstance().dismiss();
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.phoneText.setText(BankLoadCallback.text(data, "phone"));
                activity.nameText.setText(BankLoadCallback.text(data, "name"));
                activity.identityText.setText(BankLoadCallback.text(data, "idNo"));
                activity.bankCardState = Tools.getInt(BankLoadCallback.text(data, "bank"));
                activity.credentialsState = Tools.getInt(BankLoadCallback.text(data, "cred"));
                activity.entityState = Tools.getInt(BankLoadCallback.text(data, "entity"));
                activity.setStateText(activity.bankCardState, activity.state0Text);
                activity.setStateText(activity.credentialsState, activity.state1Text);
                activity.setStateText(activity.entityState, activity.state2Text);
                ToolsLoading.getLoading().Gone();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToolsLoading.getLoading().noList(info.getMsg());
            }
        } catch (Exception e) {
            ToolsLoading.getLoading().jsonError(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LoadingHelper.getInstance().dismiss();
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
    }
}
