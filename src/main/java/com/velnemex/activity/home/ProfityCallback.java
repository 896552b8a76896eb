package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeProfity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 分润收益: the totals and the members' rows */
class ProfityCallback extends AjaxCallBack<String> {
	private final HomeIncomeProfityActivity activity;

	ProfityCallback(HomeIncomeProfityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		LoadingHelper.getInstance().dismiss();
		activity.loge.e("分润收益:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeIncomeProfity profity = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeProfity.class);
				ArrayList<MyinfoHomeIncomeProfity.List> list = gson.fromJson(profity.getList(),
						new TypeToken<ArrayList<MyinfoHomeIncomeProfity.List>>(){}.getType());
				activity.summaryText0.setText(profity.getTotalMoney());
				activity.summaryText1.setText(profity.getTotalProfit());
				activity.items.clear();
				activity.items.addAll(list);
				activity.adapter.setList(activity.items);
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
		TextView loading = (TextView) activity.findViewById(R.id.home_income_profity_loading);
		loading.setText(message);
		loading.setVisibility(View.VISIBLE);
	}
}
