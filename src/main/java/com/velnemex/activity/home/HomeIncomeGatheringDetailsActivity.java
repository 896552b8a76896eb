/*
 * Shows the details of one income record, chosen by the "id" and "type" extras from the list
 * screen. initViews reads the extras and binds the text views, then loadDetail requests the
 * record. The text views are package-visible fields, so GatheringDetailsCallback, which receives
 * this activity, can fill them in. The error dialog offers both dismiss and retry, and retry is
 * handled by GatheringDetailsRetryListener.
 */
package com.velnemex.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.MessageDialog;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class HomeIncomeGatheringDetailsActivity extends BaseActivity {

	Context context = this;
	/**
	 * Output fields for the loaded record. They stay empty until the request's callback fills
	 * them.
	 */
	TextView orderText, nameText, toText, estimateText, realityText, modeText,
			timeText;

	MessageDialog errorDialog;
	/**
	 * Payment channel from the intent (default 1). It sets the channel label and is sent with the
	 * request.
	 */
	private int type;

	/**
	 * Record id from the intent. It defaults to 0 when the extra is missing, and that 0 is still
	 * sent as the id.
	 */
	private int detailId;
	private TextView typeText;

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
		setContentView(R.layout.activity_home_income_gathering_details);

		initViews();
		loadDetail();
	}

	/**
	 * It depends on initViews having stored type and detailId. The progress dialog is not kept in
	 * a field; only the callback gets it.
	 */
	final void loadDetail() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", this.type + "");
		params.put("id", this.detailId + "");
		final ProgressDialog dialog = ProgressDialog.show(context, "详情加载中...", "");
		http.get("http://app.store.example/index.php/rrg/income/cashierinfo", params,
				new GatheringDetailsCallback(this, dialog));
	}

	/**
	 * Creates the dialog once and reuses it, resetting the message and both buttons on each call
	 * so a retry can raise it again.
	 */
	final void showMessageDialog(String message) {
		if (null == errorDialog)
			errorDialog = new MessageDialog(context);
		errorDialog.setMessage(message);
		errorDialog.setCancelable(false);
		errorDialog.setNegativeButton("知道了", new GatheringDetailsDismissListener(this));
		errorDialog.setPositiveButton("重试", new GatheringDetailsRetryListener(this));
		errorDialog.show();
	}

	private void initViews() {
		Intent intent = getIntent();
		this.detailId = intent.getIntExtra("id", 0);
		this.type = intent.getIntExtra("type", 1);

		TextView titleText = (TextView) findViewById(R.id.item_title_text);
		titleText.setText("提现详情");

		orderText = (TextView) findViewById(R.id.home_income_gathering_details_order);
		nameText = (TextView) findViewById(R.id.home_income_gathering_details_name);
		toText = (TextView) findViewById(R.id.home_income_gathering_details_to);
		estimateText = (TextView) findViewById(R.id.home_income_gathering_details_estimate);
		realityText = (TextView) findViewById(R.id.home_income_gathering_details_reality);
		this.typeText = (TextView) findViewById(R.id.home_income_gathering_details_type);
		// Type 2 and type 3 get their own labels. Any other value, including the default 1, gets
		// the first channel's label.
		this.typeText.setText(2 == type ? "支付宝支付" : 3 == type ? "微信支付" : "银联支付");
		modeText = (TextView) findViewById(R.id.home_income_gathering_details_mode);
		timeText = (TextView) findViewById(R.id.home_income_gathering_details_time);
	}

}
