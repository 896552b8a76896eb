/*
 * Hosts a web page plus a slide-in form for registering a new merchant on the user's behalf. The
 * form collects name, phone, password and SMS code and posts them; the title button shares a
 * slogan fetched at start. While userId is empty, the submit, bank and ID buttons all try to
 * register first. Once it is set, the bank and ID buttons open verification screens for that uid,
 * and their results set the submitted flags that submitInvite checks before finishing. The back
 * key and the title back button close the form before anything else.
 */
package com.velnemex.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.activity.mine.MineApproveBankActivity;
import com.velnemex.activity.mine.MineApproveCredentialsActivity;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.ShareUtils;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/* 邀请商户
 * 
 */
public class HomeInviteActivity extends BaseActivity implements View.OnClickListener
{
	/** 上下文 */
	Context context = this;
	
	/** 浏览界面控件 */
	private WebView webView;
	ProgressBar loadingProgress;		// 加载中(进度)
	View errorView;						// 加载失败布局
	TextView errorText;					// 加载失败提示文本

	View reloadButton;					// 重新加载

	boolean webLoaded;

	/** 邀请商户布局 */
	View inviteLayout;
	TextView gradeText;					// 等级
	EditText nameEdit;					// 对方姓名
	EditText phoneEdit;					// 对方电话
	EditText passwordEdit;				// 对方密码
	EditText codeEdit;					// 验证码
	View codeLayout;					// 验证码布局
	Button getCodeButton;				// 获取验证码
	private TextView bankText;			// 银行认证状态
	private TextView credentialsText;	// 身份证认证状态

	/**
	 * Built lazily on the first showGradePopup call and reused on every later tap.
	 */
	PopupWindow gradePopup;				// 分组下拉菜单
	
	/** 微商城分享标题和字符串 */
	String shareTitle;
	/**
	 * Passed to ShareUtils as content and then title when the right title button is tapped.
	 */
	String shareContent;

	/** 浏览界面URL */
	String webUrl;
	/** 是否加载失败 */
	boolean loadFailed;
	
	/**
	 * Compared with resultCode in onActivityResult for both verification request codes; any other
	 * code leaves the flags unchanged.
	 */
	int resultOk = 99;	// Activity返回码
	
	/**
	 * 商户类型
	 */
	int sellerType = 1;
	
	private int screenWidth;
	/**
	 * Copied from gradeText the first time the popup opens while either value is zero; a zero
	 * means the view had not been laid out yet.
	 */
	private int gradeWidth, gradeHeight;
	/** 联系方式 */
	String invitePhone;
	/** 联系人 */
	private String inviteName;
	/** 密码 */
	private String invitePassword;
	/** 验证码 */
	private String inviteCode;
	/** 用户uid */
	String userId;
	
	/**
	 * Both flags are set only in onActivityResult and never cleared, so each verification can be
	 * submitted once per visit.
	 */
	private boolean credentialsSubmitted;
	private boolean bankSubmitted;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Paired with the call in onPause so the analytics agent can track the visible session.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before initViews, since every findViewById there looks up this layout.
		setContentView(R.layout.activity_home_invitet);
		
		// Used as the off-screen X offset that the invite form slides from and back to.
		screenWidth = ScreenUtils.getScreenWidth(this.context);

