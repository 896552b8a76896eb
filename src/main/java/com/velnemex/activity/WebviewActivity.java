/*
 * Loads a URL from the launching intent in an in-app WebView with a title bar, progress bar, error
 * panel and a more button that fetches a share link. onCreate warns about a missing network, sets
 * up the header, then configures and loads the WebView; loadStart and btnReload reset the progress
 * and error views for a retry. One hard-coded application page swaps the more button for an apply
 * button that opens BusinessActivity.
 */
package com.velnemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.business.BusinessActivity;
import com.velnemex.micromall.wannoo.ActivityLauncher;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.NetworkUtils;
import com.velnemex.utils.ShareKeyUtils;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class WebviewActivity extends BaseActivity {

	Context context;

	String title;
	String shareTitle;
	String shareUrl;

	WebView mWeb;
	ProgressBar mProg;
	MyMore btnMore;
	View mError;

	/** 获取分享地址 **/
	final void getShareUrl(String key) {
		// The raw key is transformed before sending, and the same transformed key is passed to
		// ShareResultCallback together with this activity.
		String shareKey = ShareKeyUtils.makeKey(key);
		// 开始加载
		btnMore.setLoadingVisibility(View.VISIBLE);
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("key", shareKey);
		http.get("https://app.shop.example/index.php/rrg/appShare/index",
				params, new ShareResultCallback(this, shareKey));
	}

	/** 显示加载框 **/
	final void loadStart() {
		// Resetting to 0 before showing keeps a bar left full by the previous load from appearing.
		mProg.setProgress(0);
		mProg.setVisibility(View.VISIBLE);
		mError.setVisibility(View.GONE);
	}

	/** 内容加载错误-重新加载按钮 **/
	public void btnReload(View v) {
		loadStart();
		// Reloads shareUrl, the URL from the intent, not the page the user last navigated to.
		mWeb.loadUrl(shareUrl);
	}

	/** 分销申请 **/
	private static final String merchant = "http://wap.shop.example/wxm.php/customer/apply_intro";
	/** 申请分销 **/
	private static final String merchant_location = "http://wap.shop.example/wxm.php/customer/setnav/agree/1/pid/1";
	/** 跳转授权登录 **/
	private static final String merchant_login = "http://wap.shop.example/wxm.php/customer/login/pid/rrg";
	/** 分销申请-》去申请按钮 **/
	public void btnRight(View v) {
		// Hides the clicked button before leaving, so it is already gone if the user returns.
		v.setVisibility(View.GONE);
		ActivityLauncher.start(context, BusinessActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		setStatusColor2();
		context = this;

		// 判断网络是否可用
		boolean statu = NetworkUtils.isNetworkAvailable(context);
		// The check does not return early, so the page load below still starts behind the dialog.
		if (!statu) {
			// 网络不可用时
			ToastUtil.show(R.string.network_no_connect);
			// 自定义窗口样式
			final ConfirmDialog dialog = new ConfirmDialog(context);
			// 自定义文本内容
			dialog.setMessage("您的网络尚未开启,请启用后重试");
			// 取消按钮事件
			dialog.setCancelListener(new NetworkDialogCancelListener(this, dialog));
			// 确认按钮文字和事件
			dialog.setConfirmButton("去设置", new OpenNetworkSettingsListener(this, dialog));
			dialog.show();
		}

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		TextView mTitle = (TextView) findViewById(R.id.act_webview_title);
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
		shareUrl = intent.getStringExtra("url");
		View areRight = findViewById(R.id.act_webview_areRight);
		btnMore = (MyMore) findViewById(R.id.act_webview_btnRight);

		// 分销申请
		if (merchant.equals(shareUrl)) {
			areRight.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.INVISIBLE);
		} else {
			// 更多按钮
			btnMore.setOnClickListener(new MoreButtonClickListener(this));
		}

		mWeb = (WebView) findViewById(R.id.act_webview_wv);
		mProg = (ProgressBar) findViewById(R.id.act_webview_prog);
		mProg.setMax(100);
		mError = findViewById(R.id.act_webview_areError);

		mWeb.setWebChromeClient(new WebChromeClientImpl(this, mTitle));
		mWeb.setWebViewClient(new WebViewClientImpl(this));
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode lays pages out at their declared viewport width and
		// zooms out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 没有传地址时加载默认地址
		mWeb.loadUrl(TextUtils.isEmpty(shareUrl) ? "http://api.payment.example/" : shareUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the WebView has history; otherwise it falls through to the
		// superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			mWeb.goBack(); // goBack()表示返回WebView的上一页面
			// A leftover error panel from the failed page would otherwise cover the page navigated
			// back to.
			if (mError.getVisibility() == View.VISIBLE) {
				mError.setVisibility(View.GONE);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 友盟计时 **/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}
}
