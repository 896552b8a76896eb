/*
 * Fills the head of the shop screen from the shop-info answer. It stores the address, phone, story
 * and share link on MallShopActivity, where ShopInfoFragment reads them later. Missing text fields
 * become empty strings, and the fan and goods counts fall back to "0".
 */
package com.velnemex.activity.mall;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ToolsImage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of supplier/index: the shop ("store": name, tbimage, images, follow_num, is_follow,
 * goods_num, company_address, phone, company_story, share_url) fills the shop page's head; its
 * address, phone, introduction and code stay for the introduction tab.
 */
class ShopInfoCallback extends AnswerCallback<MallShopActivity, Myinfo> {

    ShopInfoCallback(MallShopActivity activity) {
        super(activity, Myinfo.class, "店铺信息__", "网络异常!");
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        // getJSONObject throws when the answer has no store object, unlike the opt calls below.
        JSONObject store = new JSONObject(info.getData().toString()).getJSONObject("store");
        activity.shopTitle = store.optString("name");
        activity.shopNameText.setText(activity.shopTitle);
        ToolsImage.setImage(store.optString("tbimage"), activity.shopLogo);
        JSONArray images = store.optJSONArray("images");
        // Only the first image is used as the banner. With none, the banner keeps whatever it
        // showed.
        if (images != null && images.length() > 0) {
            ToolsImage.setImage(images.getString(0), activity.shopBanner);
        }
        activity.fansText.setText(store.optString("follow_num", "0"));
        activity.goodsCountText.setText(store.optString("goods_num", "0"));
        // Only the value 1 counts as followed. FollowCallback later toggles this flag.
        activity.following = store.optInt("is_follow") == 1;
        activity.followText.setText(activity.following ? "已关注" : "关注");
        activity.shopAddress = store.optString("company_address");
        activity.shopPhone = store.optString("phone");
        activity.shopDescription = store.optString("company_story");
        activity.shopQrCode = store.optString("share_url");
    }

    @Override
    protected void failed(String msg) {
        ToolsToast.showLongToast(activity, msg);
    }
}
