package com.velnemex.activity.mall;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of supplier/index: the shop ("store": name, tbimage, images, follow_num, is_follow,
 * goods_num, company_address, phone, company_story, share_url) fills the shop page's head; its
 * address, phone, introduction and code stay for the introduction tab.
 */
class ShopInfoCallback extends AjaxCallBack<String> {

    private final MallShopActivity activity;

    ShopInfoCallback(MallShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺信息__" + t);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject store = new JSONObject(info.getData().toString()).getJSONObject("store");
                activity.shopTitle = store.optString("name");
                activity.shopNameText.setText(activity.shopTitle);
                ToolsImage.setImage(store.optString("tbimage"), activity.shopLogo);
                JSONArray images = store.optJSONArray("images");
                if (images != null && images.length() > 0) {
                    ToolsImage.setImage(images.getString(0), activity.shopBanner);
                }
                activity.fansText.setText(store.optString("follow_num", "0"));
                activity.goodsCountText.setText(store.optString("goods_num", "0"));
                activity.following = store.optInt("is_follow") == 1;
                activity.followText.setText(activity.following ? "已关注" : "关注");
                activity.shopAddress = store.optString("company_address");
                activity.shopPhone = store.optString("phone");
                activity.shopDescription = store.optString("company_story");
                activity.shopQrCode = store.optString("share_url");
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToolsToast.showLongToast(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToolsToast.showLongToast(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToolsToast.showLongToast(activity, "网络异常!");
    }
}
