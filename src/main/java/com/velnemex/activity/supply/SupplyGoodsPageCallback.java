package com.velnemex.activity.supply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An answer of the supply market that holds one page of goods ("list": id, sid, name, pic, url):
 * the page goes to onPage; onEnd runs after any answer.
 */
abstract class SupplyGoodsPageCallback extends AjaxCallBack<String> {

    private final BaseActivity activity;

    SupplyGoodsPageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    abstract void onPage(ArrayList<MyinfoSupplyClassifyGoods> page);

    abstract void onEnd();

    @Override
    public void onSuccess(String t) {
        activity.loge.e("货源商品__" + t);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                onPage(gson.<ArrayList<MyinfoSupplyClassifyGoods>>fromJson(data.optString("list", "[]"),
                        new TypeToken<ArrayList<MyinfoSupplyClassifyGoods>>() {
                        }.getType()));
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
        onEnd();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常,请检查后重试");
        onEnd();
    }
}
