/*
 * Application entry point that initializes SDKs and shared helpers in the main process only.
 * onCreate returns early when the process name is known and differs from the package name.
 * Otherwise it loads the app id and login key into static fields, then sets up logging, push, X5,
 * location, tools, preferences, payment, the image loader and OCR, in that order. It also holds
 * app-wide state: a download flag, the newest version, the unread count and the location service,
 * plus HTML helpers for price-plus-points text.
 */
package com.velnemex.all;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.smtt.sdk.QbSdk;
import com.velnemex.all.wannoo.L;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.baidu.LocationService;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.getsture.utils.PreferenceUtils;
import com.galsara.sdk.PaySDK;

import java.util.List;

public class DemoApplication extends BaseApplication {

	public static String APPID;
	public static String LOGIN_KEY;
	private  boolean  isDownload;
	private  int newVersion;
	public LocationService locationService;

	// 获取processName
	private String getProcessName(Context context) {
		// Finds this process's name by matching its pid in the running process list; returns null
		// when the list is null or no entry matches.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null)
			return null;

		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == android.os.Process.myPid()) {
				if (process.processName != null)
					return process.processName;
			}
		}
		return null;
	}

	// 不能多进程初始化
	private boolean isNoCreate(String processName) {
		// An unknown process name returns false, so initialization still runs instead of being
		// skipped.
		if (!TextUtils.isEmpty(processName)) {
			return !TextUtils.equals(processName, Tools.getPackageName());
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 不能多进程初始化
		if (isNoCreate(getProcessName(this))) {
			return;
		}

		initString();
		initLog();
		initJpush();
		Tools.init(this);
		SPUtil.initContext(this);
		initFLmPay();
		PreferenceUtils.init(this,"TRIP");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		initApprove();

	}
	// OCR 初始化
	private void initApprove() {
		// 初始化
		OCR.getInstance(getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				// 调用成功，返回AccessToken对象
			}

			@Override
			public void onError(OCRError error) {
				// 调用失败，返回OCRError子类SDKError对象
			}
		}, getApplicationContext());
		// 本地质量控制初始化
		CameraNativeHelper.init(getApplicationContext(),
				OCR.getInstance(getApplicationContext()).getLicense(),
				new CameraNativeHelper.CameraNativeInitCallback() {
					@Override
					public void onError(int errorCode, Throwable e) {
						// Codes 10, 11 and 12 get fixed messages; any other code is shown as its
						// number in a long toast.
						String msg;
						switch (errorCode) {
							case 10:
								msg = "加载so失败，请确保apk中存在ui部分的so";
								break;
							case 11:
								msg = "授权本地质量控制token获取失败";
								break;
							case 12:
								msg = "本地质量控制";
								break;
							default:
								msg = String.valueOf(errorCode);
						}
						ToastUtils.showLong("本地质量控制初始化错误，错误原因： " + msg);
					}
				});
	}

	private void initFLmPay() {
		PaySDK.getInstance().init(getAppContext());
	}

	private void initJpush() {
		// One try block covers all three SDKs. An exception from JPush or X5 skips the rest, which
		// leaves locationService null, and the exception is dropped.
		try {
			// 极光推送
			JPushInterface.setDebugMode(false); // 正式版的时候设置false，关闭调试
			JPushInterface.init(DemoApplication.this);
//腾讯X5
			QbSdk.initX5Environment(getApplicationContext(), null);
			// 百度定位，x86 设备上不初始化
			if (!TextUtils.equals(Build.CPU_ABI, "x86")) {
				locationService = new LocationService(getApplicationContext());
			}
		} catch (Exception e) {
		}
	}

	// 日志控制
	private void initLog() {
		L.init();
	}

	private void initString() {
		APPID = getResources().getString(R.string.wannoo_app_appid);
		LOGIN_KEY = getResources().getString(R.string.wannoo_app_login_key);
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public boolean getDownload() {
		return isDownload;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}

	public int getNewVersion() {
		return newVersion;
	}

	/**
	 * Returns null on x86 devices or after an exception in initJpush.
	 */
	public LocationService getLocationService() {
		return locationService;
	}

	public static Context getAppContext() {
		return applicationContext;
	}

	// 灰色文字-- 橙色文字
	public static String getHtmlColorText(String priceText, String pointsText) {
		// Builds font markup with enlarged red amounts and small grey units. For example,
		// ("9.9","100") gives red 9.9, grey 元, then "+", red 100, grey 积分.
		return "<font color='#FF3939'><big>" + priceText + "</big></font><font color='#999999'><small>元</small></font>"
				+ "+" + "<font color='#FF3939'><big>" + pointsText
				+ "</big></font><font color='#999999'><small>积分</small></font>";
	}

	// 黑色文字 -橙色文字
	public static String getHtmlColorText2(String priceText, String pointsText) {
		// Same layout as getHtmlColorText, but the units use the darker #333333 instead of
		// #999999.
		return "<font color='#FF3939'><big>" + priceText + "</big></font><font color='#333333'><small>元</small></font>"
				+ "+" + "<font color='#FF3939'><big>" + pointsText
				+ "</big></font><font color='#333333'><small>积分</small></font>";
	}

	/**
	 * Static unread-message count shared by all callers and held only in memory.
	 */
	private static int unread = 0;

	public static int getUnread() {
		return unread;
	}

	// 未读消息
	public static void setUnread(int unread) {
		DemoApplication.unread = unread;
	}

}
