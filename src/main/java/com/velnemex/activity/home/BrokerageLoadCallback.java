package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeBrokerageList;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 提成收益: merchants' rows (type 1) go to the first list, partners' and suppliers' to the second */
class BrokerageLoadCallback extends AjaxCallBack<String> {
	private final HomeIncomeBrokerageActivity activity;

	BrokerageLoadCallback(HomeIncomeBrokerageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		LoadingHelper.getInstance().dismiss();
		activity.loge.e("提成收益:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				ArrayList<MyinfoHomeIncomeBrokerageList> list = gson.fromJson(myinfo.getData().get("list"),
						new TypeToken<ArrayList<MyinfoHomeIncomeBrokerageList>>(){}.getType());
				activity.allText0.setText(myinfo.getData().get("total").getAsString());
				activity.allText1.setText(myinfo.getData().get("amount").getAsString());
				boolean merchants = 1 == activity.type;
				if (merchants) {
					activity.list1Data = list;
					activity.list1Adapter.setList(list);
				} else {
					activity.list2Data = list;
					activity.list2Adapter.setList(list);
				}
				activity.list1.setVisibility(merchants ? View.VISIBLE : View.GONE);
				activity.list2.setVisibility(merchants ? View.GONE : View.VISIBLE);
			} else if (400003 == myinfo.getCode()) {
				Tools.error404Dialog(activity, myinfo.getMsg());
			} else {
				showError(myinfo.getMsg());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			showError("JSON解析异常,点击重新加载");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LoadingHelper.getInstance().dismiss();
		showError("网络异常,点击重新加载");
	}

	private void showError(String message) {
		TextView loading = (TextView) activity.findViewById(R.id.home_income_brokerage_loading);
		loading.setText(message);
		loading.setVisibility(View.VISIBLE);
	}
}
