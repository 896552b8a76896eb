/*
 * Handles the answer to a follow or unfollow request for either a shop or a single goods item. The
 * constructor used decides which one, and only that activity field is set. On code 0 the local
 * follow state is flipped, and the text or the icon is updated to match.
 */
package com.velnemex.activity.mall;

import android.view.View;

import com.velnemex.info.Myinfo;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of mall/follow or mall/follow_del: the shop (MallShopActivity) or the goods
 * (MallComActivity) is now followed, or no longer; its button shows it.
 */
class FollowCallback extends AjaxCallBack<String> {

    private MallShopActivity shop;
    private MallComActivity goods;
    private View button;

    FollowCallback(MallShopActivity activity) {
        shop = activity;
        button = activity.followButton;
    }

    FollowCallback(MallComActivity activity, View button) {
        goods = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(String t) {
        // The button is enabled again on every outcome, network failure included.
        button.setEnabled(true);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                if (shop != null) {
                    // The new state is the old one toggled. Nothing about the follow state is read
                    // from the answer.
                    shop.following = !shop.following;
                    shop.followText.setText(shop.following ? "已关注" : "关注");
                } else {
                    goods.isFollowed = !goods.isFollowed;
                    goods.collectIcon.setImageResource(goods.isFollowed ? R.drawable.commodity_collect_on : R.drawable.commodity_collect_off);
                }
                ToolsToast.showLongToast(info.getMsg());
            } else if (info.getCode() == 400003) {
                // 400003 opens the shared error dialog with the server message, and other non-zero
                // codes only show it.
                Tools.error404Dialog(button.getContext(), info.getMsg());
            } else {
                ToolsToast.showLongToast(info.getMsg());
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        button.setEnabled(true);
        ToolsToast.showLongToast("网络异常!");
    }
}
