package com.velnemex.activity.supply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoSupplyClassify;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of supply/all_goods: the categories ("list": cid, name and some of their goods), which
 * fill the left list, the "all" list and the drawer's categories.
 */
class AllGoodsCallback extends AjaxCallBack<String> {

    private final SupplyClassifyActivity activity;

    AllGoodsCallback(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("货源分类__" + t);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                activity.classifyList = gson.fromJson(data.optString("list", "[]"), new TypeToken<ArrayList<MyinfoSupplyClassify>>() {
                }.getType());
                activity.classifyAdapter.notifyDataChanged(activity.classifyList);
                activity.gridListAdapter.notifyDataChanged(activity.classifyList);
                activity.menuFragment.setCategories(activity.classifyList);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
