package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopCommodity;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/goods_store: one page of the shop's goods ("list"); a first page replaces the
 * list, a later one is added to it.
 */
class CommodityListCallback extends AjaxCallBack<String> {

    private final ShopCommodityActivity activity;

    CommodityListCallback(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺商品__" + t);
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                ArrayList<MyinfoShopCommodity> page = gson.fromJson(data.optString("list", "[]"),
                        new TypeToken<ArrayList<MyinfoShopCommodity>>() {
                        }.getType());
                if (!activity.isLoadingMore) {
                    activity.commodities.clear();
                }
                activity.commodities.addAll(page);
                activity.adapter.notifyDataChanged(activity.commodities);
                if (activity.commodities.isEmpty()) {
                    ToolsLoading.getLoading().noList("还没有商品，点击下方添加商品");
                } else {
                    ToolsLoading.getLoading().Gone();
                }
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
                ToolsLoading.getLoading().noList(info.getMsg());
            }
        } catch (Exception e) {
            ToolsLoading.getLoading().jsonError(e);
        }
        activity.isLoadingMore = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        activity.isLoadingMore = false;
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
    }
}
