package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyInfoShopAddgoodsProxy;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/distributor_list: one page of the goods that the shop may sell for their
 * suppliers ("list"); a first page replaces the grid, a later one is added to it.
 */
class DistributorListResponse extends AjaxCallBack<String> {

    private final ShopAddgoodsProxyActivity activity;

    DistributorListResponse(ShopAddgoodsProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("代销商品__" + t);
        finish();
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                ArrayList<MyInfoShopAddgoodsProxy> page = gson.fromJson(data.optString("list", "[]"),
                        new TypeToken<ArrayList<MyInfoShopAddgoodsProxy>>() {
                        }.getType());
                if (!activity.loadingMore) {
                    activity.goodsList.clear();
                }
                activity.goodsList.addAll(page);
                activity.goodsAdapter.notifyDataChanged(activity.goodsList);
                if (activity.goodsList.isEmpty()) {
                    ToolsLoading.getLoading().noList("暂无可代销的商品");
                } else {
                    ToolsLoading.getLoading().Gone();
                }
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            ToolsLoading.getLoading().jsonError(e);
        }
        activity.loadingMore = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        finish();
        activity.loadingMore = false;
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
    }

    private void finish() {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        activity.gridView.onRefreshComplete();
    }
}
