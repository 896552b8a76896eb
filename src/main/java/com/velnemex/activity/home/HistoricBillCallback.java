package com.velnemex.activity.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.info.MyinfoHomeHistoricDetails;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/* 账单详情: fills the bill's dialog; the dialog closes when it can't be had */
class HistoricBillCallback extends AjaxCallBack<String> {
	private final HomeHistoricActivity activity;
	private final MyinfoHomeHistoric historic;
	private final AlertDialog dialog;

	HistoricBillCallback(HomeHistoricActivity activity, MyinfoHomeHistoric historic, AlertDialog dialog) {
		this.activity = activity;
		this.historic = historic;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("账单详情:" + json);
		try {
			Gson gson = new Gson();
			Myinfo myinfo = gson.fromJson(json, Myinfo.class);
			if (0 == myinfo.getCode()) {
				MyinfoHomeHistoricDetails details = gson.fromJson(myinfo.getData(), MyinfoHomeHistoricDetails.class);
				text(R.id.dialog_home_historic_no, details.getNo());
				text(R.id.dialog_home_historic_type, details.getType());
				text(R.id.dialog_home_historic_price, details.getPrice());
				text(R.id.dialog_home_historic_status, historic.getStatus());
				text(R.id.dialog_home_historic_time, historic.getActionTime());
				text(R.id.dialog_home_historic_goods, details.getGoodsname());
				text(R.id.dialog_home_historic_name, details.getRealname());
				text(R.id.dialog_home_historic_phone, details.getPhone());
				text(R.id.dialog_home_historic_address, details.getAddress());
				text(R.id.dialog_home_historic_send, details.getSend());
				text(R.id.dialog_home_historic_way, details.getWay());
				dialog.findViewById(R.id.dialog_home_historic_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				return;
			}
			ToastUtils2.show(activity, myinfo.getMsg());
		} catch (Exception e) {
			activity.loge.er(e);
			ToastUtils2.show(activity, "JSON解析异常");
		}
		dialog.dismiss();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils2.show(activity, "网络异常!请检查后重试");
		dialog.dismiss();
	}

	private void text(int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}
}
