/*
 * Shows a splash screen while an update check runs, then opens the guide on the first launch or
 * login on later launches. checkVersion sends the version request with UpdateCallback, and a
 * CountdownTask is posted after splashDelay. enterNextPage is the shared exit, reached from back
 * and from onActivityResult.
 */
package com.velnemex.micromall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.velnemex.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		context = this;
		
		checkVersion();
		
		delayRunnable = new CountdownTask(this);
		handler.postDelayed(delayRunnable, splashDelay);
	}

	private void checkVersion() {
		OkHttpUtils.get().url("http://app.mall.example/index.php/rrg/update/version").build().execute(
				new UpdateCallback(this));
	}
	
	final void enterNextPage() {
		// 转到另一页面
		Intent intent = new Intent();
		SharedPreferences spfLogin = getSharedPreferences("first", 
				MODE_PRIVATE);
		// A missing flag reads as true, so the first launch opens GuideActivity and stores false.
		// Every later launch goes to LoginActivity.
		boolean iFir = spfLogin.getBoolean("iFir", true);
		
		if (iFir) {
			intent.setClass(context, GuideActivity.class);
			SharedPreferences.Editor editor = spfLogin.edit();
			editor.putBoolean("iFir", false);
			editor.commit();
		} else {
			intent.setClass(context, LoginActivity.class);
		}
		
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 23 from a started activity closes the splash without moving on; any other
		// result continues to the next page.
		if (resultCode == 23) {
			finish();
		} else {
			enterNextPage();
		}
	}
	
	@Override
	public void onBackPressed() {
		enterNextPage();
	}
	
	Handler handler = new Handler();
	
	/** 闪屏页延迟时长 */
	private final int splashDelay = 2000;
	
	/** 闪屏页倒计时器 */
	Runnable delayRunnable;

	Context context;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
	}
}
