/*
 * Loads the shop settings through the raw AjaxCallBack. The body is parsed into Myinfo, and for
 * code 0 its data is parsed again into MyInfoShopSetting, whose fields fill the logo, name, WeChat
 * id, confirm and auto-close texts, assurance state and bank text. errorView is shown only on a
 * transport failure or an exception while parsing.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.velnemex.info.MyInfoShopSetting;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsImage;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of store/store_set: shows the shop's logo, name, WeChat id and trade settings; a
 * failed load shows the retry view.
 */
class SettingLoadCallback extends AjaxCallBack<String> {

    private final ShopSettingActivity activity;

    SettingLoadCallback(ShopSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺设置__" + t);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            // Only code 0 fills the screen; 400003 goes to Tools.error404Dialog, and every other
            // code shows the server message, neither of which shows errorView.
            if (info.getCode() == 0) {
                MyInfoShopSetting setting = gson.fromJson(info.getData(), MyInfoShopSetting.class);
                // logoUrl is stored next to the image, so the View choice opens the loaded
                // address.
                activity.logoUrl = setting.getImg();
                ToolsImage.setImage(setting.getImg(), activity.logoImage);
                activity.nameText.setText(setting.getName());
                activity.weChatText.setText(setting.getWx());
                activity.confirmText.setText(setting.getConfirm());
                activity.autoCloseText.setText(setting.getAutoClose());
                // An assure value of 1 shows 已开通, and any other value, 0 included, shows 未开通.
                activity.assureText.setText(setting.getAssure() == 1 ? "已开通" : "未开通");
                activity.bankText.setText(setting.getBank());
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            // A parse error, such as a body that is not JSON, shows errorView just as a network
            // failure does.
            activity.loge.er(e);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
