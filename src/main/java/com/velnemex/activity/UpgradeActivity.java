/*
 * Presents a version-upgrade dialog built from intent extras and lets the user either open the
 * download link or close the dialog. onCreate reads the force flag, version, release notes and URL
 * into fields, fills the two texts and wires the buttons; onClick routes to onCloseClicked or
 * startDownload. Closing always posts a notification carrying the same extras back into this
 * activity, and onCreate cancels that notification by the same id 112306, so reopening from it
 * clears it.
 */
package com.velnemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velnemex.micromall.wannoo.MessageUtils;
import com.umeng.analytics.MobclickAgent;

public class UpgradeActivity extends Activity implements View.OnClickListener  {

	private RemoteViews remoteViews;
	private Notification notification;
	private NotificationManager notificationManager;
	Context context;
	private TextView versionText;
	private TextView infoText;
	private Button closeButton;
	private Button downloadButton;
	private int newVersion;
	private String newVersionName;
	private String androidInfo;


	/**
	 * When true, closing asks for confirmation instead of returning a result and finishing.
	 */
	private boolean force;

	/**关闭按钮点击 **/
	private void onCloseClicked() {
		// 如果是强制更新，则不能取消
		if (force) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.b("您当前版本过低,如果不更新将无法使用!\n是否取消更新?");
			dialog.b("关闭应用", new CancelUpdateListener(this));
			dialog.a("去更新", new GoUpdateListener(this));
			dialog.c();
		} else {
			// 非强制更新，直接回传结果码
			setResult(22);
			finish();
		}
		// 弹出通知 提示用户去下载安装
		showUpdateNotification();
	}

	String downloadUrl;

	/** 唤起浏览器下载app **/
	final void startDownload() {
		// The ACTION_VIEW intent hands the URL to whichever app handles it; this activity does no
		// download itself.
		Uri uri = Uri.parse(downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		MessageUtils.showMessage("如无法下载,请长按\"现在升级\"按钮复制下载链接,再去浏览器中打开");
	}

	/**
	 * 弹出通知 提示用户去下载安装
	 */
	private void showUpdateNotification() {
		remoteViews = new RemoteViews(getPackageName(), R.layout.view_notify);
		remoteViews.setTextViewText(R.id.view_notify_text, "有新的版本，点击查看详情");

		// These keys mirror the ones read in onCreate, so tapping the notification rebuilds the
		// same dialog.
		Intent intent = new Intent(this, UpgradeActivity.class);
		intent.putExtra("newVersion", newVersion);
		intent.putExtra("newVersionName", newVersionName);
		intent.putExtra("androidinfo", androidInfo);
		intent.putExtra("androidurl", downloadUrl);
		intent.putExtra("force", force);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.a(R.drawable.ic_launcher);
		builder.a("版本更新提示");
		builder.a(System.currentTimeMillis());
		builder.a(false);
		builder.a(remoteViews);
		builder.a(contentIntent);
		notification = builder.a();
		// Reusing id 112306 replaces any earlier reminder instead of stacking a second one.
		notificationManager.notify(112306, notification);
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_upgrade);
		context = this;

		Window window = getWindow();
		// Full width, content height, centred, and outside touches ignored, so the activity
		// behaves like a modal dialog.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		setFinishOnTouchOutside(false);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = getIntent();

		force = intent.getBooleanExtra("force", false);
		newVersion = intent.getIntExtra("newVersion", 0);
		newVersionName = intent.getStringExtra("newVersionName");
		androidInfo = intent.getStringExtra("androidinfo");
		downloadUrl = intent.getStringExtra("androidurl");


		versionText = (TextView) findViewById(R.id.upgrade_title_textView);
		if(!TextUtils.isEmpty(newVersionName)){
			versionText.setText("版本："+newVersionName);
		}
		infoText = (TextView) findViewById(R.id.upgrade_content_textView);
		if(!TextUtils.isEmpty(androidInfo)){
			infoText.setText(androidInfo);
		}
		closeButton = (Button) findViewById(R.id.upgrade_btn_close);
		closeButton.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.upgrade_btn_down);
		downloadButton.setOnClickListener(this);
		// The long press is handled by CopyUrlLongClickListener, which the hint in startDownload
		// points users to.
		downloadButton.setOnLongClickListener(new CopyUrlLongClickListener(this));

		notificationManager.cancel(112306);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is never passed to the superclass, so the dialog can only be left through its
		// buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation on every finish, including the one in onCloseClicked.
		this.overridePendingTransition(0, R.anim.popup_bottom_out);
	}

	/** 按钮点击接口 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upgrade_btn_close:
			onCloseClicked();
			break;
		case R.id.upgrade_btn_down:
			startDownload();
			break;
		}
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
