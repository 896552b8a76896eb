/*
 * An About screen that, when created, sends the login token to a server, then makes each row open
 * a web page, the feedback screen or the update flow. Web rows open WebviewActivity only once
 * their URL field is non-empty. The version row compares the server version code with the
 * installed one. If an APK already at apkPath has this app's package name and signatures, the
 * installer opens at once; otherwise a dialog offers to start DownloadTask. The download writes to
 * apkPath and reports through one notification whose fields showDownloadNotification must create
 * first. The file is checked again before install, and the shared downloading flag blocks a second
 * download while one runs.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.other.WebviewActivity;
import com.velnemex.fulinm.utils.FileUtils;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.VersionUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.http.AjaxParams;

/**
 * 个人中心_设置_关于
 */
public class MineAboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Alias of the activity, used wherever intents, toasts and dialogs need a Context.
	 */
	Context context = this;
	private View imageIcon;
	TextView newVersionText;
	/**
	 * Used both to look for an earlier download and as the download target; if empty, downloadApk
	 * gives up before writing anything.
	 */
	String apkPath;// 安装包保存路径
	String downloadUrl;// 下载地址
	/**
	 * Holds 0 until assigned, so a tap before then takes the up-to-date branch for any installed
	 * version code of 0 or more.
	 */
	int serverVersionCode; // 服务器版本号
	String updateMessage; // 更新说明
	String functionIntroductionUrl;// 功能介绍的h5网址
	String contactUsUrl;// 联系我们的h5网址
	String termsOfServiceUrl;// 服务条款的h5网址
	String officialWebsiteUrl;// 官网网址
	String weiboUrl;// 微博网址
	private View newVersionView;
	private final String latestVersionText = "已是最新版";

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time each visit to this
		// screen.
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
		setContentView(R.layout.activity_mine_about);

		// Views and listeners exist before the asynchronous request starts, so rows can be tapped
		// before any URL is known; each opener therefore ignores taps while its URL is empty.
		initViews();
		loadAboutInfo();
	}

	private void loadAboutInfo() {
		AjaxParams params = new AjaxParams();
		// token is inherited from BaseActivity.
		params.put("token", token);
		http.get("http://app.shop.example/index.php/rrg/about/index", params, new AboutInfoCallback(this));
	}

	private void initViews() {
		titleText(R.string.title_activity_mine_about);

		imageIcon = findViewById(R.id.mine_about_image_icon);

		TextView currentlyVersionText = (TextView) findViewById(R.id.mine_about_text_currentlyVersion);
		// Appends to the label's existing text rather than replacing it.
		currentlyVersionText.append(VersionUtils.getVersionName(context));

		newVersionText = (TextView) findViewById(R.id.mine_about_text_newVersion);
		newVersionView = findViewById(R.id.mine_about_view_newVersion);
		newVersionView.setOnClickListener(this);

		findViewById(R.id.mine_about_view_functionIntroduction)
				.setOnClickListener(this);
		findViewById(R.id.mine_about_view_contactUs).setOnClickListener(this);
		findViewById(R.id.mine_about_view_enjoyAHighPraise).setOnClickListener(
				this);
		findViewById(R.id.mine_about_view_feedback).setOnClickListener(this);
		findViewById(R.id.mine_about_view_officialWebsite).setOnClickListener(
				this);
		findViewById(R.id.mine_about_view_termsOfService).setOnClickListener(
				this);
		findViewById(R.id.mine_about_view_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps from any view id not listed here are ignored.
		switch (v.getId()) {
		// 版本更新
		case R.id.mine_about_view_newVersion:
			checkNewVersion();
			break;

		// 功能介绍
		case R.id.mine_about_view_functionIntroduction:
			openFunctionIntroduction();
			break;

		// 联系我们
		case R.id.mine_about_view_contactUs:
			openContactUs();
			break;

		// 给我们一个好评
		case R.id.mine_about_view_enjoyAHighPraise:
			praiseApp();
			break;

		// 意见反馈
		case R.id.mine_about_view_feedback:
			openFeedback();
			break;

		// 官方网站
		case R.id.mine_about_view_officialWebsite:
			openOfficialWebsite();
			break;

		// 服务条款
		case R.id.mine_about_view_termsOfService:
			openTermsOfService();
			break;

		// 官方微博
		case R.id.mine_about_view_weibo:
			openWeibo();
			break;
		}

	}

	private void openFunctionIntroduction() {
		// A null or empty URL makes the tap do nothing, with no message.
		if (!TextUtils.isEmpty(functionIntroductionUrl)) {
			startActivity(new Intent(context, WebviewActivity.class)
					.putExtra(
							"title",
							getResources().getString(
									R.string.mine_about_functionIntroduction))
					.putExtra("url", functionIntroductionUrl));
		}
	}

	private void openContactUs() {
		if (!TextUtils.isEmpty(contactUsUrl)) {
			startActivity(new Intent(context, WebviewActivity.class).putExtra(
					"title",
					getResources().getString(R.string.mine_about_contactUs))
					.putExtra("url", contactUsUrl));
		}
	}

	/**
	 * 给个好评
	 */
	private void praiseApp() {
	}

	private void openFeedback() {
		// Needs no server data, so it always opens.
		startActivity(new Intent(context, MineAboutFeedbackActivity.class));
	}

	private void openOfficialWebsite() {
		if (!TextUtils.isEmpty(officialWebsiteUrl)) {
			startActivity(new Intent(context, WebviewActivity.class).putExtra(
					"title",
					getResources().getString(R.string.mine_about_officialWebsite))
					.putExtra("url", officialWebsiteUrl));
		}
	}

	private void openTermsOfService() {
		if (!TextUtils.isEmpty(termsOfServiceUrl)) {
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("title",
					getResources()
							.getString(R.string.mine_about_termsOfService));
			intent.putExtra("url", termsOfServiceUrl);
			startActivity(intent);
		}
	}

	private void openWeibo() {
		if (!TextUtils.isEmpty(weiboUrl)) {
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.mine_about_weibo));
			intent.putExtra("url", weiboUrl);
			startActivity(intent);
		}
	}

	private void checkNewVersion() {
		// Set from DownloadTask.onPreExecute until onDownloadComplete ends, so taps during a
		// download only show a toast.
		if (downloading) {
			ToastUtils2.show(context, "应用下载中,请稍后!");
			return;
		}

		int currentVersionCode = VersionUtils.getVersionCode(context);
		// For example, server 12 and installed 11 take the update branch; server 11 and installed
		// 11 show the up-to-date dialog.
		if (serverVersionCode <= currentVersionCode) {
			// 已经是最新版
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			window.setContentView(R.layout.dialog_mine_about_upgrade);
			window.setGravity(Gravity.CENTER);

			// 取消按钮
			window.findViewById(R.id.dialog_mine_about_upgrade_btn_cancle)
					.setVisibility(View.GONE);

			// 确定按钮
			window.findViewById(R.id.dialog_mine_about_upgrade_btn_sure)
					.setOnClickListener(new UpgradeSureListener(dialog));
		} else {
			File file = new File(apkPath);
			// A stale or foreign file at apkPath fails the check and falls through to the download
			// prompt instead of being installed.
			if (file.exists() && isSignedLikeThisApp(file)) {
				// 已经下载过
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(FileUtils.getUriForFile(context, file),
						"application/vnd.android.package-archive");
				// Lets the installer read the file behind the URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			} else {
				// 未下载新版本
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.dialogWindowAnim);
				window.setContentView(R.layout.dialog_mine_about_upgrade);
				window.setGravity(Gravity.CENTER);

				// 升级提示
				TextView message = (TextView) window
						.findViewById(R.id.dialog_mine_about_upgrade_message);
				message.setText(updateMessage);

				// 确定按钮
				window.findViewById(R.id.dialog_mine_about_upgrade_btn_sure)
						.setOnClickListener(
								new UpgradeSureClickListener(dialog));
				// 取消按钮
				window.findViewById(R.id.dialog_mine_about_upgrade_btn_cancle)
						.setOnClickListener(
								new UpgradeCancelClickListener(dialog));
			}
		}
	}

	/**
	 * 安装包须与当前应用包名一致且签名相同
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		// The call returns null when the file cannot be parsed as a package, for example a partial
		// download.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// Rejects unparseable archives, archives without signatures and archives for another
		// package name.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compares as sets, so order does not matter: installed {A,B} matches archive {B,A},
			// but archive {A} does not match installed {A,B}.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If the running app's own info can't be read, the archive counts as a mismatch.
			return false;
		}
	}

	/**
	 * Used only by the up-to-date dialog; closing it is all it does.
	 */
	class UpgradeSureListener implements View.OnClickListener {

		private AlertDialog dialog;

		public UpgradeSureListener(AlertDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Each confirm starts a new task; the downloading flag set in onPreExecute makes later version
	 * taps bail out.
	 */
	class UpgradeSureClickListener implements View.OnClickListener {

		private AlertDialog dialog;

		public UpgradeSureClickListener(AlertDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// 下载新版本
			new DownloadTask().execute(downloadUrl);
		}
	}

	/**
	 * Closes the prompt without downloading; the next tap on the version row prompts again.
	 */
	class UpgradeCancelClickListener implements View.OnClickListener {

		private AlertDialog dialog;

		public UpgradeCancelClickListener(AlertDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Written only in onPreExecute and onDownloadComplete, which AsyncTask runs on the main
	 * thread.
	 */
	private boolean downloading;

	/**
	 * All notify calls share this id, so each replaces the previous notification, and cancel
	 * removes it.
	 */
	private static final int NOTIFICATION_ID = 12345;

	private NotificationManager notificationManager;
	private RemoteViews notificationView;
	private Notification notification;

	/**
	 * Creates the manager, view and notification that updateDownloadProgress and
	 * showInstallNotification use later, so it must run first.
	 */
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationView = new RemoteViews(getPackageName(),
				R.layout.dialog_upgrade);
		notificationView.setTextViewText(R.id.dialog_upgrade_text, "开始下载");

		// setOngoing(false) lets the user swipe the notification away during the download.
		notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle("版本更新").setWhen(System.currentTimeMillis())
				.setOngoing(false).setContent(notificationView).build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@SuppressWarnings("deprecation")
	private void updateDownloadProgress(int progress) {
		// Shows a fixed text; the view is changed in place, and the same notification is posted
		// again under the shared id so the change appears.
		notificationView.setTextViewText(R.id.dialog_upgrade_text, "应用下载中...");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void showInstallNotification() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileUtils.getUriForFile(context, new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Tapping the notification opens the installer for apkPath.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);

		// Changes the existing notification object, then posts it again under the same id, so the
		// download notice becomes the install prompt.
		notification.contentIntent = contentIntent;
		notificationView.setTextViewText(R.id.dialog_upgrade_text, "应用下载完成，请点击安装");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/***
	 * 网络请求异步类
	 */
	class DownloadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Applies separately to connecting and to each blocking read, not to the whole transfer.
		 */
		private static final int TIMEOUT_MS = 25000;// 25秒超时

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread, which is why downloadApk sends its toasts through
			// runOnUiThread.
			return downloadApk(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after every download, whether or not it succeeded.
			onDownloadComplete(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the flag is set before any worker
			// code runs.
			downloading = true;
			showDownloadNotification();
		}

		protected String downloadApk(String... params) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				URL mURL = new URL(params[0]);
				HttpURLConnection httpURLConnection = (HttpURLConnection) mURL
						.openConnection();
				httpURLConnection.setConnectTimeout(TIMEOUT_MS);
				httpURLConnection.setReadTimeout(TIMEOUT_MS);
				// Any status other than 200 ends the download with a toast.
				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					updateDownloadProgress(0);
					inputStream = httpURLConnection.getInputStream();
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils2.show(context, "下载失败");
						}
					});
					return null;
				}

				// Checked only after the connection is open.
				if (TextUtils.isEmpty(apkPath)) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils2.show(context, "下载失败");
						}
					});
					return null;
				}

				File file = new File(apkPath);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}

				// Opening the stream truncates any existing file at apkPath.
				fileOutputStream = new FileOutputStream(file);

				byte[] byteArray = new byte[1024];
				int n;
				// Copies in chunks of up to 1024 bytes; a 2500-byte body is written as 1024, 1024,
				// then 452 bytes.
				while ((n = inputStream.read(byteArray)) != -1) {
					fileOutputStream.write(byteArray, 0, n);
				}
				fileOutputStream.flush();
			} catch (SocketTimeoutException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils2.show(context, "下载失败");
					}
				});
				return null;
			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			} finally {
				// Both streams are closed on every path, and errors while closing are ignored.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
					}
				}
			}
			// Every path returns null, so the result passed on carries no meaning.
			return null;
		}

		protected void onDownloadComplete(String result) {
			// Success is judged from the file on disk, not from the result: a missing, partial or
			// foreign APK fails the same check.
			File file = new File(apkPath);
			if (file.exists() && isSignedLikeThisApp(file)) {
				// Both updates the notification for later taps and opens the installer straight
				// away.
				showInstallNotification();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(FileUtils.getUriForFile(context, file),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			} else {
				// Deleting the rejected file stops the next version tap from finding it.
				file.delete();
				notificationManager.cancel(NOTIFICATION_ID);
				ToastUtils2.show(context, "下载失败");
			}

			// Cleared on both branches so another download can start afterwards.
			downloading = false;
		}
	}
}
