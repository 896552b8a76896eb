/*
 * Loads one level of categories into ShopAddgoodsProxyActivity's panel. Code 0 replaces
 * classifyList and refreshes the adapter. Code 400003 opens the error dialog with the server's
 * msg. Any other code, a parse error or a network failure shows a toast.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Answer of store/get_distributor_cate: the categories (dbcg_id, dbcg_name) that the panel lists.
 */
class CategoryListResponse extends AjaxCallBack<String> {

    private final ShopAddgoodsProxyActivity activity;

    CategoryListResponse(ShopAddgoodsProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("分类列表__" + t);
        // Hidden before parsing, so the loading view goes away even when the answer cannot be
        // read.
        activity.classifyLoading.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(t);
            int code = object.getInt("code");
            if (code == 0) {
                JSONArray data = object.getJSONArray("data");
                // Cleared only after the data array has been read, so an answer without one keeps
                // the previous list.
                activity.classifyList.clear();
                for (int i = 0; i < data.length(); i++) {
                    // Each category becomes a map with the keys id and name, which
                    // ClassifyItemClickListener reads back.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", data.getJSONObject(i).getString("dbcg_id"));
                    map.put("name", data.getJSONObject(i).getString("dbcg_name"));
                    activity.classifyList.add(map);
                }
                activity.classifyAdapter.notifyDataChanged(activity.classifyList);
                // An empty level still replaces the panel's list, then a toast says there are no
                // sub-categories.
                if (activity.classifyList.isEmpty()) {
                    ToastUtils2.show(activity, "抱歉,没有下级分类了");
                }
            } else if (code == 400003) {
                Tools.error404Dialog(activity, object.optString("msg"));
            } else {
                ToastUtils2.show(activity, object.optString("msg"));
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "获取分类列表失败,JSON解析出错");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.classifyLoading.setVisibility(View.GONE);
        ToastUtils2.show(activity, "获取分类列表失败,可能是网络问题");
    }
}
