/*
 * Reads the server's answer for the card list, copies the cards into the activity's list and shows
 * their descriptions as rows of the activity's list view. A non-zero code, a parse error or a
 * network failure writes a reason into the status line instead, and code 400003 also opens
 * Tools.error404Dialog with the message.
 */
package com.velnemex.activity.index;

import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.R;
import com.velnemex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 银联收款的信用卡列表：each card by its description; the status line says when there is none or the load failed */

class CreditListCallback extends AjaxCallBack<String> {
    final GatheringUnionpayActivity activity;

    CreditListCallback(GatheringUnionpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing code reads as -1, so an answer without one takes the error branch.
            int code = object.optInt("code", -1);
            if (code != 0) {
                if (400003 == code) Tools.error404Dialog(activity.context, object.optString("msg"));
                activity.statusText.setText(object.optString("msg") + "，点击重试");
                return;
            }
            // If data is missing, optJSONArray returns null and toString throws; the catch below
            // then shows the parse message.
            ArrayList<InfoGatheringUnionpay> cards = new Gson().fromJson(object.optJSONArray("data").toString(),
                    new TypeToken<ArrayList<InfoGatheringUnionpay>>() {}.getType());
            // The list is cleared and refilled before the adapter is set, so the positions
            // CreditItemClickListener gets match the rows shown.
            activity.list.clear();
            activity.list.addAll(cards);
            List<String> names = new ArrayList<>();
            for (InfoGatheringUnionpay card : cards) {
                names.add(card.getDesc());
            }
            activity.listView.setAdapter(new ArrayAdapter<>(activity, R.layout.list_gathering_unionpay, R.id.name, names));
            if (cards.isEmpty()) {
                activity.statusText.setText("暂无可用的信用卡，点击刷新");
            } else {
                activity.statusText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            activity.loge.er(e);
            activity.statusText.setText("数据解析异常，点击重试");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.statusText.setText("网络异常，点击重试");
    }
}
