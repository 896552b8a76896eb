/*
 * Handles each answer for a page of withdrawal records and keeps the paging state it shares with
 * DepositScrollListener and DepositRefreshListener consistent. loadingMore tells a later page from
 * page 1, page steps back when a later page fails or comes back empty, and done always clears
 * loadingMore and the spinner, then runs a refresh that was put off while a page loaded.
 */
package com.velnemex.activity.index;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoIndexIncomeDeposit;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 我的提现：page 1 replaces the records, a later page is added; an empty later page ends the list */

class DepositRecordCallback extends AjaxCallBack<String> {
    final Index1IncomeDepositActivity activity;

    DepositRecordCallback(Index1IncomeDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        activity.loge.e("我的提现:" + json);
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", -1);
            if (code == 0) {
                ArrayList<MyinfoIndexIncomeDeposit> page = new Gson().fromJson(object.getJSONArray("data").toString(),
                        new TypeToken<ArrayList<MyinfoIndexIncomeDeposit>>() {}.getType());
                // loadingMore is true only for a page asked by DepositScrollListener; otherwise
                // the answer is page 1 and replaces the list.
                if (!activity.loadingMore) {
                    activity.list.clear();
                }
                activity.list.addAll(page);
                activity.adapter.setList(activity.list);
                activity.hintText.setVisibility(activity.list.isEmpty() ? View.VISIBLE : View.GONE);
                // Undoing the increment makes the next scroll to the end ask the same page again:
                // an empty page 3 leaves page at 2.
                if (activity.loadingMore && page.isEmpty()) {
                    activity.page--;
                    activity.loadingView.setMoreOk();
                } else {
                    activity.loadingView.setOk();
                }
            } else if (400003 == code) {
                Tools.error404Dialog(activity.context, object.optString("msg"));
                activity.loadingView.setOk();
            } else {
                failed(object.optString("msg"));
            }
        } catch (Exception e) {
            activity.loge.er(e);
            failed("JSON解析异常");
        }
        done();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        failed("网络异常!请检查后重试");
        done();
    }

    private void failed(String msg) {
        ToastUtil.show(msg);
        // Only a later page rolls page back, undoing DepositScrollListener's increment; a failed
        // page 1 leaves it as it is.
        if (activity.loadingMore) {
            activity.page--;
        }
        activity.loadingView.setMoreOther(msg);
    }

    private void done() {
        activity.loadingMore = false;
        activity.refreshLayout.setRefreshing(false);
        // A pull-down that came while a later page was loading runs now, after loadingMore has
        // been cleared.
        if (activity.pendingRefresh) {
            activity.pendingRefresh = false;
            activity.loadRecords();
        }
    }
}
