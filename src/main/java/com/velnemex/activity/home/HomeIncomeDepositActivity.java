/*
 * Withdrawal screen that takes the available balance, bank, info text and a type code from the
 * launching Intent, checks the entered amount and a six-digit payment password, then posts them to
 * the server. onCreate must run initViews before fillData, because fillData writes into the views
 * and sets maxAmount, which the text watcher later compares against. One TextWatcher serves both
 * input fields and tells them apart by which one has focus. Submitting disables the button and
 * passes the request to DepositTakeMoneyCallback.
 */
package com.velnemex.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

//提现界面
public class HomeIncomeDepositActivity extends BaseActivity implements TextWatcher, OnClickListener {

	Context context = HomeIncomeDepositActivity.this;
	private TextView moneyText;
	private TextView bankText;
	private TextView infoText;
	private RadioGroup methodRadio;
	private View radio0Container;
	private EditText amountEdit;
	private EditText passwordEdit;
	View submitButton;
	/**
	 * Defaults to 0 when the Intent has no "type" extra, and onClick refuses to submit while it is
	 * 0.
	 */
	private int type;
	/**
	 * Raw balance string from the Intent, kept so that over-limit input can be replaced with
	 * exactly this text.
	 */
	private String amount;
	private Float maxAmount;
	private Animation shakeAnim;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time this page's session.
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
		setContentView(R.layout.activity_home_income_deposit);
		
		initViews();
		
		fillData();
	}

	private void fillData() {
		Intent intent = getIntent();
		String bank = intent.getStringExtra("bank");
		bankText.setText(bank);
		type = intent.getIntExtra("type", 0);
		// "ttt" defaults to 1; only the value 2 shows the first withdrawal method option.
		if (2 == intent.getIntExtra("ttt", 1)) {
			radio0Container.setVisibility(View.VISIBLE);
		} else {
			radio0Container.setVisibility(View.GONE);
		}
		amount = intent.getStringExtra("amount");
		// The "amount" extra must be a numeric string, or this parse throws and onCreate fails.
		maxAmount = Float.valueOf(amount);
		moneyText.setText(amount);
		String info = intent.getStringExtra("info");
		infoText.setText(info);
	}

	private void initViews() {
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		titleText(R.string.home_income_button1);
		
		moneyText = (TextView) findViewById(R.id.home_income_deposit_money);
		bankText = (TextView) findViewById(R.id.home_income_deposit_bank);
		
		methodRadio = (RadioGroup) findViewById(R.id.home_income_deposit_radio);
		radio0Container = findViewById(R.id.home_income_deposit_radio0);
		
		amountEdit = (EditText) findViewById(R.id.home_income_deposit_edit_money);
		passwordEdit = (EditText) findViewById(R.id.home_income_deposit_edit_password);
		amountEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		
		submitButton = findViewById(R.id.home_income_deposit_btn);
		submitButton.setOnClickListener(this);//提交
		
		infoText = (TextView) findViewById(R.id.home_income_deposit_text_info);
	}

	//提交
	@Override
	public void onClick(View v) {
		if (0 == type) {
			ToastUtils2.show(context, "应用状态错误,请返回重试");
		} else {
			String amount = amountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				ToastUtils2.show(context, "提现金额必须填写");
				amountEdit.startAnimation(shakeAnim);
			} else {
				String money = passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					ToastUtils2.show(context, "支付密码必须填写");
					passwordEdit.startAnimation(shakeAnim);
				} else if (money.length() != 6) {
					ToastUtils2.show(context, "支付密码格式错误");
					passwordEdit.startAnimation(shakeAnim);
				} else {
					// Disabled before posting so repeated taps do not send the same withdrawal
					// again while the request is pending.
					submitButton.setEnabled(false);
					
					AjaxParams params = new AjaxParams();
					params.put("token", token);
					// Only the first option sends method 1; any other selection, including none,
					// sends 2.
					if (methodRadio.getCheckedRadioButtonId() == R.id.home_income_deposit_radio0) {
						params.put("method", "1");
					} else {
						params.put("method", "2");
					}
					params.put("type", type + "");
					params.put("amount", amount);
					params.put("password", money);
					http.post("https://app.mall.example/index.php/rrg/income/takeMoney", params, new DepositTakeMoneyCallback(this));
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Focus decides which field this change belongs to, since both fields share this watcher.
		if (passwordEdit.isFocused()) {
			//支付密码最多6位
			if (s.length() > 6) {
				// For example, typing a seventh digit after "123456" trims the text back to
				// "123456" and moves the cursor to the end. The setText call re-enters this method
				// with six characters, so it does not trim again.
				s = s.subSequence(0, 6);
				passwordEdit.setText(s);
				passwordEdit.setSelection(s.length());
			}
		} else {
			//提现金额不能超过可提金额
			if (s.length() > 0) {
				// Partial input such as "." fails to parse and is ignored, so the limit check
				// simply waits for a number.
				try {
					Float amount = Float.valueOf(s.toString());
					// With a balance of "100.50", entering 150 replaces the text with "100.50".
					// The re-triggered watcher then sees an equal value and leaves it.
					if (amount > maxAmount) {
						amountEdit.setText(this.amount);
						amountEdit.setSelection(this.amount.length());
					}
				} catch (NumberFormatException e) {}
			}
			ImageOptions.formatAmountInput(s, amountEdit);
		}
	}

	/**
	 * Required by TextWatcher; nothing is needed before or after a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
}
