/*
 * Shows the user's rate details as a web page built from the current user id, with a percentage
 * hint while the page loads. On creation it also requests the user's status and saves the returned
 * group through ToolsUser, separately from the page. Back steps through the page history before
 * leaving the screen. Resume and pause are reported through Tools.uMengOnResume and
 * Tools.uMengOnPause.
 */
package com.velnemex.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;

import org.json.JSONObject;

public class IndexRateActivity extends BaseActivity {

	private Context context;
	private WebView mWeb;

	@Override
	protected void onResume() {
		super.onResume();
		Tools.uMengOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tools.uMengOnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so that refreshGroup can pass this activity to ToolsHttp as its context.
		context = this;

		setContentView(R.layout.activity_index_rate);

		initView();

		refreshGroup();
	}

	private void refreshGroup() {

		String api = "http://app.shop.example/index.php/rrg/user/get_userStatus";

		// The request runs without a progress dialog. The callback's first argument is parsed as a
		// JSON object, and its "group" string is converted by ToolsText.getInt and saved. A
		// missing key or invalid JSON goes to onJsonError.
		new ToolsHttp(context, api).setIsProgress(false).start(new ToolsHttpCallback() {

			@Override
			public void onJsonData(String status, String info) {
				super.onJsonData(status, info);
				try {
					JSONObject jo = new JSONObject(status);
					ToolsUser.saveUserGroup(ToolsText.getInt(jo.getString("group")));
				} catch (Exception e) {
					onJsonError(e);
				}
			}

		});
	}

	private void initView() {

		setTitleText("费率详情");

		mWeb = findViewById(R.id.web);

		// 获取设置
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		final TextView loading = findViewById(R.id.hint);

		mWeb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView webview, int process) {
				super.onProgressChanged(webview, process);
				// Progress runs up to 100, so only 100 hides the hint. For example, 42 shows "42%"
				// followed by the loading text.
				if (process > 99) {// 加载完成
					loading.setVisibility(View.INVISIBLE);
				} else {
					loading.setText(process + "%\n详情加载中");
				}
			}

		});

		// 设置Web视图
		mWeb.setWebViewClient(new WebViewClient());

		// The hint is made visible before loading starts so that progress shows from the
		// beginning.
		loading.setVisibility(View.VISIBLE);

		// The page path ends with the user id taken from ToolsUser.
		String api = "https://web.shop.example/v2/index.php/app/recharge/level_up/pid/" + ToolsUser.getUserId();
		mWeb.loadUrl(api);

	}

	@Override
	public void onBackPressed() {
		// Back steps within the page history first, and closes the activity only when there is no
		// earlier page.
		if (mWeb.canGoBack()) {// 当有页面历史时 返回上一个页面
			mWeb.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void btnFinish(View v) {
		super.btnFinish(v);
	}

}
