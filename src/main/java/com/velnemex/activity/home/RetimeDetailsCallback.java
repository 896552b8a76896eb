/*
 * Handles one page of income and spending rows. loadingMore selects append or replace. On a later
 * page, an empty result puts the more-view into its finished state. Codes other than 0 and 400003,
 * parse errors and network failures set the more-view's error states. loadingMore is cleared on
 * every path.
 */
package com.velnemex.activity.home;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.MyinfoHomeIncomeRetime;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/* 收支明细: the first page replaces the rows, a later page is appended */
class RetimeDetailsCallback extends AjaxCallBack<String> {
	private final HomeIncomeRetimeActivity activity;

	RetimeDetailsCallback(HomeIncomeRetimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("收支明细:" + json);
		try {
			Gson gson = new Gson();
			JsonObject object = gson.fromJson(json, JsonObject.class);
			int code = object.get("code").getAsInt();
			if (0 == code) {
				ArrayList<MyinfoHomeIncomeRetime> list = gson.fromJson(object.get("data"),
						new TypeToken<ArrayList<MyinfoHomeIncomeRetime>>(){}.getType());
				if (activity.loadingMore) {
					// An empty later page means there is nothing more to load, so setMoreOk is
					// used instead of setOk.
					if (list.isEmpty()) activity.loadingView.setMoreOk();
					else activity.loadingView.setOk();
				} else {
					// On a first page, the old rows are cleared before the new ones are added.
					activity.list.clear();
					activity.loadingView.setOk();
				}
				activity.list.addAll(list);
				activity.adapter.setList(activity.list);
			} else if (400003 == code) {
				activity.loadingView.setOk();
				Tools.error404Dialog(activity, object.get("msg").getAsString());
			} else {
				activity.loadingView.setMoreOther(object.get("msg").getAsString());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			activity.loadingView.setMoreJson();
		}
		// The flag is cleared after every answer, including errors, so the next request is treated
		// as a first page unless something sets it again.
		activity.loadingMore = false;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.loadingView.setMoreError();
		activity.loadingMore = false;
	}
}
