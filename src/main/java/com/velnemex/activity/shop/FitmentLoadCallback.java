package com.velnemex.activity.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/decorate: the shop's sign ("logo"), name, WeChat id and background pictures. The
 * shown backgrounds keep their places as "bug" until a new picture takes one.
 */
class FitmentLoadCallback extends AjaxCallBack<String> {

    private final ShopFitmentActivity activity;

    FitmentLoadCallback(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺装修__" + t);
        LoadingHelper.getInstance().dismiss();
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                activity.signImageUrl = data.optString("logo");
                activity.logoUrl = null;
                ImageLoader.getInstance().displayImage(activity.signImageUrl, activity.shopSignView, ImageOptions.defaultOptions());
                activity.originalName = data.optString("name");
                activity.originalWechat = data.optString("weixin");
                activity.nameEdit.setText(activity.originalName);
                activity.wechatEdit.setText(activity.originalWechat);
                ArrayList<String> backgrounds = gson.fromJson(data.optString("background", "[]"), new TypeToken<ArrayList<String>>() {
                }.getType());
                activity.backgroundPaths.clear();
                activity.backgroundUrls.clear();
                for (String background : backgrounds) {
                    activity.backgroundPaths.add(background);
                    activity.backgroundUrls.add("bug");
                }
                activity.backgroundAdapter.notifyDataSetChanged();
                activity.updateBackgroundState();
                ToolsLoading.getLoading().Gone();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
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
