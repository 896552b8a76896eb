/*
 * Handles one page of reviews for MallComActivity. The activity's commentLoading flag marks a
 * further page, which is appended; otherwise a new list replaces the old one. After rows are
 * added, the load-more footer shows whether the end was reached, judged by a further page shorter
 * than 20. Every path clears commentLoading and stops the refresh spinner so the next request can
 * start.
 */
package com.velnemex.activity.mall;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodityComment;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * Answer of distributor/get_comment: one page of the goods' reviews of the chosen kind; a first
 * page replaces the list, a later one is added to it.
 */
class CommentCallback extends AjaxCallBack<String> {

    private final MallComActivity activity;

    CommentCallback(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("商品评价__" + t);
        activity.commentRefresh.setRefreshing(false);
        try {
            Gson gson = new Gson();
            MyinfoList info = gson.fromJson(t, MyinfoList.class);
            if (info.getCode() == 0) {
                ArrayList<MyinfoMallCommodityComment> page = gson.fromJson(info.getData(),
                        new TypeToken<ArrayList<MyinfoMallCommodityComment>>() {
                        }.getType());
                // A null list is rebuilt even while appending, so addAll never runs on null.
                if (!activity.commentLoading || activity.comments == null) {
                    activity.comments = new ArrayList<>();
                }
                activity.comments.addAll(page);
                activity.commentAdapter.notifyDataChanged(activity.comments);
                // Example: a further page of 12 rows is under 20, so setMoreOk shows. A first page
                // always gets setOk, whatever its size.
                if (activity.commentLoading && page.size() < 20) {
                    activity.commentLoadMore.setMoreOk();
                } else {
                    activity.commentLoadMore.setOk();
                }
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToolsToast.showLongToast(info.getMsg());
                activity.commentLoadMore.setMoreOther(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            // A parse error only marks the footer; this branch shows no toast.
            activity.commentLoadMore.setMoreJson();
        }
        // Cleared last because the checks above still need it to tell a further page from a first
        // one.
        activity.commentLoading = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.commentRefresh.setRefreshing(false);
        activity.commentLoadMore.setMoreError();
        activity.commentLoading = false;
    }
}
