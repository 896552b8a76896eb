package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_bank: the banks of the spinner, and the user's bank card filled into the form;
 * a failed load leaves its message on the loading view, which a tap loads again.
 */
class BankLoadCallback extends AjaxCallBack<String> {

    final MineApproveBankActivity activity;

    BankLoadCallback(MineApproveBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("银行卡信息__" + t);
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.bankList.clear();
                for (JsonElement bank : data.getAsJsonArray("bankList")) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("id", text(bank.getAsJsonObject(), "id"));
                    item.put("name", text(bank.getAsJsonObject(), "name"));
                    activity.bankList.add(item);
                }
                activity.bankAdapter.notifyDataSetChanged();
                fill(data);
                activity.loadDone = true;
                activity.loadingView.setVisibility(View.GONE);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                failed(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            failed("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        failed("加载失败,点击重试");
    }

    /** The user's own card: name, ID number, card number, phone, branch, and its bank in the spinner. */
    void fill(JsonObject data) {
        activity.nameEdit.setText(text(data, "name"));
        activity.identityEdit.setText(text(data, "idNo"));
        activity.bankNumEdit.setText(text(data, "bankNo"));
        activity.phoneEdit.setText(text(data, "bankPhone"));
        activity.bankAddrEdit.setText(text(data, "bankBranch"));
        for (int i = 0; i < activity.bankList.size(); i++) {
            if (activity.bankList.get(i).get("id").equals(text(data, "bankid"))) {
                activity.bankSpinner.setSelection(i);
            }
        }
    }

    void failed(String msg) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(msg);
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
