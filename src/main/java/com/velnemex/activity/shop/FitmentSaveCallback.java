/*
 * Handles the answer to saving the decoration: the save button is re-enabled, and on success a
 * toast confirms it and loadDecoration fetches the shop again, so the screen shows the stored
 * state instead of the local edits.
 */
package com.velnemex.activity.shop;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of store/decorate_edit: saved changes are loaded again as the shop now stands.
 */
class FitmentSaveCallback extends AnswerCallback<ShopFitmentActivity, Myinfo> {

    FitmentSaveCallback(ShopFitmentActivity activity) {
        super(activity, Myinfo.class, "保存装修__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.saveBtn.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtils2.show(activity, "保存成功");
        activity.loadDecoration();
    }
}
