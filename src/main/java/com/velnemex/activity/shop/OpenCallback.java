/*
 * Handles the answer to opening a shop: the right button is re-enabled, and on success a toast
 * confirms it and the screen returns result code 1 to its caller and finishes.
 */
package com.velnemex.activity.shop;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of store/store_open: the new shop is open and the screen closes (result 1).
 */
class OpenCallback extends AnswerCallback<ShopInformationActivity, Myinfo> {

    OpenCallback(ShopInformationActivity activity) {
        super(activity, Myinfo.class, "创建店铺__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.rightButton.setEnabled(true);
    }

    @Override
    protected void onOk(Myinfo info) {
        ToastUtils2.show(activity, "店铺创建成功");
        // setResult comes before finish so that the caller receives 1.
        activity.setResult(1);
        activity.finish();
    }
}
