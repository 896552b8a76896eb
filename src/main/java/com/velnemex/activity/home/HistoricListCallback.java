/*
 * Handles the answer to a request for past bills and fills the activity's bill list, which it
 * shares with that activity. A row's type, actiontime and finishedtime are dropped unless they are
 * made only of digits. The loadingMore flag decides whether the list is replaced or extended.
 * Every outcome, success or failure, ends in done(), which closes the loading state and clears
 * loadingMore.
 */
package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnemex.info.MyinfoHomeHistoric;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

/* 历史账单: the first page replaces the bills, a later page is appended */
class HistoricListCallback extends AjaxCallBack<String> {
	private final HomeHistoricActivity activity;

	HistoricListCallback(HomeHistoricActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		activity.loge.e("历史账单:" + json);
		try {
			Gson gson = new Gson();
			JsonObject object = gson.fromJson(json, JsonObject.class);
			int code = object.get("code").getAsInt();
			if (0 == code) {
				// When loadingMore is false this is a first page, so the old bills are dropped
				// before the new ones are added.
				if (!activity.loadingMore) {
					activity.historicList.clear();
				}
				for (JsonElement element : object.getAsJsonArray("data")) {
					JsonObject row = element.getAsJsonObject();
					// a channel given by name, or a time not yet set, is no code: the bill shows its catch-all label
					for (String key : new String[]{"type", "actiontime", "finishedtime"}) {
						// A key is kept only when it is a primitive whose text is one or more
						// digits. For example "1500" stays, while "微信", "" and a JSON null are
						// removed. A removed field keeps whatever default MyinfoHomeHistoric gives
						// it.
						if (row.has(key) && !(row.get(key).isJsonPrimitive() && row.get(key).getAsString().matches("\\d+"))) {
							row.remove(key);
						}
					}
					activity.historicList.add(gson.fromJson(row, MyinfoHomeHistoric.class));
				}
				// The adapter gets the same list object after each page, so appended rows stay in
				// place.
				activity.adapter.setList(activity.historicList);
			} else if (400003 == code) {
				Tools.error404Dialog(activity, object.get("msg").getAsString());
			} else {
				showError(object.get("msg").getAsString());
			}
		} catch (Exception e) {
			activity.loge.er(e);
			showError("JSON解析异常,点击重新加载");
		}
		// This runs after the try/catch, so every success, error and parse path ends the loading
		// state.
		done();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		showError("网络异常,点击重新加载");
		done();
	}

	private void showError(String message) {
		TextView loading = (TextView) activity.findViewById(R.id.home_historic_loading);
		loading.setText(message);
		loading.setVisibility(View.VISIBLE);
	}

	private void done() {
		LoadingHelper.getInstance().dismiss();
		if (activity.listView.isRefreshing()) {
			activity.listView.onRefreshComplete();
		}
		activity.addMoreView.setVisibility(View.GONE);
		// The flag is cleared here, so the next load counts as a first page unless something sets
		// the flag again.
		activity.loadingMore = false;
	}
}
