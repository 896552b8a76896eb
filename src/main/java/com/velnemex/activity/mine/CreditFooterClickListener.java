/*
 * Requests the card list with the user's token and fills the page's adapter from the answer. Code
 * 0 replaces the adapter's data, even with an empty list, and then toasts that there are no cards.
 * Code 400003 opens the error dialog, and other codes toast the server message. A parse failure
 * and a network failure each end in a toast only, so the list keeps what it showed before.
 */
package com.velnemex.activity.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoCredit;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsHttp;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The list's footer loads the user's credit cards (credit/index) into the list.
 */
class CreditFooterClickListener implements View.OnClickListener {

    private final MineCreditActivity activity;

    CreditFooterClickListener(MineCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AjaxParams params = new AjaxParams();
        // The token is read again on every tap, so a changed login is picked up without rebuilding
        // the listener.
        params.put("token", ToolsUser.getUserToken());
        ToolsHttp.getHttp().get("https://app.mall.example/index.php/rrg/credit/index", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                activity.loge.e("信用卡__" + t);
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(t, JsonObject.class);
                    int code = answer.get("code").getAsInt();
                    if (code == 0) {
                        // If data is not an array of cards, the exception is caught below and only
                        // a toast shows; the adapter is untouched.
                        ArrayList<InfoCredit> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<InfoCredit>>() {}.getType());
                        activity.adapter.setData(list);
                        if (list.isEmpty()) {
                            ToastUtils2.show(activity, "暂无信用卡");
                        }
                    } else if (code == 400003) {
                        Tools.error404Dialog(activity, answer.get("msg").getAsString());
                    } else {
                        ToastUtils2.show(activity, answer.get("msg").getAsString());
                    }
                } catch (Exception e) {
                    activity.loge.er(e);
                    ToastUtils2.show(activity, "JSON解析异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtils2.show(activity, "网络异常!请检查后重试");
            }
        });
    }
}
