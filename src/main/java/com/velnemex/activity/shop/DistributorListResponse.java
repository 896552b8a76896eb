/*
 * Shows one page of goods-to-sell in ShopAddgoodsProxyActivity's grid. loadingMore decides whether
 * the page replaces or extends goodsList, and after clears it again. release hides the loading
 * dialog and the load-more footer and ends the grid's refresh.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.MyInfoShopAddgoodsProxy;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToolsLoading;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/distributor_list: one page of the goods that the shop may sell for their
 * suppliers ("list"); a first page replaces the grid, a later one is added to it.
 */
class DistributorListResponse extends LoadingAnswerCallback<ShopAddgoodsProxyActivity, Myinfo> {

    DistributorListResponse(ShopAddgoodsProxyActivity activity) {
        super(activity, Myinfo.class, "代销商品__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        activity.gridView.onRefreshComplete();
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        // Going through a JSONObject lets a missing list field read as an empty array instead of
        // failing.
        JSONObject data = new JSONObject(info.getData().toString());
        ArrayList<MyInfoShopAddgoodsProxy> page = gson.fromJson(data.optString("list", "[]"),
                new TypeToken<ArrayList<MyInfoShopAddgoodsProxy>>() {
                }.getType());
        if (!activity.loadingMore) {
            activity.goodsList.clear();
        }
        activity.goodsList.addAll(page);
        activity.goodsAdapter.notifyDataChanged(activity.goodsList);
        // Judged on the whole list, so an empty later page leaves the earlier goods shown and the
        // loading view hidden.
        if (activity.goodsList.isEmpty()) {
            ToolsLoading.getLoading().noList("暂无可代销的商品");
        } else {
            ToolsLoading.getLoading().Gone();
        }
    }

    @Override
    protected void after() {
        // Clearing the flag makes the next load replace the grid unless the caller sets it again.
        activity.loadingMore = false;
    }
}
