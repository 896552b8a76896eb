package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeGathering;
import com.velnemex.info.MyinfoHomeIncomeGatheringList;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 收款提现记录: the first page replaces the rows, a later page is appended */
class GatheringListCallback extends AjaxCallBack<String> {
	private final HomeIncomeGatheringActivity activity;

	GatheringListCallback(HomeIncomeGatheringActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("收款提现记录:" + json);
		done();
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeIncomeGathering gathering = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeGathering.class);
				ArrayList<MyinfoHomeIncomeGatheringList> list = gson.fromJson(gathering.getList(),
						new TypeToken<ArrayList<MyinfoHomeIncomeGatheringList>>(){}.getType());
				if (!activity.refreshing) {
					activity.items.clear();
				}
				activity.items.addAll(list);
				activity.adapter.setList(activity.items);
			} else if (400003 == myinfo.getCode()) {
				Tools.error404Dialog(activity, myinfo.getMsg());
			} else {
				activity.showMessageDialog(myinfo.getMsg());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			activity.showMessageDialog("JSON解析异常");
		}
		activity.refreshing = false;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		done();
		activity.refreshing = false;
		activity.showRetryDialog("网络异常,请检查后重试");
	}

	private void done() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.addMoreView.setVisibility(View.GONE);
	}
}
