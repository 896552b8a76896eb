/*
 * Handles one page of the branch-detail answer for IndexTeamDetailActivity. The code decides from
 * activity.page, before parsing, whether this is a further page, and that choice drives both the
 * list handling and the moreLoading footer state. Parsing takes three Gson steps: the envelope,
 * then the detail, then the detail's list field as a typed ArrayList. Success and failure both end
 * in done(), which clears the refreshing flag that TeamDetailScrollListener checks before asking
 * for more.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineSubbranchDetail;
import com.velnemex.info.MyinfoMineSubbranchDetailList;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 分店详细：page 1 replaces the list and the header, a later page is appended */

class TeamDetailCallback extends AjaxCallBack<String> {
    final IndexTeamDetailActivity activity;
    final ProgressDialog pDlg;

    TeamDetailCallback(IndexTeamDetailActivity activity, ProgressDialog pDlg) {
        this.activity = activity;
        this.pDlg = pDlg;
    }

    @Override
    public void onSuccess(String strJson) {
        super.onSuccess(strJson);
        activity.loge.e("分店详细:" + strJson);
        // Read once at the start so that every branch agrees on whether this is a first or further
        // page.
        boolean more = activity.page > 1;
        try {
            Gson gson = new Gson();
            Myinfo myinfo = gson.fromJson(strJson, Myinfo.class);
            int code = myinfo.getCode();
            String msg = myinfo.getMsg();
            if (0 == code) {
                MyinfoMineSubbranchDetail detail = gson.fromJson(myinfo.getData(), MyinfoMineSubbranchDetail.class);
                ArrayList<MyinfoMineSubbranchDetailList> list = gson.fromJson(detail.getList(),
                        new TypeToken<ArrayList<MyinfoMineSubbranchDetailList>>(){}.getType());
                if (more) {
                    // An empty further page calls setMoreOk and a non-empty one calls setOk, so
                    // the footer can tell the two apart.
                    if (list.isEmpty()) activity.moreLoading.setMoreOk();
                    else activity.moreLoading.setOk();
                } else {
                    activity.items.clear();
                    activity.headerText.setText(detail.getSales());
                    activity.subText.setText(detail.getOrders());
                    activity.footerText.setText(detail.getStores());
                }
                activity.items.addAll(list);
                activity.adapter.notifyDataChanged(activity.items);
                // This depends on the whole list, not the page, so an empty further page leaves
                // the empty view hidden.
                activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (400003 == code) Tools.error404Dialog(activity.context, msg);
            else {
                ToolsToast.showLongToast(msg);
                if (more) activity.moreLoading.setMoreOther(msg);
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
            if (more) activity.moreLoading.setMoreJson();
            activity.loge.er(e);
        }
        // done runs after every branch, including error codes and parse failures, so refreshing is
        // never left set.
        done();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("网络异常!请检查后重试");
        // On page 1 a failure only shows a toast; the footer is touched only while paging.
        if (activity.page > 1) activity.moreLoading.setMoreError();
        done();
    }

    private void done() {
        pDlg.dismiss();
        // Clearing this lets the scroll listener request the next page again.
        activity.refreshing = false;
        activity.refreshLayout.setRefreshing(false);
    }
}
