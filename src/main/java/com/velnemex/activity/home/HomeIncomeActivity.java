/*
 * Shows the user's income totals and the amount that can be withdrawn in each category. It also
 * routes to the detail screens and starts a withdrawal. loadIncome fetches the data once on create
 * and again when a child screen returns result 88 for request 99. IncomeLoadCallback fills the
 * shared amounts and type fields. The deposit method reads those fields to decide between asking
 * for verification and calling takeInfo for the matching category.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.MessageDialog;
import com.velnemex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeActivity extends BaseActivity {

	Context context = HomeIncomeActivity.this;
	
	/**
	 * A value of 1 means the account is verified and withdrawals are allowed. Every other value
	 * makes the deposit method show the verification dialog.
	 */
	int type;
	TextView subheadText0;
	TextView subheadText1;
	TextView subheadText2;
	TextView topIncomeText;
	TextView topIncomeText1;
	/**
	 * Withdrawable amounts as strings. The deposit method reads them by the same index as
	 * buttonViews.
	 */
	ArrayList<String> amounts;
	ArrayList<TextView> incomeTexts;
	private ArrayList<View> buttonViews;
	/**
	 * Two text views per category row: rows 0 to 3, then 6 and 7.
	 */
	private int[] textIds = {		//可提金额
			R.id.home_income_text00, R.id.home_income_text01,
			R.id.home_income_text10, R.id.home_income_text11,
			R.id.home_income_text20, R.id.home_income_text21,
			R.id.home_income_text30, R.id.home_income_text31,
			R.id.home_income_text60, R.id.home_income_text61, 
			R.id.home_income_text70, R.id.home_income_text71
	};
	/**
	 * Withdraw buttons in the same row order as the amounts. Button i maps to withdrawal type i +
	 * 1.
	 */
	private int[] buttonIds = {		//可提现按钮
			R.id.home_income_btn01, R.id.home_income_btn11, 
			R.id.home_income_btn21, R.id.home_income_btn31,
			R.id.home_income_btn61, R.id.home_income_btn71
	};
	
	/**
	 * withdrawDialog is reused for the retry prompt. authDialog is built once, on first use.
	 */
	MessageDialog withdrawDialog, authDialog;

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
		setContentView(R.layout.activity_home_income);
		
		incomeTexts = new ArrayList<TextView>();
		buttonViews = new ArrayList<View>();
		amounts = new ArrayList<String>();
		
		initViews();
		
		loadIncome();
	}
	
	final void loadIncome() {
		final ProgressDialog pd = ProgressDialog.show(context, "", "数据加载中…");
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		http.get("http://app.mall.example/index.php/rrg/income/myincome", params, new IncomeLoadCallback(this, pd));
	}
	
	//显示带重试按钮的提示框
	void showRetryDialog(String message) {
		// The message and both buttons are set again on every call, so a reused dialog always
		// shows the latest message.
		if (null == withdrawDialog) {
			withdrawDialog = new MessageDialog(context);
		}
		withdrawDialog.setMessage(message);
		withdrawDialog.setCancelable(false);
		withdrawDialog.setNegativeButton("知道了", new IncomeRetryAcknowledgeListener(this));
		withdrawDialog.setPositiveButton("重试", new IncomeRetryListener(this));
		withdrawDialog.show();
	}
	
	private void initViews() {
		titleText(R.string.title_activity_home_income);
		
		topIncomeText = (TextView) findViewById(R.id.home_income_text_top0);
		topIncomeText1 = (TextView) findViewById(R.id.home_income_text_top1);
		subheadText0 = (TextView) findViewById(R.id.home_income_text_subhead0);
		subheadText1 = (TextView) findViewById(R.id.home_income_text_subhead1);
		subheadText2 = (TextView) findViewById(R.id.home_income_text_subhead2);
		
		for (int id : textIds) {//可提现信息
			incomeTexts.add((TextView) findViewById(id));
		}
		for (int id : buttonIds) {//按钮
			buttonViews.add(findViewById(id));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads only for request 99 with result 88. Any other result leaves the figures as they
		// are.
		if (requestCode == 99 && resultCode == 88) {
			loadIncome();
		}
	}
	
	//明细按钮单击事件
	public void btnDetails(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.home_income_btn00:
				intent.setClass(context, HomeIncomeUpgradeActivity.class);
				break;
			case R.id.home_income_btn10:
				intent.setClass(context, HomeIncomeProfityActivity.class);
				break;
			case R.id.home_income_btn20:
				intent.setClass(context, HomeIncomeBrokerageActivity.class);
				break;
			case R.id.home_income_btn30:
				intent.setClass(context, HomeIncomeGatheringActivity.class);
				intent.putExtra("type", 1);
				break;
			case R.id.home_income_btn60:
				intent.setClass(context, HomeIncomeGatheringActivity.class);
				intent.putExtra("type", 2);
				break;
			case R.id.home_income_btn70:
				intent.setClass(context, HomeIncomeGatheringActivity.class);
				intent.putExtra("type", 3);
				break;
		}
		startActivity(intent);
	}
	
	//提现按钮单击事件
	public void deposit(View v) {
		if (1 == this.type) {
			int size = buttonViews.size();
			
			//99表示未找到对应按钮
			int index = 99;
			
			// The loop does not break, so the last button with a matching id wins.
			for (int i = 0; i < size; i ++) {
				if (v.getId() == buttonViews.get(i).getId()) {
					index = i;
				}
			}
			if (index != 99) {
				final String amount = amounts.get(index);
				try {
					// A zero amount such as "0.00", or text that does not parse, counts as nothing
					// to withdraw.
					if (    Float.valueOf(amount) > 0) {
						// Converts the button position to the server's 1-based type. For example,
						// btn21 sits at index 2, so it sends type 3.
						final int type = index + 1;
						requestTakeInfo(type);
					} else {//不可以提现
						ToastUtils.show(R.string.toast_msg_noMoney);
					}
				} catch (NumberFormatException e) {
					//不可以提现
					ToastUtils.show(R.string.toast_msg_noMoney);
				}
			}
		} else {//没有认证
			if (null == authDialog) {
				authDialog = new MessageDialog(context);
				authDialog.setMessage("提现操作需要先认证您的个人资料!");
				authDialog.setNegativeButton("联系客服", new IncomeContactServiceListener(this));
				authDialog.setPositiveButton("资料认证", new IncomeAuthenticateListener(this));
			}
			authDialog.show();
		}
	}
	
	/**
	 * Checks the payment setup for the chosen category before any withdrawal. The progress dialog
	 * and the type are handed to the callback.
	 */
	private void requestTakeInfo(final int type) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", type + "");
		final ProgressDialog pd = ProgressDialog.show(context, "", "支付环境检测中...");
		http.get("https://app.mall.example/index.php/rrg/income/takeInfo", params, new IncomeTakeInfoCallback(this, pd, type));
	}
}
