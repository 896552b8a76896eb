/*
 * Shows a recharge page in a WebView, with a panel for activating a card and a button that posts a
 * payment order. rechargeType comes from the intent extra "type" (default 1) and picks both the
 * web page and the price labels. submitPayment checks the stored user type before posting to
 * PayOrderCallback. A result of 12 on request 12 saves rechargeType as the user type, returns 12
 * to the caller and finishes.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ToastUtil;
import com.velnemex.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 商城充值
 */
public class MallRechargeActivity extends BaseActivity {
	Context context;

	private WebView webView;
	private String url;

	/**
	 * Type 2 changes the labels and the page. Any other value loads the type 1 page.
	 */
	int rechargeType;// 充值类型

	/**
	 * 初始化
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.recharge_web);

		TextView money = (TextView) findViewById(R.id.recharge_money);
		TextView buy = (TextView) findViewById(R.id.recharge_buy);
		// For type 2, the layout's price and button text are replaced. For type 1 the layout's own
		// text stays.
		if (rechargeType == 2) {
			money.setText("￥258");
			buy.setText("成为金牌店长");
		}

		webView.loadUrl(url);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持javascript
		settings.setUseWideViewPort(true);// 适应屏幕
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new RechargeChromeClient(this));
		webView.setWebViewClient(new RechargeWebViewClient(this));

		// Each click listener is given the views it shows, hides or reads, so none of them needs
		// fields on the activity.
		final View card = findViewById(R.id.recharge_card_lin);
		findViewById(R.id.recharge_type).setOnClickListener(new ShowPanelClickListener(this, card));
		findViewById(R.id.recharge_no).setOnClickListener(new HidePanelClickListener(this, card));

		final ImageView arrowOpen = (ImageView) findViewById(R.id.recharge_card_open);
		final ImageView arrowClose = (ImageView) findViewById(R.id.recharge_card_close);
		final View form = findViewById(R.id.recharge_card_form);
		findViewById(R.id.recharge_card).setOnClickListener(new OpenCardClickListener(this, form, arrowOpen, arrowClose));
		findViewById(R.id.recharge_card_title).setOnClickListener(new CloseCardClickListener(this, form, arrowOpen, arrowClose));

		EditText cardNo = (EditText) findViewById(R.id.recharge_card_no);
		EditText password = (EditText) findViewById(R.id.recharge_card_password);
		findViewById(R.id.recharge_card_btn).setOnClickListener(new ActivateClickListener(this, form, cardNo, password));
	}

	/**
	 * The progress dialog and the same params object are handed to ActivateCallback.
	 */
	final void activateCard(String cardno, String password) {
		ProgressDialog progress = ProgressDialog.show(context, "", "激活码验证中…");

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("cardno", cardno);
		params.put("password", password);

		http.post("http://api.shop.example/index.php/rrg/recharge/activate", params, new ActivateCallback(this, params, progress));
	}

	/**
	 * 确认支付
	 */
	final void submitPayment() {
		int usertype = UserUtil.getInstance(context).getUserType();

		// For example, user type 3 or 2 only shows a toast. Type 1 with recharge type 1 also only
		// shows a toast. Type 1 with recharge type 2, or any other user type, posts pay_order with
		// the recharge type.
		if(3 == usertype){
			ToastUtil.showText("您已经是金牌合作商，不用再充值了");
		}else if(2 == usertype){
			ToastUtil.showText("您已经是金牌店长，不用再充值了");
		}else if(1 == usertype && rechargeType == 1){
			ToastUtil.showText("您已经是正式会员，不用再充值了\n建议您选择充值258成为金牌店长");
		}else{
			ProgressDialog progress = ProgressDialog.show(context, "", "支付环境检测中…");

			AjaxParams params = new AjaxParams();
			params.put("token", token);
			params.put("type", rechargeType + "");

			http.post("http://api.shop.example/index.php/rrg/recharge/pay_order", params, new PayOrderCallback(this, progress));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 12:
			// Stores rechargeType as the user type. After a type 2 payment, getUserType returns 2,
			// and a later submitPayment only shows the gold-manager toast.
			if (12 == resultCode) {
				UserUtil.getInstance(context).setUserType(rechargeType);
				setResult(12);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_recharge);
		context = this;

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		rechargeType = intent.getIntExtra("type", 1);
		if (rechargeType == 2) {
			url = "http://web.shop.example/v2/app/recharge/get_recharge_info/type/2";
		} else {
			url = "http://web.shop.example/v2/app/recharge/get_recharge_info/type/1";
		}


		initViews();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first. super runs only when there is no page to
		// go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
