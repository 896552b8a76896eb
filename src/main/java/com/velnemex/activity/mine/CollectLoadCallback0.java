/*
 * Parses the collect answer with Gson. Code 0 fills the page's list and hides the loading view, or
 * keeps it with a message when the list is empty. Code 400003 opens the error dialog, and any
 * other code, a parse error or a network failure leaves a message on the loading view. fill,
 * loadingView and failed are the hooks CollectLoadCallback1 overrides to aim the same flow at the
 * goods list.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_collect (type 2): the collected shops; none, an error or a failed load shows
 * its message on the shops' loading view.
 */
class CollectLoadCallback0 extends AjaxCallBack<String> {

    final MineCollectActivity activity;

    CollectLoadCallback0(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("收藏__" + t);
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(t, JsonObject.class);
            int code = answer.get("code").getAsInt();
            if (code == 0) {
                // fill returns the count so an empty list keeps the loading view up with a message
                // instead of showing a blank list.
                int size = fill(gson, answer);
                if (size == 0) {
                    failed("暂无收藏");
                } else {
                    loadingView().setVisibility(View.GONE);
                }
            } else if (code == 400003) {
                Tools.error404Dialog(activity, answer.get("msg").getAsString());
            } else {
                failed(answer.get("msg").getAsString());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            failed("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        failed("加载失败,请检查网络后重试");
    }

    /** Puts the answer's list in the page's list; returns its size. */
    int fill(Gson gson, JsonObject answer) {
        ArrayList<MyInfoMineCollect0> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<MyInfoMineCollect0>>() {}.getType());
        activity.items0.clear();
        activity.items0.addAll(list);
        activity.adapter0.notifyDataSetChanged();
        return list.size();
    }

    View loadingView() {
        return activity.loading0;
    }

    /**
     * Stops the spinner and shows the logo with the message, while the loading view itself stays
     * visible.
     */
    void failed(String msg) {
        activity.loadingProgress0.setVisibility(View.GONE);
        activity.loadingLogo0.setVisibility(View.VISIBLE);
        activity.loadingText0.setText(msg);
    }
}
