/*
 * Applies a successful store_edit to the settings screen without reloading it: editType says which
 * value was edited, and the matching field is refreshed from the local input or from logoUrl
 * before dialogLayout is hidden and a toast confirms the change.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsImage;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/store_edit: shows the new name, WeChat id or logo and closes the edit box.
 */
class SettingSubmitCallback extends AjaxCallBack<String> {

    private final ShopSettingActivity activity;

    SettingSubmitCallback(ShopSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺修改__" + t);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                // editType 0 copies the name input, 1 copies the WeChat input, and 9 redraws the
                // logo from logoUrl, which LogoUploadCallback set before submitting; any other
                // value only closes the edit box.
                if (activity.editType == 0) {
                    // The shown text comes from the input, not from the answer, trimmed, so " Shop
                    // " is displayed as "Shop".
                    activity.nameText.setText(activity.nameEdit.getText().toString().trim());
                } else if (activity.editType == 1) {
                    activity.weChatText.setText(activity.weChatEdit.getText().toString().trim());
                } else if (activity.editType == 9) {
                    ToolsImage.setImage(activity.logoUrl, activity.logoImage);
                }
                activity.dialogLayout.setVisibility(View.GONE);
                ToastUtils2.show(activity, "修改成功");
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            // A parse failure is only logged; the edit box stays open and no toast appears.
            activity.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常,请再试");
    }
}
