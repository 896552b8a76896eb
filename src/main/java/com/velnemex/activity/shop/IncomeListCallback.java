package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/store_income: one page of the shop's incomes ("list"), the sum ("total") and the
 * number ("count") at the bottom; a first page replaces the list, a later one is added to it.
 */
class IncomeListCallback extends AjaxCallBack<String> {

    private final ShopIncomeActivity activity;

    IncomeListCallback(ShopIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺收入__" + t);
        finish();
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                ArrayList<MyinfoShopIncome> page = gson.fromJson(data.optString("list", "[]"),
                        new TypeToken<ArrayList<MyinfoShopIncome>>() {
                        }.getType());
                if (!activity.isLoadingMore) {
                    activity.incomes.clear();
                }
                activity.incomes.addAll(page);
                activity.incomeAdapter.notifyDataChanged(activity.incomes);
                activity.bottomTotalText.setText(data.optString("total"));
                activity.bottomCountText.setText(data.optString("count"));
                if (activity.incomes.isEmpty()) {
                    ToolsLoading.getLoading().noList("暂无收入记录");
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
        activity.isLoadingMore = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        finish();
        activity.isLoadingMore = false;
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
    }

    private void finish() {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        activity.incomeList.onRefreshComplete();
    }
}
