package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeUpgrade;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 升级收益: the first page replaces the totals and the rows, a later page is appended */
class UpgradeCallback extends AjaxCallBack<String> {
	private final HomeIncomeUpgradeActivity activity;

	UpgradeCallback(HomeIncomeUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("升级收益:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeIncomeUpgrade upgrade = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeUpgrade.class);
				ArrayList<MyinfoHomeIncomeUpgrade.List> list = gson.fromJson(upgrade.getList(),
						new TypeToken<ArrayList<MyinfoHomeIncomeUpgrade.List>>(){}.getType());
				if (!activity.refreshing) {
					activity.items.clear();
					activity.summaryText0.setText(upgrade.getTotalMoney());
					activity.summaryText1.setText(upgrade.getTotalProfit());
				}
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
		done();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		showError("网络异常,点击重新加载");
		done();
	}

	private void showError(String message) {
		TextView loading = (TextView) activity.findViewById(R.id.home_income_upgrade_loading);
		loading.setText(message);
		loading.setVisibility(View.VISIBLE);
	}

	private void done() {
		LoadingHelper.getInstance().dismiss();
		activity.addMoreView.setVisibility(View.GONE);
		activity.refreshing = false;
	}
}
