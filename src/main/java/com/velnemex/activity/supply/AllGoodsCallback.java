/*
 * Loads the category list for SupplyClassifyActivity and hands one list to three consumers: the
 * left list adapter, the "all" grid adapter and the menu fragment.
 */
package com.velnemex.activity.supply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoSupplyClassify;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of supply/all_goods: the categories ("list": cid, name and some of their goods), which
 * fill the left list, the "all" list and the drawer's categories.
 */
class AllGoodsCallback extends AnswerCallback<SupplyClassifyActivity, Myinfo> {

    AllGoodsCallback(SupplyClassifyActivity activity) {
        super(activity, Myinfo.class, "货源分类__", "网络异常,请检查后重试");
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        // The data is read through its toString form. A missing "list" parses "[]", which gives an
        // empty category list.
        JSONObject data = new JSONObject(info.getData().toString());
        activity.classifyList = gson.fromJson(data.optString("list", "[]"), new TypeToken<ArrayList<MyinfoSupplyClassify>>() {
        }.getType());
        // Positions in both adapters are indexes into classifyList, and ClassifyItemCallback.show
        // relies on that when it looks up a cid.
        activity.classifyAdapter.notifyDataChanged(activity.classifyList);
        activity.gridListAdapter.notifyDataChanged(activity.classifyList);
        activity.menuFragment.setCategories(activity.classifyList);
    }
}
