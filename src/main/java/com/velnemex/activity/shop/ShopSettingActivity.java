/*
 * Lets the shop owner view and change the shop's name, WeChat id and logo. loadSettings fetches
 * the current settings with the token, and the retry button on the error view calls it again. The
 * name and WeChat buttons share one in-page edit dialog: each sets editType, fills its field from
 * the text on screen and shows the dialog. confirmEdit checks the trimmed input before submitEdit
 * sends it under the key that editType selects. The logo button opens a picker dialog whose
 * listeners receive the activity and the dialog. A camera or gallery result comes back through
 * onActivityResult and goes to uploadLogo, which sets editType to 9 first.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺设置
 */
public class ShopSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Only REQUEST_PHOTO is tested in onActivityResult. Any other OK result, REQUEST_CAMERA
	 * included, is read from photoUri.
	 */
	private static final int REQUEST_CAMERA = 11;
	private static final int REQUEST_PHOTO = 12;
	Context context = this;
	View dialogLayout, errorView;
	EditText nameEdit, weChatEdit;
	ImageView logoImage;
	TextView nameText, weChatText, confirmText, autoCloseText, assureText, bankText;
	String shopName, weChatId, logoUrl;
	/**
	 * Read in onActivityResult for every OK result that is not REQUEST_PHOTO, so it has to hold
	 * the camera target before the camera is launched.
	 */
	Uri photoUri;
	int editType;// 0:shopName, 1:weChatId, 9:logoUrl

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ShopSettingActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ShopSettingActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);// 统计时长
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_shop_setting);

		initViews();
		loadSettings();
	}

	/**
	 * 请求设置
	 */
	private void loadSettings() {
		AjaxParams p = new AjaxParams();
		p.put("token", token);

		http.get("http://app.shop.example/index.php/rrg/store/store_set", p, new SettingLoadCallback(this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleText(R.string.shop_set);

		// Logo
		findViewById(R.id.shop_setting_btn_logo).setOnClickListener(this);
		// 店铺名称
		findViewById(R.id.shop_setting_btn_name).setOnClickListener(this);
		// 微信号
		findViewById(R.id.shop_setting_btn_wechat).setOnClickListener(this);

		logoImage = (ImageView) findViewById(R.id.shop_setting_image_logo);
		nameText = (TextView) findViewById(R.id.shop_setting_text_name);
		weChatText = (TextView) findViewById(R.id.shop_setting_text_wechat);

		// 弹出框
		dialogLayout = findViewById(R.id.shop_setting_dialog_layout);
		nameEdit = (EditText) findViewById(R.id.shop_setting_dialog_edit_name);
		weChatEdit = (EditText) findViewById(R.id.shop_setting_dialog_edit_wechat);
		findViewById(R.id.shop_setting_dialog_btn_sure).setOnClickListener(this);
		findViewById(R.id.shop_setting_dialog_btn_cancle).setOnClickListener(this);
		// 错误
		errorView = findViewById(R.id.shop_setting_dialog_error);
		findViewById(R.id.shop_setting_dialog_error_btn_retry).setOnClickListener(this);

		confirmText = (TextView) findViewById(R.id.shop_setting_text_confirm);
		autoCloseText = (TextView) findViewById(R.id.shop_setting_text_autoClose);
		assureText = (TextView) findViewById(R.id.shop_setting_text_assure);
		bankText = (TextView) findViewById(R.id.shop_setting_text_bank);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the edit dialog is showing, back only hides it. super.onKeyDown is skipped, so
		// that press does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialogLayout.getVisibility() == View.VISIBLE) {
			dialogLayout.setVisibility(View.GONE);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_setting_btn_logo:
				// 点击Logo
				showLogoDialog();
				break;

			case R.id.shop_setting_btn_name:
				// 点击修改店铺名称
				editType = 0;

				// The dialog is filled from the text on screen, not from the shopName field, which
				// this local hides.
				String shopName = nameText.getText().toString().trim();
				nameEdit.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
				showEditDialog();

				break;

			case R.id.shop_setting_btn_wechat:
				// 点击修改微信号
				editType = 1;

				// As with the name, the WeChat field is filled again from the text on screen each
				// time it opens, so text left from a cancelled edit is replaced.
				String weChat = weChatText.getText().toString().trim();
				weChatEdit.setText(TextUtils.isEmpty(weChat) ? "" : weChat);
				showEditDialog();

				break;

			case R.id.shop_setting_dialog_btn_cancle:
				// 点击取消编辑
				dialogLayout.setVisibility(View.GONE);

				break;

			case R.id.shop_setting_dialog_btn_sure:
				// 点击确认编辑
				confirmEdit();

				break;

			case R.id.shop_setting_dialog_error_btn_retry:
				// 点击重新加载
				errorView.setVisibility(View.GONE);
				loadSettings();

				break;
		}
	}

	/**
	 * 提交编辑(名称/微信/Logo)
	 */
	final void submitEdit(String newStr) {
		AjaxParams p = new AjaxParams();
		p.put("token", token);

		if (editType == 0) {
			p.put("name", newStr);

		} else if (editType == 1) {
			p.put("weixin", newStr);

		} else if (editType == 9) {
			p.put("logo", newStr);
		}

		loge.e("params:" + p.toString());
		http.get("https://app.shop.example/index.php/rrg/store/store_edit", p, new SettingSubmitCallback(this));
	}

	/**
	 * 确认编辑
	 */
	private void confirmEdit() {
		if (editType == 9) {
			ToastUtils2.show(context, "网络异常,请再试");

		} else if(editType == 0) {
			String shopName = nameEdit.getText().toString().trim();
			// The input is trimmed first, so a name made only of spaces counts as empty and no
			// request is sent.
			if(TextUtils.isEmpty(shopName)){
				ToastUtils2.show(context, R.string.toast_null_shopName);
				return;
			}
			submitEdit(shopName);

		} else if (editType == 1) {
			String weChatId = weChatEdit.getText().toString().trim();
			if (TextUtils.isEmpty(weChatId)) {
				ToastUtils2.show(context, R.string.toast_null_weChat);
				return;
			}
			submitEdit(weChatId);
		}
	}

	/**
	 * 展示编辑框
	 */
	private void showEditDialog() {
		dialogLayout.setVisibility(View.VISIBLE);
		// Only editType 1 shows the WeChat field. Both 0 and a 9 left over from a logo upload show
		// the name field.
		nameEdit.setVisibility(editType == 1 ? View.GONE : View.VISIBLE);
		weChatEdit.setVisibility(editType == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 创建LogoDialog
	 */
	private void showLogoDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(ShopSettingActivity.this).create();

		// The custom layout is set on the window after show(), and the view lookups below run
		// against that window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);// 设置窗口弹出动画

		window.setContentView(R.layout.dialog_item_addphotos);
		final View btnLook = window.findViewById(R.id.dialog_addphotos_btn_look);

		// The view-logo button is offered only when logoUrl holds something other than null, an
		// empty string or the text "null".
		btnLook.setVisibility(TextUtils.isEmpty(logoUrl) || "null".equals(logoUrl) ? View.GONE : View.VISIBLE);
		window.findViewById(R.id.dialog_addphotos_cancle).setOnClickListener(new LogoDialogDismissListener(this, dialog));
		window.findViewById(R.id.dialog_addphotos_btn_cancle).setOnClickListener(new LogoDialogCancelListener(this, dialog));
		btnLook.setOnClickListener(new LogoDialogViewListener(this, dialog));
		window.findViewById(R.id.dialog_addphotos_btn_cammer).setOnClickListener(new LogoDialogCameraListener(this, dialog));
		window.findViewById(R.id.dialog_addphotos_btn_photo).setOnClickListener(new LogoDialogPhotoListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored. For REQUEST_PHOTO the path comes from the
		// returned intent, and every other request code is read from photoUri.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PHOTO) {
				uploadLogo(ImageUtils.getPathFromIntent(context, data));

			} else {
				uploadLogo(ImageUtils.getPathFromUri(context, photoUri));
			}
		}
	}
	private void uploadLogo(String path) {
		// Set before the upload so that a later submitEdit call sends its value under the logo
		// key.
		editType = 9;
		AvatarUploader.upload(context, token, path, new LogoUploadCallback(this));
	}
}
