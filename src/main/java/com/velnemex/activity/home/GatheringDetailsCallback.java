package com.velnemex.activity.home;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeGatheringDetails;

/* 提现详情 */
class GatheringDetailsCallback extends AnswerCallback<HomeIncomeGatheringDetailsActivity, Myinfo> {

	GatheringDetailsCallback(HomeIncomeGatheringDetailsActivity activity, ProgressDialog dialog) {
		super(activity, Myinfo.class, "提现详情:", "网络异常,请检查后重试", dialog);
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeIncomeGatheringDetails details = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeGatheringDetails.class);
		activity.orderText.setText(details.getOrderno());
		activity.nameText.setText(details.getName());
		activity.toText.setText(details.getTo());
		activity.estimateText.setText(details.getMoney());
		activity.realityText.setText(details.getReal_money());
		activity.modeText.setText(details.getType());
		activity.timeText.setText(details.getTime());
	}

	@Override
	protected void failed(String msg) {
		activity.showMessageDialog(msg);
	}
}
