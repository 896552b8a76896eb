/*
 * Handles the shop-data answer for IndexStoreActivity and fills its views. A non-zero code shows
 * the message and returns early, so no view changes. On success, the name and logo are compared
 * with the values the callback was given. Only a value that is non-empty and different is saved
 * through ToolsUser and shown, so an unchanged logo is not reloaded. Address, phone and level are
 * always set.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.utils.ImageUtil;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/* 享购店铺数据：its address, phone and the owner's level; a new name or logo replaces the saved one */

class StoreLeadCallback extends AjaxCallBack<String> {
    final IndexStoreActivity activity;
    final AjaxParams params;
    /**
     * The logo and name passed in when the callback was built; this class uses them only for the
     * comparisons below.
     */
    final String shopface;
    final String shopname;
    final ProgressDialog pDlg;

    StoreLeadCallback(IndexStoreActivity activity, AjaxParams params, String shopface, String shopname, ProgressDialog pDlg) {
        this.activity = activity;
        this.params = params;
        this.shopface = shopface;
        this.shopname = shopname;
        this.pDlg = pDlg;
    }

    @Override
    public void onSuccess(String json) {
        pDlg.dismiss();
        activity.loge.e("享购店铺:" + params + " " + json);
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", -1);
            // Because -1 stands in for a missing code, an answer without one is handled as an
            // error.
            if (code != 0) {
                if (400003 == code) Tools.error404Dialog(activity.context, object.optString("msg"));
                else ToastUtil.show(object.optString("msg"));
                return;
            }
            // If data is absent or not an object, this throws and the parse-error toast shows.
            JSONObject data = object.getJSONObject("data");
            String name = data.optString("store_name");
            if (!TextUtils.isEmpty(name) && !name.equals(shopname)) {
                ToolsUser.saveStoreName(name);
                activity.nameText.setText(name);
            }
            String face = data.optString("store_tbimage");
            if (!TextUtils.isEmpty(face) && !face.equals(shopface)) {
                ToolsUser.saveStoreLogo(face);
                ImageUtil.loadImage(face, activity.logoImage);
            }
            // optString gives an empty string for a missing key, so an absent field blanks the
            // view instead of keeping the old text.
            activity.addressText.setText(data.optString("store_address"));
            activity.phoneText.setText(data.optString("store_phone"));
            activity.levelText.setText(data.optString("user_role"));
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.show("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        pDlg.dismiss();
        ToastUtil.show("网络异常!请检查后重试");
    }
}
