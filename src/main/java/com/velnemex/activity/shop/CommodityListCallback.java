/*
 * Shows one page of the shop's goods in ShopCommodityActivity. isLoadingMore decides whether the
 * page replaces or extends commodities. after clears the flag, so the next load replaces the list
 * unless a caller sets it again. release hides the loading dialog and the load-more footer.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopCommodity;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/goods_store: one page of the shop's goods ("list"); a first page replaces the
 * list, a later one is added to it.
 */
class CommodityListCallback extends LoadingAnswerCallback<ShopCommodityActivity, Myinfo> {

    CommodityListCallback(ShopCommodityActivity activity) {
        super(activity, Myinfo.class, "店铺商品__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        // Going through a JSONObject lets a missing list field read as an empty array instead of
        // failing.
        JSONObject data = new JSONObject(info.getData().toString());
        ArrayList<MyinfoShopCommodity> page = gson.fromJson(data.optString("list", "[]"),
                new TypeToken<ArrayList<MyinfoShopCommodity>>() {
                }.getType());
        if (!activity.isLoadingMore) {
            activity.commodities.clear();
        }
        activity.commodities.addAll(page);
        activity.adapter.notifyDataChanged(activity.commodities);
        // Emptiness is judged on the whole list, so an empty later page keeps the goods already
        // shown.
        if (activity.commodities.isEmpty()) {
            ToolsLoading.getLoading().noList("还没有商品，点击下方添加商品");
        } else {
            ToolsLoading.getLoading().Gone();
        }
    }

    @Override
    protected void failed(String msg) {
        ToastUtils2.show(activity, msg);
        // A failure both shows a toast and puts the message in the loading view.
        ToolsLoading.getLoading().noList(msg);
    }

    @Override
    protected void after() {
        activity.isLoadingMore = false;
    }
}
