/*
 * Parses user/user_bank for MineApproveBankActivity: it rebuilds bankList as id/name maps,
 * refreshes the adapter and then fills the form through fill, which subclasses can replace. text
 * is the shared null-tolerant field reader used by the other callbacks.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;

import java.util.HashMap;

/**
 * Answer of user/user_bank: the banks of the spinner, and the user's bank card filled into the form;
 * a failed load leaves its message on the loading view, which a tap loads again.
 */
class BankLoadCallback extends AnswerCallback<MineApproveBankActivity, Myinfo> {

    BankLoadCallback(MineApproveBankActivity activity) {
        super(activity, Myinfo.class, "银行卡信息__", "加载失败,点击重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        // Cleared first so a second load does not duplicate the banks.
        activity.bankList.clear();
        // The id and name of each bank become strings in a map, the shape the spinner's adapter
        // and the select listeners read.
        for (JsonElement bank : data.getAsJsonArray("bankList")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("id", text(bank.getAsJsonObject(), "id"));
            item.put("name", text(bank.getAsJsonObject(), "name"));
            activity.bankList.add(item);
        }
        activity.bankAdapter.notifyDataSetChanged();
        // fill runs after the list is rebuilt, because it looks up the bank's index in that list.
        fill(data);
        // loadDone is set only after a full successful load.
        activity.loadDone = true;
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void failed(String msg) {
        // The loading view is shown again with its spinner hidden and the message in place, ready
        // for a tap to retry.
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(msg);
    }

    /** The user's own card: name, ID number, card number, phone, branch, and its bank in the spinner. */
    void fill(JsonObject data) {
        activity.nameEdit.setText(text(data, "name"));
        activity.identityEdit.setText(text(data, "idNo"));
        activity.bankNumEdit.setText(text(data, "bankNo"));
        activity.phoneEdit.setText(text(data, "bankPhone"));
        activity.bankAddrEdit.setText(text(data, "bankBranch"));
        for (int i = 0; i < activity.bankList.size(); i++) {
            // The loop does not stop at a match, so the last matching bank is selected; with no
            // match the selection is left as it was.
            if (activity.bankList.get(i).get("id").equals(text(data, "bankid"))) {
                activity.bankSpinner.setSelection(i);
            }
        }
    }

    /**
     * Returns the field as a string, or an empty string when the key is missing or JSON null. For
     * example, {"bank":3} with key "bank" gives "3", and a missing "cred" gives "".
     */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
