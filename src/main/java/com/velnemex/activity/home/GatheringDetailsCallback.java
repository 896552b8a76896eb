package com.velnemex.activity.home;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeGatheringDetails;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

/* 提现详情 */
class GatheringDetailsCallback extends AjaxCallBack<String> {
	private final HomeIncomeGatheringDetailsActivity activity;
	private final ProgressDialog dialog;

	GatheringDetailsCallback(HomeIncomeGatheringDetailsActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		dialog.dismiss();
		activity.loge.e("提现详情:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeIncomeGatheringDetails details = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeGatheringDetails.class);
				activity.orderText.setText(details.getOrderno());
				activity.nameText.setText(details.getName());
				activity.toText.setText(details.getTo());
				activity.estimateText.setText(details.getMoney());
				activity.realityText.setText(details.getReal_money());
				activity.modeText.setText(details.getType());
				activity.timeText.setText(details.getTime());
			} else if (400003 == myinfo.getCode()) {
				Tools.error404Dialog(activity, myinfo.getMsg());
			} else {
				activity.showMessageDialog(myinfo.getMsg());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			activity.showMessageDialog("JSON解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		dialog.dismiss();
		activity.showMessageDialog("网络异常,请检查后重试");
	}
}
