/*
 * Fills the decoration screen from the server's answer: the sign picture is loaded into its view,
 * and the name and WeChat fields get the saved values, which are also kept as originals.
 * backgroundPaths and backgroundUrls are parallel lists read by the adapter, so both are cleared
 * and refilled together and an index means the same picture in each. A failed load shows the
 * message both as a toast and in the loading view.
 */
package com.velnemex.activity.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/decorate: the shop's sign ("logo"), name, WeChat id and background pictures. The
 * shown backgrounds keep their places as "bug" until a new picture takes one.
 */
class FitmentLoadCallback extends LoadingAnswerCallback<ShopFitmentActivity, Myinfo> {

    FitmentLoadCallback(ShopFitmentActivity activity) {
        super(activity, Myinfo.class, "店铺装修__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        JSONObject data = new JSONObject(info.getData().toString());
        activity.signImageUrl = data.optString("logo");
        // logoUrl is reset on every load, so a picture chosen before this load is no longer held
        // as the new sign.
        activity.logoUrl = null;
        ImageLoader.getInstance().displayImage(activity.signImageUrl, activity.shopSignView, ImageOptions.defaultOptions());
        activity.originalName = data.optString("name");
        activity.originalWechat = data.optString("weixin");
        activity.nameEdit.setText(activity.originalName);
        activity.wechatEdit.setText(activity.originalWechat);
        // When the answer has no "background" key, the "[]" default parses to an empty list and
        // the loop below adds nothing.
        ArrayList<String> backgrounds = gson.fromJson(data.optString("background", "[]"), new TypeToken<ArrayList<String>>() {
        }.getType());
        activity.backgroundPaths.clear();
        activity.backgroundUrls.clear();
        for (String background : backgrounds) {
            activity.backgroundPaths.add(background);
            // Each path gets one "bug" entry so both lists keep the same length; two backgrounds a
            // and b give paths [a, b] and urls ["bug", "bug"].
            activity.backgroundUrls.add("bug");
        }
        activity.backgroundAdapter.notifyDataSetChanged();
        // This runs only after both lists are complete and the adapter has been told.
        activity.updateBackgroundState();
        ToolsLoading.getLoading().Gone();
    }

    @Override
    protected void failed(String msg) {
        ToastUtils2.show(activity, msg);
        ToolsLoading.getLoading().noList(msg);
    }
}
