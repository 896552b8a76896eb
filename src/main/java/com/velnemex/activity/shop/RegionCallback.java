/*
 * Loads one level of a three-level choice on the shop information screen. item picks the chain: 0
 * means categories and any other value means province, city and district. level picks one of the
 * three lists, adapters, spinners and saved ids in that chain. The answer's data array is copied
 * into that list as id/name maps, the adapter is told, and the spinner moves to the entry whose id
 * equals the saved one. title names the request in the log and in failure toasts.
 */
package com.velnemex.activity.shop;

import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of store/store_category (item 0) or store/store_region (item 1): the entries (id, name)
 * of one level, which fill that level's spinner; the shop's own choice is selected.
 */
class RegionCallback extends AjaxCallBack<String> {

    private final ShopInformationActivity activity;
    private final int item;
    private final int level;
    private final String title;

    RegionCallback(ShopInformationActivity activity, int item, int level, String title) {
        this.activity = activity;
        this.item = item;
        this.level = level;
        this.title = title;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e(title + "__" + t);
        try {
            JSONObject object = new JSONObject(t);
            int code = object.getInt("code");
            if (code == 0) {
                ArrayList<HashMap<String, String>> list;
                SimpleAdapter adapter;
                Spinner spinner;
                String chosen;
                if (item == 0) {
                    // Any level other than 0 or 1 falls through to the third set, so level 2 gives
                    // categoryList2, categoyAdapter2, categorySpinner2 and categoryId2.
                    list = level == 0 ? activity.categoryList0 : level == 1 ? activity.categoryList1 : activity.categoryList2;
                    adapter = level == 0 ? activity.categoyAdapter0 : level == 1 ? activity.categoyAdapter1 : activity.categoyAdapter2;
                    spinner = level == 0 ? activity.categorySpinner0 : level == 1 ? activity.categorySpinner1 : activity.categorySpinner2;
                    // chosen is compared with each new id below, and a null chosen matches none of
                    // them, since equals(null) is false.
                    chosen = level == 0 ? activity.categoryId0 : level == 1 ? activity.categoryId1 : activity.categoryId2;
                } else {
                    list = level == 0 ? activity.provinceList : level == 1 ? activity.cityList : activity.districtList;
                    adapter = level == 0 ? activity.provinceAdapter : level == 1 ? activity.cityAdapter : activity.districtAdapter;
                    spinner = level == 0 ? activity.provinceSpinner : level == 1 ? activity.citySpinner : activity.districtSpinner;
                    chosen = level == 0 ? activity.provinceId : level == 1 ? activity.cityId : activity.districtId;
                }
                // The shared list is cleared and refilled in place, so the adapter bound to it
                // sees the new entries once notifyDataSetChanged runs.
                list.clear();
                JSONArray data = object.getJSONArray("data");
                // selected starts at 0, so the first entry is used when no id matches, and the
                // last match wins when ids repeat; ids [10, 20, 30] with chosen "20" give selected
                // 1.
                int selected = 0;
                for (int i = 0; i < data.length(); i++) {
                    HashMap<String, String> entry = new HashMap<>();
                    // getString throws when id or name is missing, and the catch below then logs
                    // the error and shows the failure toast.
                    entry.put("id", data.getJSONObject(i).getString("id"));
                    entry.put("name", data.getJSONObject(i).getString("name"));
                    list.add(entry);
                    if (entry.get("id").equals(chosen)) {
                        selected = i;
                    }
                }
                adapter.notifyDataSetChanged();
                // An empty answer skips setSelection and leaves the spinner's selection as it was.
                if (!list.isEmpty()) {
                    spinner.setSelection(selected);
                }
            } else if (code == 400003) {
                Tools.error404Dialog(activity, object.optString("msg"));
            } else {
                ToastUtils2.show(activity, object.optString("msg"));
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "获取" + title + "失败");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // A transport failure only shows a toast; the list and spinner keep their earlier entries.
        ToastUtils2.show(activity, "获取" + title + "失败,可能是网络问题");
    }
}
