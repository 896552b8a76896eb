/*
 * Shows an invite screen that switches between a main view and a web page, and registers a new
 * seller account through a form. On create it binds the views, starts a loading animation and
 * requests the slogan data through SloganCallback. Button handlers validate the form, request an
 * SMS code and post the registration, each handing the activity to a callback object. A
 * ViewFlipper slide forward hides the form, and back and finish both slide back to child 0 before
 * leaving the screen. On destroy the animation is stopped and any pending countdown task is
 * removed from the handler.
 */
package com.velnemex.micromall;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.wannoo.ActivityLauncher;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class IndexInviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_invite);
        
        setStatusColor2();
        
        // context must be set before the flipper animations in btnInvite and backToInviteForm can
        // use it.
        context = this; 
        
        initViews();
        
        // Runs after initViews so the loading image and status text already exist. btnReload calls
        // this again when the status text does not mention a web page.
        loadSlogan();
	}
	
	Context context;
	
	AnimationDrawable loadingAnimation;
	
	/**
	 * 顶部文本
	 */
	private TextView titleView;
	
	/**
	 * 显示填写注册信息表单的布局
	 */
	View formLayout;
	
	/**
	 * 显示网页的布局
	 */
	private ViewFlipper flipper;
	
	/**
	 * 显示邀请页面的 WebView
	 */
	WebView webView;
	
	/**
	 * 网络加载异常时的提示图标
	 */
	ImageView loadingImage;
	
	/**
	 * 网络加载异常时的提示文本
	 */
	TextView statusText;
	
	//
	// 以下为表单填写控件
	//
	EditText nameInput;
	EditText phoneInput;
	EditText passwordInput;
	EditText codeInput;
	TextView codeButton;
	
	/**
	 * 验证码秒数
	 */
	int countdownSeconds = 60;
	
	/**
	 * 倒计时任务
	 */
	Runnable countdownRunnable;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.index_invite_title);
		formLayout = findViewById(R.id.index_invite_form);
		flipper = (ViewFlipper) findViewById(R.id.index_invite_flipper);
		webView = (WebView) findViewById(R.id.index_invite_webView);
		loadingImage = (ImageView) findViewById(R.id.index_invite_loadingImage);
		// The image's drawable must be an AnimationDrawable or this cast throws. It keeps running
		// until onDestroy stops it.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		statusText = (TextView) findViewById(R.id.index_invite_loadingText);
		
		nameInput = (EditText) findViewById(R.id.invite_name_input);
		phoneInput = (EditText) findViewById(R.id.invite_phone_input);
		passwordInput = (EditText) findViewById(R.id.invite_password_input);
		codeInput = (EditText) findViewById(R.id.invite_code_input);
		codeButton = (TextView) findViewById(R.id.invite_code_btn);
		
		//开启WebView的JS支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new InviteChromeClient(this));
		webView.setWebViewClient(new InviteWebViewClient(this));
	}
	
	/**
	 * Reverses btnInvite: restores the title and form, then slides back with left-in and right-out
	 * animations. Both callers here check that the displayed child is not 0 first.
	 */
	final void backToInviteForm() {
		titleView.setText("邀请注册");
		formLayout.setVisibility(View.VISIBLE);
		flipper.setInAnimation(context, R.anim.translate_left_in);
		flipper.setOutAnimation(context, R.anim.translate_right_out);
		flipper.showPrevious();
		
		keyboardHide();
	}
	
	/**
	 * btnReload passes this to webView.loadUrl when the status text contains "网页".
	 */
	String pageUrl;
	
	/**
	 * 分享标题文本
	 */
	String shareTitle;
	
	/**
	 * 分享链接
	 */
	String shareUrl;
	
	/**
	 * 分享描述文本
	 */
	String shareContent;
	
	/******************** 事件响应 ********************/
	
	public void btnCode(final View view) {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("必须填写对方电话");
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("type", "3");
		params.put("smstype", "1");
		params.put("phone", phone);
		// The button is disabled before the request so repeated taps cannot send several SMS
		// requests. The view is handed to SmsCodeCallback along with the activity.
		view.setEnabled(false);
		http.get("http://app.mall.example/index.php/rrg/sms/smssend", params, new SmsCodeCallback(this, view));
	}
	
	@Override
	public void btnFinish(View v) {
		// Child 0 is the main view, so any other child goes back to it instead of closing the
		// activity.
		if (flipper.getDisplayedChild() != 0) {
			backToInviteForm();
		} else {
			super.btnFinish(v);
		}
	}
	
	/**
	 * 分享点打开分享对话框
	 * @param v
	 */
	public void btnShare(final View v) {
		ActivityLauncher.share(shareTitle, context, shareContent, shareUrl, "");
	}
	
	/**
	 * 等级介绍
	 * @param view
	 */
	public void btnGrade(final View view) {
		ToastUtil.showToast("抱歉,暂不支持该操作");
	}
	
	/**
	 * 邀请注册
	 * @param view
	 */
	public void btnInvite(final View view) {
		titleView.setText("新增商户");
		// INVISIBLE rather than GONE, so the form keeps its layout space while the flipper slides
		// to the next child.
		formLayout.setVisibility(View.INVISIBLE);
		flipper.setInAnimation(context, R.anim.translate_right_in);
		flipper.setOutAnimation(context, R.anim.translate_left_out);
		flipper.showNext();
	}
	
	/**
	 * 重新加载页面或数据
	 * @param view
	 */
	public void btnReload(final View view) {
		// The tapped reload button hides itself and the spinner restarts. The status text picks
		// the retry: for example, text containing "网页" reloads pageUrl, and any other text
		// refetches the slogan.
		view.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		
		if (statusText.getText().toString().contains("网页")) {
			webView.loadUrl(pageUrl);
		} else {
			loadSlogan();
		}
	}
	
	/******************** 网络异步访问 ********************/
	
	Handler handler = new Handler();
	
	/**
	 * Never changed in this class, so registration always sends type "1".
	 */
	private int sellerType = 1;
	
	/**
	 * 获取页面内容和分享文本
	 */
	private void loadSlogan() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		
		http.get("http://app.mall.example/index.php/rrg/seller/slogan", params, new SloganCallback(this));
	}
	
	public void btnsure(final View view) {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("对方电话必须填写");
			return;
		}
		// Only the length is checked, with no digit check. For example, "13800000000" (11 chars)
		// passes, while "1380000000" (10) is rejected.
		if (phone.length() != 11) {
			ToastUtil.showToast(R.string.toast_phone_invalid);
			return;
		}
		
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast("必须帮对方设置密码");
			return;
		}
		
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast("请填写对方手机上收到的验证码");
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", sellerType + "");
		params.put("phone", phone);// 手机号码
		params.put("password", password);//密码
		params.put("code", code);//手机验证码
		// The name is optional and is added only when it is non-empty after trimming.
		String name = nameInput.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		// The dialog is passed to RegisterCallback together with the activity.
		ProgressDialog dialog = ProgressDialog.show(this, "", "账号注册中...");
		
		http.post("https://app.mall.example/index.php/rrg/seller/addSeller", params, new RegisterCallback(this, dialog));
	}
	
	@Override
	public void onBackPressed() {
		// Back steps in order: leave the flipper page, then go back in web history, then close the
		// activity.
		if (flipper.getDisplayedChild() != 0) {
			backToInviteForm();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers only the time the screen is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		// Removes a countdown task that is still pending on the handler.
		if (countdownRunnable != null) {
			handler.removeCallbacks(countdownRunnable);
		}
	}
}
