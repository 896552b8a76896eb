/*
 * Gathers one feedback entry: a type picked from a popup, free text, up to five pictures, and a
 * shortcut that opens the phone dialer. Picture results arrive in onActivityResult and are stored
 * in two lists, imageIds and imageUrls, where the same index refers to the same picture;
 * editingIndex decides whether a result is appended or replaces an entry. Submitting needs
 * non-empty trimmed text. It adds the app version and device details to the text, joins the image
 * ids with commas, and sends the request with a progress dialog handed to FeedbackSubmitCallback.
 * Both ways back, the title button and the hardware key, ask for confirmation while text or
 * pictures are present.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.MessageDialog;
import com.velnemex.utils.MyPictureAdd;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 个人中心_设置_关于_意见反馈
 */
public class MineAboutFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	PopupWindow typePopup;
	/**
	 * Stays 0 until a type is picked and is sent as its decimal string.
	 */
	int feedbackType;
	TextView typeText;
	private EditText contentEdit;
	private MyPictureAdd pictureAdd;

	Context context = this;
	/**
	 * Read in onActivityResult: -1 appends a new picture, and any other value replaces the picture
	 * at that position.
	 */
	int editingIndex;
	/**
	 * imageIds and imageUrls are updated together so that one index always refers to the same
	 * picture in both lists.
	 */
	List<String> imageIds = new ArrayList<String>();
	ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_about_feedback);

		initViews();
	}

	private void initViews() {
		setTitleText("意见反馈");

		Button bt = (Button) findViewById(R.id.item_title_btn_right);
		bt.setVisibility(View.VISIBLE);
		bt.setText("确定");
		bt.setOnClickListener(this);

		typeText = (TextView) findViewById(R.id.mine_about_feedback_type);
		typeText.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.mine_about_feedback_edit);

		pictureAdd = (MyPictureAdd) findViewById(R.id.mine_about_feedback_picturadd);
		// Caps the picture widget at 5 pictures.
		pictureAdd.setAllnum(5);
		pictureAdd.setListener(new PictureChangeListener(this));

		findViewById(R.id.mine_about_feedback_phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 反馈类型选择弹窗
		case R.id.mine_about_feedback_type:
			showTypePopup();
			break;
		case R.id.mine_about_feedback_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
			break;
		// 确定提交
		case R.id.item_title_btn_right:
			submitFeedback();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submitFeedback() {
		// Trimming means text made only of whitespace is rejected like empty text.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils2.show(context, "亲,说点什么吧");
			return;
		}

		// 获取手机品牌型号
		String model = android.os.Build.MODEL;// 手机型号
		// Build.VERSION.SDK is the API level as a string.
		String sdkVersion = android.os.Build.VERSION.SDK;// 手机当前SDK版本号，例如：15
		String releaseVersion = android.os.Build.VERSION.RELEASE;// 系统版本号，例如：4.0

		String progressText = "意见提交中,请稍后...";
		// The dialog is handed to the submit callback; nothing in this method dismisses it.
		final ProgressDialog progress = ProgressDialog.show(context, "",
				progressText);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", feedbackType + "");
		// The content sent is the user's text followed by three lines: the app version name, the
		// device model, and the SDK level and release joined by "___:".
		params.put("content", content + "\n" + "应用版本号:"
				+ VersionUtils.getVersionName(context) + "\n" + "设备型号 :" + model + "\n"
				+ "设备SDK版本:" + sdkVersion + "___:" + releaseVersion);
		if (imageIds.size() > 0) {// 有图片
			// Each id gets a leading comma, and substring(1) drops the first one. For ids a and b,
			// ",a,b" becomes "a,b". The img parameter is left out when there are no images.
			StringBuffer sb = new StringBuffer();
			for (String imgId : imageIds) {
				sb.append(',' + imgId);
			}
			params.put("img", sb.substring(1));
		}

		http.get("http://app.shop.example/index.php/rrg/suggestion/submit", params, new FeedbackSubmitCallback(
				this, progress));
	}

	/**
	 * 反馈类型选择弹窗
	 */
	private void showTypePopup() {
		// The width is read on every call, but the popup's size is fixed when it is first created.
		int parentWidth = typeText.getWidth();

		if (null == typePopup) {
			// The popup is half the label's width and four label heights tall.
			int paddingVertical = typeText.getHeight() * 4;

			ListView typeView = (ListView) getLayoutInflater().inflate(
					R.layout.dialog_listview, null);
			typePopup = new PopupWindow(parentWidth / 2,
					paddingVertical);
			typePopup.setContentView(typeView);
			typePopup.setOutsideTouchable(true);
			typePopup.setFocusable(true);
			typePopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.black));

			// 反馈类型
			final ArrayList<String> typeItems = new ArrayList<String>();
			typeItems.add("功能反馈");
			typeItems.add("页面视觉");
			typeItems.add("支付相关");
			typeItems.add("操作应用");

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.dialog_textview_black, typeItems);
			// FeedbackTypeItemClickListener gets the same item list that the adapter shows, so a
			// tapped position matches its label.
			typeView.setAdapter(adapter);
			// 单机事件
			typeView.setOnItemClickListener(new FeedbackTypeItemClickListener(
					this, typeItems));
		}
		// Shifts the popup right by the width divided by 2.3; for example, a 230-pixel label gives
		// an offset of 100.
		typePopup.showAsDropDown(typeText, (int) (parentWidth / 2.3), 0);
	}

	/**
	 * 图片添加返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 999 with result code 23 is handled; every other result is ignored.
		if (requestCode == 999 && resultCode == 23) {
			String id = data.getStringExtra("id");
			String url = data.getStringExtra("url");

			if (editingIndex == -1) {// 增加图片
				imageIds.add(id);
				imageUrls.add(url);
				pictureAdd.addImage(url);
			} else {// 编辑图片
				// Both lists are changed at the same index so they stay aligned, and the widget
				// reloads the picture it is editing.
				imageIds.set(editingIndex, id);
				imageUrls.set(editingIndex, url);
				pictureAdd.loadImage(url);
			}
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void btnFinish(View v) {
		String inputText = this.contentEdit.getText().toString().trim();
		// Leaves at once only when the text is blank and no image has been added; otherwise the
		// user must confirm.
		if (TextUtils.isEmpty(inputText) && this.imageIds.size() <= 0) {
			// 没有输入内容
			finish();
		} else {
			MessageDialog dialog = new MessageDialog(this.context);
			dialog.setMessage("您的意见还没提交,是否确定离开当前界面?");
			dialog.setCancelable(false);
			dialog.setPositiveButton("确定离开", new LeaveConfirmClickListener(dialog));
			dialog.setNegativeButton("点错了", new LeaveCancelClickListener(dialog));
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String inputText = this.contentEdit.getText().toString().trim();
			// The same rule as btnFinish: text or at least one image means unsaved input.
			if (!TextUtils.isEmpty(inputText) || this.imageIds.size() > 0) {
				MessageDialog dialog = new MessageDialog(this.context);
				dialog.setMessage("您的意见还没提交,是否确定离开当前界面?");
				dialog.setCancelable(false);
				dialog.setPositiveButton("确定离开", new KeyLeaveConfirmListener(dialog));
				dialog.setNegativeButton("点错了", new KeyLeaveCancelListener(dialog));
				dialog.show();

				// Returning here without calling super keeps the activity open until the user
				// chooses in the dialog.
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the dialog and stays on the screen; KeyLeaveConfirmListener closes it and also
	 * finishes the activity.
	 */
	class KeyLeaveCancelListener implements View.OnClickListener {

		private MessageDialog dialog;

		public KeyLeaveCancelListener(MessageDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}

	class KeyLeaveConfirmListener implements View.OnClickListener {

		private MessageDialog dialog;

		public KeyLeaveConfirmListener(MessageDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			finish();
		}
	}

	/**
	 * The title button's version of the leave confirmation; it closes the dialog and then
	 * finishes.
	 */
	class LeaveConfirmClickListener implements View.OnClickListener {
		private MessageDialog dialog;

		public LeaveConfirmClickListener(MessageDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			finish();
		}
	}

	class LeaveCancelClickListener implements View.OnClickListener {
		private MessageDialog dialog;

		public LeaveCancelClickListener(MessageDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}
}
