/*
 * Shows the user's verification status for three kinds: bank card, identity and entity.
 * loadApproveState starts the shared loading indicator and requests the status, and
 * ApproveStateCallback handles the reply. Each button opens its detail screen with the cached
 * state code, always using request code 1. Any screen that returns result code 99 triggers a fresh
 * load. setStateText turns codes 1, 3 and 4 into text, and every other code reads as not verified.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 个人中心_个人认证
 */
public class MineApproveActivity extends BaseActivity implements
		View.OnClickListener {
	int entityState; // 实体认证状态1认证通过3审核中4认证失败,其余未认证
	int credentialsState; // 身份认证状态1认证通过3审核中4认证失败,其余未认证
	int bankCardState; // 银行卡认证状态1认证通过3审核中4认证失败,其余未认证
	TextView phoneText;
	TextView nameText;
	TextView identityText;
	TextView state0Text;
	TextView state1Text;
	TextView state2Text;
	Context context = this;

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
		setContentView(R.layout.activity_mine_approve);
		initViews();
		loadApproveState();
	}
	
	/**
	 * 请求接口数据
	 */
	final void loadApproveState() {
		// The loading indicator starts here, before the request is sent.
		LoadingHelper.getInstance().startLoading();

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		http.get("https://app.shop.example/index.php/rrg/user/auth_manage", params, new ApproveStateCallback(this));
	}
	
	/**
	 *设置认证状态
	 * @param state
	 * @param view
	 */
	void setStateText(int state, TextView view) {
		// For example, 3 shows "审核中", while 0, 2 or any other unlisted code shows "未认证".
		view.setText(1 == state ? "认证通过" : 3 == state ? "审核中" : 4 == state ? "认证失败" : "未认证");
	}

	/**
	 * 页面控件初始化
	 */
	private void initViews() {
		titleText(R.string.title_activity_mine_approve);
		// The loading view gets its own click listener, separate from the activity's onClick.
		initLoading(context, R.id.mine_approve_loading).setOnClickListener(
				new ApproveLoadingClickListener(this));
		// 手机号码
		phoneText = (TextView) findViewById(R.id.mine_approve_text_phone);
		// 会员名称
		nameText = (TextView) findViewById(R.id.mine_approve_text_name);
		identityText = (TextView) findViewById(R.id.mine_approve_text_identity);
		findViewById(R.id.mine_approve_btn_bankCard).setOnClickListener(this);
		findViewById(R.id.mine_approve_btn_credentials)
				.setOnClickListener(this);
		findViewById(R.id.mine_approve_btn_entity).setOnClickListener(this);

		// 审核状态
		state0Text = (TextView) findViewById(R.id.mine_approve_text_state0);
		state1Text = (TextView) findViewById(R.id.mine_approve_text_state1);
		state2Text = (TextView) findViewById(R.id.mine_approve_text_state2);
	}

	/***
	 * 认证回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child screen that returns 99 triggers a reload,
		// whatever the request code.
		if (resultCode == 99) {
			loadApproveState();
		}
	}

	/**
	 * 控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 银行卡信息
		case R.id.mine_approve_btn_bankCard:
			openBankCard();
			break;

		// 身份证认证
		case R.id.mine_approve_btn_credentials:
			openCredentials();
			break;

		// 实体认证
		case R.id.mine_approve_btn_entity:
			openEntity();
			break;
		}

	}
    /**
     * 打开银行卡认证
     */
	private void openBankCard() {
		Intent intent = new Intent(this, MineApproveBankActivity.class);
		// Passes the cached code, which is the field's default 0 (not verified) until the status
		// reply has set it.
		intent.putExtra("state", bankCardState);
		// All three screens use request code 1, so onActivityResult cannot tell which one
		// returned.
		startActivityForResult(intent, 1);
	}
    /**
     * 打开身份认证
     */
	private void openCredentials() {
		Intent intent = new Intent(this, MineApproveCredentialsActivity.class);
		intent.putExtra("state", credentialsState);
		startActivityForResult(intent, 1);
	}
    /**
     * 打开企业认证
     */
	private void openEntity() {
		Intent intent = new Intent(this, MineApproveEntityActivity.class);
		intent.putExtra("state", entityState);
		startActivityForResult(intent, 1);
	}
}
