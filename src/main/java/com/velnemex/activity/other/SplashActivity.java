/*
 * Shows a splash screen for a fixed delay, then opens a guide screen on first launch or the login
 * screen afterwards, while an update check runs at the same time. onCreate starts the version
 * request and posts splashRunnable on the main-thread Handler. ApkDownloadTask fetches the APK to
 * apkPath and drives one notification through its start, progress and install stages. Those stages
 * share the notificationManager, notification and remoteViews fields, which
 * showUpgradeNotification sets and onPreExecute calls first. Before installation is offered, the
 * downloaded archive must match this app's package name and signing certificates.
 */
package com.velnemex.activity.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.velnemex.micromall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;

public class SplashActivity extends FragmentActivity {
	final Context context = this;

	Handler handler = new Handler();
	Runnable splashRunnable;
	/**
	 * One ID for every notify call, so each stage replaces the previous notification instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 12306;
	/**
	 * Delay in milliseconds, 2 seconds, before splashRunnable runs.
	 */
	private final int splashDelay = 2000;
	private View splashView;

	String versionName;
	int versionCode;
	String downloadUrl;
	String updateContent;
	String apkPath;
	/**
	 * True from the start of a download until installApk either opens the installer or rejects the
	 * file.
	 */
	private boolean isUpgrading;
	
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// The update request starts before the delay is posted, so both proceed at once; its
		// result arrives through UpdateCheckCallback.
		checkUpdate();

		splashRunnable = new SplashRunnable(this);
		handler.postDelayed(splashRunnable, splashDelay);

	}

	final void navigateAfterSplash() {
		Intent intent = new Intent();
		SharedPreferences sharedPreferences = getSharedPreferences("first",
				MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored flag sees the guide once.
		Boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
		if (isFirst) {
			intent.setClass(context, GuideActivity.class);
			// 加载Guide页面
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirst", false);
			// commit writes synchronously, so the flag is stored before the next screen starts.
			editor.commit();
		} else {
			intent.setClass(context, LoginActivity.class);
		}

		startActivity(intent);
		// finish removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	private void checkUpdate() {
		FinalHttp fHttp = new FinalHttp();
		fHttp.get("http://app.mall.example/index.php/rrg/update/version",
				new UpdateCheckCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips Activity's Back handling, so the splash
			// cannot be closed and leaving it depends on the timer.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示进度通知条
	 */
	private void showUpgradeNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(), R.layout.dialog_upgrade);
		remoteViews.setTextViewText(R.id.dialog_upgrade_text, "开始下载");
		// The built notification is kept in a field so later stages can change remoteViews and
		// notify again with the same object.
		notification = new NotificationCompat.Builder(this)
				.a(R.drawable.icon).e("版本更新")
				.a(System.currentTimeMillis()).e(false).a(remoteViews)
				.c();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 更新下载进度通知
	 */
	private void updateDownloadProgress(int downloadProgress) {
		// Runs on the download thread once the server has answered HTTP 200, before any bytes are
		// read.
		remoteViews.setTextViewText(R.id.dialog_upgrade_text, "应用下载中...");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 显示安装通知
	 */
	private void showInstallNotification() {
		// make the notification clickable
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(
				Uri.fromFile(new File(this.apkPath)),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// Tapping the notification then opens the package installer on apkPath; this relies on
		// notification and remoteViews having been set by showUpgradeNotification.
		notification.contentIntent = contentIntent;
		remoteViews.setTextViewText(R.id.dialog_upgrade_text, "应用下载完成，请点击安装");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private boolean isSignedByThisApp(String path) {
		// An empty path, an archive PackageManager cannot parse, one without signatures, or one
		// for another package are all rejected before certificates are compared.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both sides need the same
			// certificates in the same order.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 后台下载APK
	 * 
	 */
	class ApkDownloadTask extends AsyncTask<String, Integer, String> {

		// 超时时间
		private static final int TIMEOUT_MS = 25 * 1000;

		@Override
		protected String doInBackground(String... urls) {
			return downloadApk(urls);
		}

		@Override
		protected void onPostExecute(String fileName) {
			// installApk works from the apkPath field, not from the value passed in here.
			installApk(fileName);
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the notification fields
			// exist before updateDownloadProgress uses them.
			isUpgrading = true;
			showUpgradeNotification();
		}

		protected String downloadApk(String... urls) {
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				url = new URL(urls[0]);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				// Any status other than 200 stops here with a message posted to the UI thread, and
				// no file is written.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					runOnUiThread(new ShowServerErrorTask(this));
					return null;
				} else {
					updateDownloadProgress(0);
				}

				is = conn.getInputStream();

				// apkPath is checked only after the connection is open; an empty path ends the
				// download with a UI message.
				if (TextUtils.isEmpty(apkPath)) {
					runOnUiThread(new ShowEmptyPathTask(this));
					return null;
				}

				File file = new File(apkPath);
				// 创建文件夹
				if (!file.exists()) {
					// Parent directories are created when the file is new; an existing file is
					// overwritten by the stream.
					file.getParentFile().mkdirs();
				}

				fos = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int length = -1;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((length = is.read(buf)) != -1) {
					fos.write(buf, 0, length);
				}
				fos.flush();
			} catch (SocketTimeoutException e) {
				runOnUiThread(new ShowTimeoutTask(this));
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} finally {
				// Both streams are closed in finally whether the copy finished or failed.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}

		/**
		 * 调用android安装应用程序
		 */
		protected void installApk(String filename) {
			// An archive that fails the check is deleted and never reaches the installer.
			if (!isSignedByThisApp(apkPath)) {
				if (!TextUtils.isEmpty(apkPath)) {
					new File(apkPath).delete();
				}
				isUpgrading = false;
				return;
			}
			// 进度条完成后设置通知条跳转
			showInstallNotification();
			// Opens the installer at once, in addition to making the notification tappable.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			startActivity(intent);
			isUpgrading = false;
		}

	}

}
