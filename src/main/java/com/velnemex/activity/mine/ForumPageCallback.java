/*
 * Handles each forum page answer and keeps page, items and isLoadingMore in step with it. A
 * first-page load clears and refills items, and a load-more appends to them. During a load-more,
 * an empty page, a non-zero code or a network failure takes page back by one, so the same page is
 * requested next time. Every path, parse errors included, ends in done, which ends the loading
 * state.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoGroupItems;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of team/forum: the first page replaces the posts, a further page is added to them.
 */
class ForumPageCallback extends AjaxCallBack<String> {

    private final MineGroupItemsActivity activity;

    ForumPageCallback(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("项目交流社区__" + t);
        try {
            Gson gson = new Gson();
            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                // The answer is parsed twice: as MyinfoNodata for code and msg, and as DataWrapper
                // for the raw data array.
                ArrayList<MyinfoGroupItems> list = gson.fromJson(gson.fromJson(t, MineGroupItemsActivity.DataWrapper.class).getData(),
                        new TypeToken<ArrayList<MyinfoGroupItems>>() {}.getType());
                if (!activity.isLoadingMore) {
                    activity.items.clear();
                } else if (list.isEmpty()) {
                    activity.page--;
                    ToastUtils2.show(activity, "没有更多了");
                }
                activity.items.addAll(list);
                activity.adapter.setItems(activity.items);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
            // Kept apart from the code-0 branch so a load-more with an error code rolls page back;
            // for example, page 3 with code 400003 returns to 2.
            if (info.getCode() != 0 && activity.isLoadingMore) {
                activity.page--;
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
        done();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常!请检查后重试");
        if (activity.isLoadingMore) {
            activity.page--;
        }
        done();
    }

    private void done() {
        activity.isLoadingMore = false;
        activity.addMoreView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }
}
