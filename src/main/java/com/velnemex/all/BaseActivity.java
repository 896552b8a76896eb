/*
 * Base for the app's activities. It sets the shared context and Loge logger in onCreate, adds
 * slide transitions to starts and finishes, and wraps a single progress dialog, snackbars and a
 * Bluetooth permission check. Subclasses must call super.onCreate before they use context or loge.
 */
package com.velnemex.all;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.message.MessageActivity;
import com.velnemex.micromall.R;

public class BaseActivity extends AppCompatActivity {

	protected Context context;// 全局使用
	protected Loge loge;// 全局使用
	private ProgressDialog prog;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		loge = Loge.getLoge();// 全局使用

	}

	// 返回
	public void btnFinish(View v) {
		// Goes through the overridden finish below, so the screen leaves with the slide-out
		// animation.
		finish();
	}

	// 设置标题
	protected void setTitleText(String title) {
		((TextView) findViewById(R.id.title_title)).setText(title);
	}

	// 结束 Activity
	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish, this replaces the default exit animation with a slide
		// to the right.
		overridePendingTransition(com.example.kotilnbase.R.anim.in_from_left,
				com.example.kotilnbase.R.anim.out_to_right);
	}

	// 开始 Activity
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every startActivity(Intent) from a subclass passes through here, including
		// AdvertisingActivity's jumps to login, so forward navigation slides in from the right.
		overridePendingTransition(com.example.kotilnbase.R.anim.in_from_right,
				com.example.kotilnbase.R.anim.out_to_left);
	}

	// 开始 Activity
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(com.example.kotilnbase.R.anim.in_from_right,
				com.example.kotilnbase.R.anim.out_to_left);
	}

	// 等待圈
	protected void progressShow(String msg, boolean isTouchOut) {
		// The previous dialog is cancelled first, so this activity shows at most one progress
		// dialog and prog refers to the latest one.
		if (null != prog)
			prog.cancel();
		prog = ProgressDialog.show(this, "", msg);
		prog.setCanceledOnTouchOutside(isTouchOut);// 设置点击屏幕是否取消dialog
	}

	// 等待圈
	protected void progressShow(String msg) {
		progressShow(msg, false);
	}

	// 等待圈
	protected void progressShow() {
		progressShow("玩命加载中…", false);
	}

	// 隐藏 等待圈
	protected void progressCancel() {
		// Does nothing when no dialog has been shown yet.
		if (null != prog) {
			prog.cancel();
		}
	}

	// 消息
	public void btnMessage(View v) {
		startActivity(new Intent(this, MessageActivity.class));
	}

	/**
	 * 显示Snackbar
	 * 
	 * @param view
	 */
	protected void showSnackbar(View view, String str) {
		Snackbar.make(view, str, Snackbar.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * 检查蓝牙
	 */
	public boolean isGetBluePermission(){
		// Below API 23 permissions are granted at install, so it returns true. Otherwise, if
		// BLUETOOTH, BLUETOOTH_ADMIN or coarse location is missing, all three are requested with
		// code 123 and it returns false. The user's answer arrives later through the permission
		// result callback, and callers must check again after that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context,
					Manifest.permission.BLUETOOTH) ||
					PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context,
							Manifest.permission.BLUETOOTH_ADMIN)||
					PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context,
							Manifest.permission.ACCESS_COARSE_LOCATION)){
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_COARSE_LOCATION},123);
				return false;
			}else {
				return true;
			}
		}
		return true;
	}
}
