package com.velnemex.activity.home;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeIncomeProfity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;

import java.util.ArrayList;

/* 分润收益: the totals and the members' rows */
class ProfityCallback extends AnswerCallback<HomeIncomeProfityActivity, Myinfo> {

	ProfityCallback(HomeIncomeProfityActivity activity) {
		super(activity, Myinfo.class, "分润收益:", "网络异常,点击重新加载");
	}

	@Override
	protected void release() {
		LoadingHelper.getInstance().dismiss();
	}

	@Override
	protected void onOk(Myinfo myinfo) {
		Gson gson = new Gson();
		MyinfoHomeIncomeProfity profity = gson.fromJson(myinfo.getData(), MyinfoHomeIncomeProfity.class);
		ArrayList<MyinfoHomeIncomeProfity.List> list = gson.fromJson(profity.getList(),
				new TypeToken<ArrayList<MyinfoHomeIncomeProfity.List>>(){}.getType());
		activity.summaryText0.setText(profity.getTotalMoney());
		activity.summaryText1.setText(profity.getTotalProfit());
		activity.items.clear();
		activity.items.addAll(list);
		activity.adapter.setList(activity.items);
	}

	@Override
	protected void failed(String msg) {
		TextView loading = (TextView) activity.findViewById(R.id.home_income_profity_loading);
		loading.setText(msg);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void unreadable(Exception e) {
		activity.loge.er(e);
		failed("JSON解析异常,点击重新加载");
	}
}
