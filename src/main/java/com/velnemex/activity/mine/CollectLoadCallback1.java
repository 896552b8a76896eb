/*
 * Reuses the shops' answer handling for the goods list by pointing fill, loadingView and failed at
 * the second adapter and the second set of loading views.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyInfoMineCollect1;

import java.util.ArrayList;

/**
 * Answer of user/user_collect (type 1): the collected goods, the same way as the shops.
 */
class CollectLoadCallback1 extends CollectLoadCallback0 {

    CollectLoadCallback1(MineCollectActivity activity) {
        super(activity);
    }

    @Override
    int fill(Gson gson, JsonObject answer) {
        ArrayList<MyInfoMineCollect1> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<MyInfoMineCollect1>>() {}.getType());
        activity.items1.clear();
        activity.items1.addAll(list);
        activity.adapter1.notifyDataSetChanged();
        // Set on any code-0 answer, even an empty one. After a failure it stays false, so the
        // title listener loads the goods again on the next switch to them.
        activity.loaded = true;
        return list.size();
    }

    @Override
    View loadingView() {
        return activity.loading1;
    }

    @Override
    void failed(String msg) {
        activity.loadingProgress1.setVisibility(View.GONE);
        activity.loadingLogo1.setVisibility(View.VISIBLE);
        activity.loadingText1.setText(msg);
    }
}
