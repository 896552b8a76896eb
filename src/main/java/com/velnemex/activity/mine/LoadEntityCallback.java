/*
 * Fills the entity form from one answer: the text fields, the bank spinner, the validity date
 * fields and the three licence photo URLs, and then hides the loading view. The bank list is
 * rebuilt in full, and the spinner moves to the row whose name matches the saved bank. Each key in
 * timeKeys fills its view, and timeValues gains only keys whose formatted date is not empty.
 * failed stops the spinner but keeps the loading view up.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;

import java.util.HashMap;

/**
 * Answer of user_entity: the entity sent before (names, licence and tax numbers, bank account,
 * the validity dates in seconds, the three licence photos) and the banks of the spinner; a failed
 * load leaves its message on the loading view, which a tap loads again.
 */
class LoadEntityCallback extends AnswerCallback<MineApproveEntityActivity, Myinfo> {

    LoadEntityCallback(MineApproveEntityActivity activity) {
        super(activity, Myinfo.class, "实体认证__", "加载失败,点击重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        activity.accountName.setText(BankLoadCallback.text(data, "sname"));
        activity.accountAddress.setText(BankLoadCallback.text(data, "saddress"));
        activity.licenseNumber.setText(BankLoadCallback.text(data, "slnumber"));
        activity.serviceName.setText(BankLoadCallback.text(data, "sservice"));
        activity.ssCode.setText(BankLoadCallback.text(data, "sscode"));
        activity.stCode.setText(BankLoadCallback.text(data, "stcode"));
        activity.bankAccount.setText(BankLoadCallback.text(data, "account"));
        activity.bankAddress.setText(BankLoadCallback.text(data, "baddress"));
        activity.bankList.clear();
        for (JsonElement bank : data.getAsJsonArray("bankList")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", BankLoadCallback.text(bank.getAsJsonObject(), "name"));
            activity.bankList.add(item);
            // The selection is set while rows are added. The last matching row wins, and no match
            // leaves the selection as it was.
            if (item.get("name").equals(BankLoadCallback.text(data, "bank"))) {
                activity.bankSpinner.setSelection(activity.bankList.size() - 1);
            }
        }
        activity.bankAdapter.notifyDataSetChanged();
        for (int i = 0; i < activity.timeKeys.length; i++) {
            // timeKeys and timeViews share indexes, so key i fills view i; an empty day still
            // blanks its view.
            String day = ImageOptions.formatDateText(BankLoadCallback.text(data, activity.timeKeys[i]));
            if (!day.isEmpty()) {
                activity.timeValues.put(activity.timeKeys[i], day);
            }
            activity.timeViews.get(i).setText(day);
        }
        activity.slImageUrl = BankLoadCallback.text(data, "slimage");
        activity.ssImageUrl = BankLoadCallback.text(data, "ssimage");
        activity.stImageUrl = BankLoadCallback.text(data, "stimage");
        // uploadImageUrls is rebuilt in the fixed order sl, ss, st before refreshUploadViews reads
        // it.
        activity.uploadImageUrls.clear();
        activity.uploadImageUrls.add(activity.slImageUrl);
        activity.uploadImageUrls.add(activity.ssImageUrl);
        activity.uploadImageUrls.add(activity.stImageUrl);
        activity.refreshUploadViews();
        activity.loading = true;
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void failed(String msg) {
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(msg);
    }
}
