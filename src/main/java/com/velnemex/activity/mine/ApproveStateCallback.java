/*
 * Parses user/auth_manage for MineApproveActivity: it fills the member's details, stores the three
 * state codes and sets the three state texts. Success hides the shared loading view; a server
 * message is left on that view.
 */
package com.velnemex.activity.mine;

import com.google.gson.JsonObject;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;

/**
 * Answer of user/auth_manage: the member's phone, name and ID number, and the state of each
 * approval (bank card, ID photos, entity); a failed load leaves the loading view to tap again.
 */
class ApproveStateCallback extends LoadingAnswerCallback<MineApproveActivity, Myinfo> {

    ApproveStateCallback(MineApproveActivity activity) {
        super(activity, Myinfo.class, "个人认证__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        activity.phoneText.setText(BankLoadCallback.text(data, "phone"));
        activity.nameText.setText(BankLoadCallback.text(data, "name"));
        activity.identityText.setText(BankLoadCallback.text(data, "idNo"));
        // Tools.getInt is called without a fallback, unlike the 2 used in the other auth_manage
        // callbacks.
        activity.bankCardState = Tools.getInt(BankLoadCallback.text(data, "bank"));
        activity.credentialsState = Tools.getInt(BankLoadCallback.text(data, "cred"));
        activity.entityState = Tools.getInt(BankLoadCallback.text(data, "entity"));
        // state0Text, state1Text and state2Text follow the order bank card, ID photos, entity.
        activity.setStateText(activity.bankCardState, activity.state0Text);
        activity.setStateText(activity.credentialsState, activity.state1Text);
        activity.setStateText(activity.entityState, activity.state2Text);
        // The loading view hides only after every field is set.
        ToolsLoading.getLoading().Gone();
    }

    @Override
    protected void failed(String msg) {
        // noList leaves the message on the loading view, whose tap loads the states again.
        ToolsLoading.getLoading().noList(msg);
    }
}
