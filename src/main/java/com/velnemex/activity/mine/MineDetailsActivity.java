/*
 * Edits the user profile. It loads the current info, lets the user pick or take an avatar that is
 * uploaded at once, validates nickname, QQ and signature, and then submits every field in one GET.
 * Results are handled by callback and click-listener objects built with this activity. They can
 * reach shared fields such as avatarUrl, localAvatarPath and cameraUri. The avatar path runs
 * showAvatarDialog, then a pick or take listener, then onActivityResult, then uploadAvatar.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnemex.activity.home.HomeGradeActivity;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class MineDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	protected Animation shakeAnimation;

	Context context = this;

	/** 相机回调 */
	static final int REQUEST_CAMERA = 0x0b;
	/** 本地回调 */
	static final int REQUEST_PICK = REQUEST_CAMERA + 1;

	ImageView avatarImage;

	/** 相机保存路径 */
	Uri cameraUri;
	/**
	 * When non-empty, the avatar dialog gains a third button for viewing the current picture.
	 */
	String localAvatarPath;
	/**
	 * Sent as "avatar" on submit only when non-empty, so a profile saved without a new upload
	 * leaves that parameter out.
	 */
	String avatarUrl;

	EditText nickNameEdit;
	EditText qqEdit;
	EditText signatureEdit;

	private RadioGroup sexGroup;
	RadioButton maleRadio;
	RadioButton femaleRadio;

	View[] gradeViews;

	Button submitButton;

	@Override
	protected void onResume() {
		super.onResume();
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
		setContentView(R.layout.activity_mine_details);

		initViews();
		loadUserInfo();// 获取用户信息
	}

	final void loadUserInfo() {
		// Any loading indicator still showing from the shared helper is dismissed before the
		// request is made.
		LoadingHelper.getInstance().dismiss();
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		http.get("https://app.shop.example/index.php/rrg/user/user_info", ajaxParams,
				new UserInfoCallback(this));
	}

	private void initViews() {
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		titleText(R.string.title_activity_mine_details);

		// The loading view doubles as a retry target: tapping it goes to a listener that holds
		// this activity.
		View loadingView = initLoading(context, R.id.mine_details_loading);
		loadingView.setOnClickListener(new LoadingRetryClickListener(this));
		
		avatarImage = (ImageView) findViewById(R.id.mine_details_image_user);
		avatarImage.setOnClickListener(this);
		// Both the avatar image and its row open the same dialog.
		findViewById(R.id.mine_details_item1).setOnClickListener(this);// image

		findViewById(R.id.mine_details_item2).setOnClickListener(this);// grade

		gradeViews = new View[] { findViewById(R.id.mine_details_text_grade0),
				findViewById(R.id.mine_details_text_grade1),
				findViewById(R.id.mine_details_text_grade2) };

		nickNameEdit = (EditText) findViewById(R.id.mine_details_edit_nickName);
		qqEdit = (EditText) findViewById(R.id.mine_details_edit_qq);

		sexGroup = (RadioGroup) findViewById(R.id.mine_details_radioGroup);
		maleRadio = (RadioButton) findViewById(R.id.mine_details_radio1);
		femaleRadio = (RadioButton) findViewById(R.id.mine_details_radio2);

		signatureEdit = (EditText) findViewById(R.id.mine_details_edit_signature);

		submitButton = (Button) findViewById(R.id.mine_details_btn_submit);
		submitButton.setOnClickListener(this);// sub
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mine_details_item1:
			showAvatarDialog();
			break;
		case R.id.mine_details_image_user:
			showAvatarDialog();
			break;
		case R.id.mine_details_item2:
			startActivity(new Intent(context, HomeGradeActivity.class));
			break;
		case R.id.mine_details_btn_submit:
			submitProfile();
			break;
		}
	}

	private void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("上传我的个性头像");
		builder.setPositiveButton(R.string.dialog_addphotos_photo,
				new PickPhotoClickListener(this));
		builder.setNegativeButton(R.string.dialog_addphotos_cammer,
				new TakePhotoClickListener(this));
		// The neutral button is added only when a local avatar path exists, so the first dialog
		// offers just pick and take.
		if (!TextUtils.isEmpty(localAvatarPath)) {
			builder.setNeutralButton(R.string.dialog_addphotos_look,
					new ViewAvatarClickListener(this));
		}
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and nothing is uploaded.
		if (resultCode == RESULT_OK) {
			// Any OK result whose code is not REQUEST_PICK is taken as a camera shot and read from
			// the cameraUri field, not from the returned Intent, so that field must be set before
			// the camera is launched.
			if (requestCode == REQUEST_PICK) {
				// 相册选取
				uploadAvatar(ImageUtils.getPath(context, data));
			} else {
				// 相机拍摄
				uploadAvatar(ImageUtils.getPath(context, cameraUri));
			}
		}
	}

	private void uploadAvatar(String filePath) {
		AvatarUploader.upload(context, token, filePath,
				new AvatarUploadCallback(this));
	}

	private void submitProfile() {
		// Fields are checked in screen order; the first that fails shows a toast, shakes its box
		// and stops the submit.
		String nickName = nickNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils2.showToast(context, R.string.toast_null_nickName);
			nickNameEdit.startAnimation(shakeAnimation);
			return;
		}

		String qq = qqEdit.getText().toString().trim();
		if (TextUtils.isEmpty(qq)) {
			ToastUtils2.showToast(context, R.string.toast_null_qq);
			qqEdit.startAnimation(shakeAnimation);
			return;
		}
		// QQ must not start with 0 and must be 5 to 12 characters after trimming: "01234" and a
		// 13-digit number fail, while "12345" passes. charAt(0) cannot throw because an empty
		// value has already returned.
		if ('0' == qq.charAt(0) || qq.length() < 5 || qq.length() > 12) {
			ToastUtils2.showToast(context, R.string.toast_null_qq_error);
			qqEdit.startAnimation(shakeAnimation);
			return;
		}
		
		String sign = signatureEdit.getText().toString().trim();
		if (TextUtils.isEmpty(sign)) {
			ToastUtils2.showToast(context, R.string.toast_null_sign);
			signatureEdit.startAnimation(shakeAnimation);
			return;
		}

		// The button is disabled before the request so repeated taps do not send duplicate edits.
		submitButton.setEnabled(false);
		ToastUtils2.showToast(context, "资料提交中...");

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("nickname", nickName);
		if (!TextUtils.isEmpty(avatarUrl)) {
			ajaxParams.put("avatar", avatarUrl);
		}
		ajaxParams.put("qq", qq);
		// Sends "2" only when the second radio is checked; anything else, including no choice at
		// all, sends "1".
		ajaxParams.put("sex",
				sexGroup.getCheckedRadioButtonId() == R.id.mine_details_radio2 ? "2"
						: "1");
		ajaxParams.put("sign", sign);
		http.get("https://app.shop.example/index.php/rrg/user/user_info_edit", ajaxParams,
				new ProfileSubmitCallback(this));
	}

}
