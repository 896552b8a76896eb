package com.velnemex.activity.home;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeBrokerageList;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;

import java.util.ArrayList;

/* 提成收益: merchants' rows (type 1) go to the first list, partners' and suppliers' to the second */
class BrokerageLoadCallback extends LoadingTextCallback<HomeIncomeBrokerageActivity> {

	BrokerageLoadCallback(HomeIncomeBrokerageActivity activity) {
		super(activity, "提成收益:", R.id.home_income_brokerage_loading);
	}

	@Override
	protected void release() {
		LoadingHelper.getInstance().dismiss();
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		ArrayList<MyinfoHomeIncomeBrokerageList> list = gson.fromJson(myinfo.getData().get("list"),
				new TypeToken<ArrayList<MyinfoHomeIncomeBrokerageList>>(){}.getType());
		activity.allText0.setText(myinfo.getData().get("total").getAsString());
		activity.allText1.setText(myinfo.getData().get("amount").getAsString());
		boolean merchants = 1 == activity.type;
		if (merchants) {
			activity.list1Data = list;
			activity.list1Adapter.setList(list);
		} else {
			activity.list2Data = list;
			activity.list2Adapter.setList(list);
		}
		activity.list1.setVisibility(merchants ? View.VISIBLE : View.GONE);
		activity.list2.setVisibility(merchants ? View.GONE : View.VISIBLE);
	}
}
