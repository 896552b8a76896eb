/*
 * Handles the answer to a shop edit on the information screen: the right button is re-enabled, and
 * on success a toast confirms the save, the screen leaves its editing state and loadShopInfo
 * fetches the shop again, so the fields show what the server holds.
 */
package com.velnemex.activity.shop;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user/user_store_edit: the saved shop leaves editing and loads again.
 */
class EditCallback extends AnswerCallback<ShopInformationActivity, Myinfo> {

    EditCallback(ShopInformationActivity activity) {
        super(activity, Myinfo.class, "修改店铺__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.rightButton.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtils2.show(activity, "修改成功");
        activity.editing = false;
        activity.rightButton.setText(R.string.mine_edit);
        activity.shopNameEdit.setCursorVisible(false);
        // The uploaded logo is cleared before the reload, so the screen no longer holds this
        // picture as a pending logo.
        activity.uploadedLogo = null;
        activity.loadShopInfo();
    }
}
