/*
 * Turns one page of store_income into the income list. The JSON "list" is parsed with Gson and
 * either replaces or extends the shared incomes list, depending on isLoadingMore, and the bottom
 * bar shows the server's total and count. release closes the loading dialog, hides the load-more
 * footer and ends the pull-to-refresh state. after clears isLoadingMore, so the next load counts
 * as a first page unless the flag is set again.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToolsLoading;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/store_income: one page of the shop's incomes ("list"), the sum ("total") and the
 * number ("count") at the bottom; a first page replaces the list, a later one is added to it.
 */
class IncomeListCallback extends LoadingAnswerCallback<ShopIncomeActivity, Myinfo> {

    IncomeListCallback(ShopIncomeActivity activity) {
        super(activity, Myinfo.class, "店铺收入__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
        activity.addMoreView.setVisibility(View.GONE);
        activity.incomeList.onRefreshComplete();
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        JSONObject data = new JSONObject(info.getData().toString());
        ArrayList<MyinfoShopIncome> page = gson.fromJson(data.optString("list", "[]"),
                new TypeToken<ArrayList<MyinfoShopIncome>>() {
                }.getType());
        // With isLoadingMore false the old rows are dropped first; for example, a first page of 10
        // after 30 rows leaves 10, while a later page of 10 makes 40.
        if (!activity.isLoadingMore) {
            activity.incomes.clear();
        }
        activity.incomes.addAll(page);
        activity.incomeAdapter.notifyDataChanged(activity.incomes);
        // total and count are shown as the answer gives them and are not summed from the rows.
        activity.bottomTotalText.setText(data.optString("total"));
        activity.bottomCountText.setText(data.optString("count"));
        // The empty check covers the whole list rather than the page, so an empty later page keeps
        // the rows already shown and hides the loading view.
        if (activity.incomes.isEmpty()) {
            ToolsLoading.getLoading().noList("暂无收入记录");
        } else {
            ToolsLoading.getLoading().Gone();
        }
    }

    @Override
    protected void after() {
        activity.isLoadingMore = false;
    }
}
