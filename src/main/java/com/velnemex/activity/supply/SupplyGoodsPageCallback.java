/*
 * Turns a supply-market answer into a typed list of goods. onOk re-parses the answer's data as
 * JSON, reads its list array with Gson and passes it to onPage. after calls onEnd, so every
 * subclass's cleanup runs from one hook.
 */
package com.velnemex.activity.supply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoSupplyClassifyGoods;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An answer of the supply market that holds one page of goods ("list": id, sid, name, pic, url):
 * the page goes to onPage; onEnd runs after any answer.
 */
abstract class SupplyGoodsPageCallback extends AnswerCallback<BaseActivity, Myinfo> {

    SupplyGoodsPageCallback(BaseActivity activity) {
        super(activity, Myinfo.class, "货源商品__", "网络异常,请检查后重试");
    }

    abstract void onPage(ArrayList<MyinfoSupplyClassifyGoods> page);

    abstract void onEnd();

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        JSONObject data = new JSONObject(info.getData().toString());
        // A missing list falls back to "[]", so onPage then gets an empty list and
        // SearchResultCallback shows its not-found toast when nothing is stored.
        onPage(gson.<ArrayList<MyinfoSupplyClassifyGoods>>fromJson(data.optString("list", "[]"),
                new TypeToken<ArrayList<MyinfoSupplyClassifyGoods>>() {
                }.getType()));
    }

    @Override
    protected void after() {
        onEnd();
    }
}
