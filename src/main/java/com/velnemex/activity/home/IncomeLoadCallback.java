/*
 * Reads the income answer into the income screen's texts and keeps each kind's withdrawable amount
 * in activity.amounts. Code 0 fills the screen. Code 400003 opens Tools.error404Dialog. Any other
 * code, a parse error or a network failure opens the activity's retry dialog. The progress dialog
 * is closed first on every path.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;

import com.velnemex.utils.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

/* 我的收益: the totals, and for each kind of income what was earned and what may be withdrawn */
class IncomeLoadCallback extends AjaxCallBack<String> {
	private final HomeIncomeActivity activity;
	private final ProgressDialog pd;

	IncomeLoadCallback(HomeIncomeActivity activity, ProgressDialog pd) {
		this.activity = activity;
		this.pd = pd;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		pd.dismiss();
		activity.loge.e("我的收益:" + json);
		try {
			JSONObject object = new JSONObject(json);
			int code = object.optInt("code");
			if (0 == code) {
				JSONObject data = object.getJSONObject("data");
				// The income type from the answer is kept on the activity for later use.
				activity.type = data.optInt("type");
				activity.topIncomeText.setText(data.optString("total"));
				activity.topIncomeText1.setText(data.optString("amount"));
				activity.subheadText0.setText(data.optString("today"));
				activity.subheadText1.setText(data.optString("yesterday"));
				activity.subheadText2.setText(data.optString("month"));
				JSONArray list = data.getJSONArray("list");
				// The amounts are cleared so that a reload replaces them instead of adding to
				// them.
				activity.amounts.clear();
				for (int i = 0; i < list.length(); i++) {
					JSONObject kind = list.getJSONObject(i);
					// Each kind uses a pair of texts, total at 2i and amount at 2i+1, so kind 1
					// fills texts 2 and 3. More kinds than texts makes get throw, and that ends in
					// the retry dialog.
					activity.incomeTexts.get(2 * i).setText(kind.optString("total"));
					activity.incomeTexts.get(2 * i + 1).setText(kind.optString("amount"));
					// activity.amounts keeps the order of list, so amounts.get(i) belongs to kind
					// i.
					activity.amounts.add(kind.optString("amount"));
				}
			} else if (400003 == code) {
				Tools.error404Dialog(activity, object.optString("msg"));
			} else {
				activity.showRetryDialog(object.optString("msg"));
			}
		} catch (Exception e) {
			activity.loge.er(e);
			activity.showRetryDialog("数据解析异常");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		pd.dismiss();
		activity.showRetryDialog("网络异常,请检查后重试");
	}
}
