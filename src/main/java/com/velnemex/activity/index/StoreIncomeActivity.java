/*
 * Shows a store's income summary and leads to the bill, withdrawal and income-detail screens.
 * onCreate binds the eight figure views and then calls loadBrokerage, which posts the token under
 * a progress dialog and passes the dialog to BrokerageCallback. Withdrawal reads the balance back
 * from balanceView's text, so it relies on that text holding a plain number. A result of 88 on
 * request 99 loads the figures again.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.home.HomeIncomeProfityActivity;
import com.velnemex.activity.home.HomeIncomeUpgradeActivity;
import com.velnemex.activity.shop.ShopIncomeActivity;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺收益
 */
public class StoreIncomeActivity extends BaseActivity {
	Context context;

	TextView balanceView;
	TextView frozenView;
	TextView settledView;
	TextView withdrawnView;
	TextView yesterdayView;
	TextView todayView;
	TextView weekView;
	TextView monthView;
	View contentView;

	/**
	 * Each call opens a new dialog. Touching outside dismisses only the dialog, and the post still
	 * goes on to BrokerageCallback.
	 */
	final void loadBrokerage() {
		ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中");
		progress.setCanceledOnTouchOutside(true);

		AjaxParams params = new AjaxParams();
		params.put("token", token);

		http.post("https://api.shop.example/index.php/rrg/store/store_brokerage", params, new BrokerageCallback(this, progress));
	}

	/**
	 * The type is sent as a string, and toDeposit always passes 3. The same type and the dialog
	 * are handed to TakeInfoCallback with the activity.
	 */
	private void checkWithdraw(int type) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", "" + type);

		ProgressDialog progress = ProgressDialog.show(context, "", "支付环境检测中...");
		http.get("https://api.shop.example/index.php/rrg/income/takeInfo", params, new TakeInfoCallback(this, type, progress));
	}

	private void initViews() {
		balanceView = (TextView) findViewById(R.id.store_income_bb);
		frozenView = (TextView) findViewById(R.id.store_income_df);
		settledView = (TextView) findViewById(R.id.store_income_js);
		withdrawnView = (TextView) findViewById(R.id.store_income_yt);
		yesterdayView = (TextView) findViewById(R.id.store_income_zr);
		todayView = (TextView) findViewById(R.id.store_income_jt);
		weekView = (TextView) findViewById(R.id.store_income_bz);
		monthView = (TextView) findViewById(R.id.store_income_by);
		contentView = findViewById(R.id.store_income_lin);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A reload happens only when request 99 returns result 88. Every other request code or
		// result falls through with no action.
		case 99:
			if (88 == resultCode) loadBrokerage();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_income);
		context = this;

		// The views are bound before the request is sent, so they already exist when a response
		// arrives.
		initViews();
		loadBrokerage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 账单明细
	 */
	public void toBill(View view) {
		startActivity(new Intent(context, StoreIncomeBillActivity.class));
	}

	/**
	 * 提现
	 */
	public void toDeposit(View view) {
		try {
			// Parses the displayed text. For example, "12.50" gives 12.5 > 0 and starts the check
			// with type 3. "0.00" or a negative value shows the insufficient-balance toast. Empty
			// or non-numeric text throws NumberFormatException and shows the generic error toast.
			if (Double.valueOf(balanceView.getText().toString().trim()) > 0) {
				checkWithdraw(3);
			} else {
				ToastUtil.showText("可提现金额不足！");
			}
		} catch (NumberFormatException e) {
			ToastUtil.showText("出错啦！");
		}
	}

	/**
	 * 收入明细
	 */
	public void toDetail(View view) {
		Intent intent = null;
		// Only three row ids map to a screen. Any other view leaves intent null, so the click does
		// nothing.
		switch(view.getId()) {
		case R.id.store_income_yt_lin:
			intent = new Intent(context, ShopIncomeActivity.class);
			break;
		case R.id.store_income_zr_lin:
			intent = new Intent(context, HomeIncomeProfityActivity.class);
			break;
		case R.id.store_income_by_lin:
			intent = new Intent(context, HomeIncomeUpgradeActivity.class);
			break;
		}
		if (intent != null) startActivity(intent);
	}
}
