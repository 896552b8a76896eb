package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeGathering;
import com.velnemex.info.MyinfoHomeIncomeGatheringList;

import java.util.ArrayList;

/* 收款提现记录: the first page replaces the rows, a later page is appended */
class GatheringListCallback extends AnswerCallback<HomeIncomeGatheringActivity, Myinfo> {

	GatheringListCallback(HomeIncomeGatheringActivity activity) {
		super(activity, Myinfo.class, "收款提现记录:", null);
	}

	@Override
	protected void release() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.addMoreView.setVisibility(View.GONE);
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeIncomeGathering gathering = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeGathering.class);
		ArrayList<MyinfoHomeIncomeGatheringList> list = gson.fromJson(gathering.getList(),
				new TypeToken<ArrayList<MyinfoHomeIncomeGatheringList>>(){}.getType());
		if (!activity.refreshing) {
			activity.items.clear();
		}
		activity.items.addAll(list);
		activity.adapter.setList(activity.items);
	}

	@Override
	protected void failed(String msg) {
		activity.showMessageDialog(msg);
	}

	@Override
	protected void after() {
		activity.refreshing = false;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		release();
		activity.showRetryDialog("网络异常,请检查后重试");
		after();
	}
}
