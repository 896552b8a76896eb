/*
 * Shows commission earnings in two list views, one per adapter, for whichever counterpart group
 * the title tab selects. loadBrokerage sends the current type to the brokerageDetails endpoint.
 * BrokerageLoadCallback applies the result, and the title listener and the reload listener both
 * lead back to loadBrokerage.
 */
package com.velnemex.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.BrokerageSecondAdapter;
import com.velnemex.adapter.HomeIncomeBrokerageAdapter;
import com.velnemex.info.MyinfoHomeIncomeBrokerageList;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.SearchTitleItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

//提成收益
public class HomeIncomeBrokerageActivity extends BaseActivity {

	Context context = HomeIncomeBrokerageActivity.this;
	
	ListView list1;
	ListView list2;
	TextView allText0;
	TextView allText1;
	HomeIncomeBrokerageAdapter list1Adapter;
	BrokerageSecondAdapter list2Adapter;
	/**
	 * Counterpart group sent as the type parameter. It starts at 1, matching the first title tab.
	 */
	int type = 1;
	
	ArrayList<MyinfoHomeIncomeBrokerageList> list1Data;
	ArrayList<MyinfoHomeIncomeBrokerageList> list2Data;
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_income_brokerage);
		
		initViews();
		
		loadBrokerage();
	}

	/**
	 * Shows the loading view and requests the data for the current type. It is called again on
	 * every tab change and on every reload tap.
	 */
	final void loadBrokerage() {
		LoadingHelper.getInstance().showLoading();

		AjaxParams params = new AjaxParams();
		params.put("token", token);// 用户token
		params.put("type", "" + type);
		http.get("http://app.mall.example/index.php/rrg/income/brokerageDetails", params, new BrokerageLoadCallback(this));
	}

	private void initViews() {
		//标题搜索
		SearchTitleItem item=(SearchTitleItem) findViewById(R.id.home_incom_brokerage_title);
		// The three tab labels, in order, are merchants, partners and suppliers.
		item.setItem("商户", "合作商", "供应商");
		item.SetOnItemListener(new BrokerageTitleClickListener(this));
		
		// Tapping the loading view after a failure sends the request again.
		initLoading(context, R.id.home_income_brokerage_loading).setOnClickListener(new BrokerageReloadClickListener(this));

		allText0 = (TextView) findViewById(R.id.home_income_brokerage_text_all0);
		allText1 = (TextView) findViewById(R.id.home_income_brokerage_text_all1);

		// 商家数据
		list1Adapter=new HomeIncomeBrokerageAdapter(context);
		list1 = (ListView) findViewById(R.id.home_income_brokerage_listview1);
		list1.setAdapter(list1Adapter);
		
		// 合作商商家数据
		list2Adapter=new BrokerageSecondAdapter(context);
		list2= (ListView) findViewById(R.id.home_income_brokerage_listview2);
		list2.setAdapter(list2Adapter);
		
	}

}