		// 初始化界面
		initViews();
		// 加载分享标题和字符串
		loadSlogan();
	}
	
	/**
	 * 加载分享标题和字符串
	 */
	private void loadSlogan()
	{
		final AjaxParams params = new AjaxParams();
		
		params.put("token", this.token);
		
		// The token comes from BaseActivity; the reply is handled by SloganCallback, which holds
		// this activity.
		this.http.get("http://app.mall.example/index.php/rrg/seller/slogan", params, new SloganCallback(this));
	}
	
	/**
	 * 加载浏览界面
	 */
	final void loadWebView()
	{
		// 加载浏览界面
		webView.loadUrl(TextUtils.isEmpty(webUrl) ? "http://api.payment.example/" : webUrl);
		
		this.webView.getSettings().setJavaScriptEnabled(true);
		
		this.webView.setWebChromeClient(new InviteChromeClient(this));
		this.webView.setWebViewClient(new InviteWebViewClient(this));
	}
	
	private TextView titleText;
	private Button rightButton;
	protected Animation shakeAnimation;

	/**
	 * 初始化界面
	 */
	private void initViews()
	{
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		// 分组
		final int group = super.getIntent().getIntExtra("group", 0);
		
		titleText = (TextView) findViewById(R.id.item_title_text);
		titleText.setText(R.string.app_name);
		rightButton = (Button) findViewById(R.id.item_title_btn_right);
		rightButton.setText("邀请好友");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
				
		this.webView = (WebView) findViewById(R.id.home_invite_webview);
		
		loadingProgress = (ProgressBar) findViewById(R.id.home_invitet_progress);
		errorView = findViewById(R.id.home_invitet_view_error);
		errorText = (TextView) findViewById(R.id.home_invitet_text_warn);
		reloadButton = findViewById(R.id.home_invitet_btn_reload);
		reloadButton.setOnClickListener(this);
		
		findViewById(R.id.home_invite_btn).setOnClickListener(this);
		
		inviteLayout = findViewById(R.id.home_invite_layout_invite);
		
		gradeText = (TextView) findViewById(R.id.home_invite_text_grade);
		gradeText.setOnClickListener(this);
		if (group != 1)
		{
			gradeText.setEnabled(false);
		}
		
		nameEdit = (EditText) findViewById(R.id.home_invite_edit_name);
		phoneEdit = (EditText) findViewById(R.id.home_invite_edit_phone);
		passwordEdit = (EditText) findViewById(R.id.home_invite_edit_password);
		codeEdit = (EditText) findViewById(R.id.home_invite_edit_code);
		codeLayout = findViewById(R.id.home_invite_layout_getcode);
		getCodeButton = (Button) findViewById(R.id.home_invite_btn_getcode);
		getCodeButton.setOnClickListener(this);
		
		findViewById(R.id.home_invite_btn_bank)
				.setOnClickListener(this);
		bankText = (TextView) findViewById(R.id.home_invite_text_bank);
		findViewById(R.id.home_invite_btn_credentials)
				.setOnClickListener(this);
		credentialsText = (TextView) findViewById(R.id.home_invite_text_credentials);
		
		findViewById(R.id.home_invite_btn_sure).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled in this order: close the form, then step back in web history, then ask
		// to confirm leaving while a registered friend is unverified; otherwise the default
		// behaviour runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (this.inviteLayout.getVisibility() == View.VISIBLE)
			{
				hideInviteLayout();
				return false;
			}
			else if (this.webView.canGoBack())
			{
				this.webView.goBack();
				return false;
			}
			else if (!TextUtils.isEmpty(this.userId))
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				builder.setTitle("操作提醒");
				builder.setMessage("您还未帮好友完成认证,是否确定离开该界面?");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new ExitConfirmListener(this));
				builder.show();
				return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void btnFinish(View v)
	{
		// Mirrors the first step of onKeyDown but skips web history and the leave confirmation.
		if (this.inviteLayout.getVisibility() == View.VISIBLE)
		{
			hideInviteLayout();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.item_title_btn_right:// 分享
			{
				ShareUtils.getInstance().share(this, shareContent, shareTitle, true);
				break;
			}
			case R.id.home_invite_btn:// 邀请好友
			{
				showInviteLayout();
				break;
			}
			case R.id.home_invitet_btn_reload:// 重新加载
			{
				// A failed page load reloads webUrl; otherwise the loading state is shown again
				// and the slogan is refetched.
				if (this.loadFailed)
				{
					this.webView.loadUrl(this.webUrl);// 重新加载界面
				}
				else
				{
					this.loadingProgress.setVisibility(View.VISIBLE);
					this.errorView.setVisibility(View.VISIBLE);
					this.errorText.setText(R.string.title_activity_loading);
					this.reloadButton.setVisibility(View.GONE);
					
					loadSlogan();// 加载数据
				}
				
				break;
			}
			case R.id.home_invite_text_grade:// 分组等级
			{
				showGradePopup();// 显示分组下拉列表
				break;
			}
			case R.id.home_invite_btn_getcode:// 获取验证码
			{
				sendSmsCode();
				break;
			}
			case R.id.home_invite_btn_bank:// 银行认证
			{
				handleBank();
				break;
			}
			case R.id.home_invite_btn_credentials:// 身份证认证
			{
				handleCredentials();
				break;
			}
			case R.id.home_invite_btn_sure:// 确认
			{
				submitInvite();// 提交
				break;
			}
		}
	}
	/**提交*/
	private void submitInvite() {
		// With no userId yet this registers (fromType 0). Otherwise it finishes only when both
		// verifications were submitted, and just hides the form if not.
		if (TextUtils.isEmpty(this.userId)) {
			// 邀请商户
			register(0);
		} else {
			if (bankSubmitted && credentialsSubmitted) {
				ToastUtils2.show(context,"当前好友资料等待审核中...");
				finish();
			}else{
				ToastUtils2.show(context,"当前好友还未进行资料认证\n如果需要邀请别的好友,请离开当前页面后重新进入");
				hideInviteLayout();
			}
		}
	}

	/**
	 * 处理银行认证
	 */
	private void handleBank()
	{
		// Same three-way choice as handleCredentials: register with fromType 1, report a pending
		// review, or open the bank screen.
		if (TextUtils.isEmpty(this.userId))
		{
			// 请先邀请该好友进行注册
			register(1);
		}
		else if (bankSubmitted)
		{
			ToastUtils2.show(this.context, "认证信息已提交,请耐心等候审核!");
		}
		else
		{
			startBankActivity();
		}
	}

	/**
	 * 处理身份证认证
	 */
	private void handleCredentials()
	{
		if (TextUtils.isEmpty(this.userId))
		{
			// 请先邀请该好友进行注册
			register(2);
		}
		else if (credentialsSubmitted)
		{
			ToastUtils2.show(this.context, "认证信息已提交,请耐心等候审核!");
		}
		else
		{
			startCredentialsActivity();
		}
	}

	/**
	 * 启动银行认证
	 */
	final void startBankActivity()
	{
		final Intent intent = new Intent(this.context,
				MineApproveBankActivity.class);
		// Request code 444 is what onActivityResult matches to mark bank verification submitted.
		intent.putExtra("state", 9);
		intent.putExtra("uid", this.userId);
		super.startActivityForResult(intent, 444);
	}

	/**
	 * 启动身份证认证
	 */
	final void startCredentialsActivity()
	{
		final Intent intent = new Intent(this.context,
				MineApproveCredentialsActivity.class);
		intent.putExtra("state", 9);
		// 设置uid
		intent.putExtra("uid", this.userId);
		// Request code 555 is matched in onActivityResult to mark ID verification submitted.
		super.startActivityForResult(intent, 555);
	}

	/**
	 * 显示分组菜单
	 */
	private void showGradePopup()
	{
		// 设置分组下拉菜单宽和高
		if (this.gradeWidth == 0 || this.gradeHeight == 0)
		{
			this.gradeWidth = gradeText.getWidth();
			this.gradeHeight = gradeText.getHeight();
		}
		
		if (this.gradePopup == null)// 新建分组下拉菜单
		{
			final View view = super.getLayoutInflater().inflate(R.layout.dialog_home_invite_grade, null);
			// 新建下拉菜单
			this.gradePopup = new PopupWindow(this.gradeWidth, (int) (this.gradeHeight * 1.8));
			this.gradePopup.setContentView(view);
			this.gradePopup.setOutsideTouchable(true);
			this.gradePopup.setFocusable(true);
			this.gradePopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white));
			
			this.gradePopup.showAsDropDown(this.gradeText);// 显示下拉菜单
			
			// 1级
			view.findViewById(R.id.dialog_home_invite_grade_btn1).setOnClickListener(new GradeFirstClickListener(this));
			// 2级
			view.findViewById(R.id.dialog_home_invite_grade_btn2).setOnClickListener(new GradeSecondClickListener(this));
		}
		else
		{
			this.gradePopup.showAsDropDown(this.gradeText);// 显示下拉菜单
		}
	}

	/**
	 * 检验输入
	 * @param checkCode 是否检验验证码
	 * @return 输入有误时为true
	 */
	private boolean validateInput(boolean checkCode)
	{
		// Reads and trims each field in order and stops at the first bad one with a toast and a
		// shake. The trimmed values are kept in fields for sendSmsCode and register, and true
		// means invalid.
		inviteName = nameEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(inviteName))
		{
			ToastUtils2.show(context, "对方姓名必须填写");
			nameEdit.startAnimation(shakeAnimation);
			return true;
		}
		
		invitePhone = phoneEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(invitePhone))
		{
			ToastUtils2.show(context, "对方电话必须填写");
			phoneEdit.startAnimation(shakeAnimation);
			return true;
		}
		
		// Only the length is checked after trimming, so any 11 characters pass, digits or not.
		if (invitePhone.length() != 11)
		{
			ToastUtils2.show(context, R.string.toast_msg_phone_length);
			phoneEdit.startAnimation(shakeAnimation);
			return true;
		}
		
		invitePassword = passwordEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(invitePassword))
		{
			ToastUtils2.show(context, "必须帮对方设置密码");
			passwordEdit.startAnimation(shakeAnimation);
			return true;
		}
		
		if (checkCode)
		{
			// inviteCode is refreshed only here, so with checkCode false it keeps its earlier
			// value.
			inviteCode = codeEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(inviteCode))
			{
				ToastUtils2.show(context, "验证码必须填写");
				codeEdit.startAnimation(shakeAnimation);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 发送短信验证码
	 */
	private void sendSmsCode()
	{
		// Validates without the code field, then disables the button before sending so repeated
		// taps cannot fire more requests; re-enabling is left to SmsCodeCallback.
		if (!validateInput(false))
		{
			getCodeButton.setEnabled(false);
			
			AjaxParams params = new AjaxParams();
			params.put("type", "3");
			params.put("smstype", "1");
			params.put("phone", invitePhone);
			
			// Uses a fresh FinalHttp instance instead of the shared http field.
			new FinalHttp().get("http://app.mall.example/index.php/rrg/sms/smssend", params, new SmsCodeCallback(this));
		}
	}
	
	/**
	 * 注册商户
	 */
	private void register(final int fromType)
	{
		// Requires every field including the code. The modal progress dialog and fromType (0
		// submit, 1 bank, 2 ID) are handed to RegisterCallback.
		if (!validateInput(true))
		{
			final AjaxParams params = new AjaxParams();
			
			params.put("token", this.token);
			// sellerType is sent as a decimal string, "1" with the default value.
			params.put("type", new StringBuilder(String.valueOf(sellerType)).toString());
			params.put("phone", invitePhone);
			params.put("password", invitePassword);
			params.put("code", inviteCode);
			params.put("name", inviteName);
			
			final ProgressDialog dialog = ProgressDialog.show(this.context, "", "账号注册中...");
			
			this.http.post("https://app.mall.example/index.php/rrg/seller/addSeller", params, new RegisterCallback(this, dialog, fromType));
		}
	}
	
	private void loadInBackground(final String url)
	{
		new Thread(new UrlLoadTask(this, url)).start();
	}
	
	/**
	 * 显示新增商户布局
	 */
	private void showInviteLayout()
	{
		// Made visible first so the 500 ms slide from screenWidth to 0 is seen.
		inviteLayout.setVisibility(View.VISIBLE);
		// 动画
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(inviteLayout, "translationX", new float[]{screenWidth, 0.0F}).setDuration(500L).start();
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText("新增商户");
	}

	/**
	 * 隐藏新增商户布局
	 */
	private void hideInviteLayout()
	{
		rightButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.app_name);
		// 动画
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(inviteLayout, "translationX", new float[]{0.0F, screenWidth}).setDuration(500L).start();
		inviteLayout.postDelayed(new HideInviteLayoutTask(this), 500);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The two checks are separate ifs, so each request code updates only its own flag and
		// label.
		super.onActivityResult(requestCode, resultCode, data);

		// 银行认证
		if (requestCode == 444 && resultCode == resultOk)
		{
			this.bankSubmitted = true;
			bankText.setText("待认证");
		}
		// 身份认证
		if (requestCode == 555 && resultCode == resultOk)
		{
			this.credentialsSubmitted = true;
			credentialsText.setText("待认证");
		}
	}
}
