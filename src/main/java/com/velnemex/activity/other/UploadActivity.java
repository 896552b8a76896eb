/*
 * Offers a menu to view, photograph or pick an image, and uploads the chosen image with the stored
 * user token. The view option hands the "toImg" list and "toPos" index it received on to
 * PhotoViewActivity. The camera path first inserts a MediaStore entry and keeps its Uri in
 * cameraImageUri, saved across recreation, because the camera writes the photo to that Uri.
 * onActivityResult turns either the gallery result or that Uri into a file path for uploadImage.
 * While the post runs, uploadImage swaps the menu for a loading view.
 */
package com.velnemex.activity.other;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.velnemex.micromall.R;
import com.velnemex.utils.HttpSessionUtils;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.ToastUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class UploadActivity extends Activity implements View.OnClickListener {
		
	Context context = this;
    View menuView;
    View loadingView;

	// 请求识别码
	private static final int REQUEST_CAMERA = 111;
	/**
	 * Request codes told apart in onActivityResult; only REQUEST_PHOTO is tested there, and any
	 * other code is treated as the camera.
	 */
	private static final int REQUEST_PHOTO = 222;

	private ArrayList<String> imageList;
	private int position;

	private Uri cameraImageUri;// 拍照后返回的Uri
	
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity can be destroyed while the camera is in front; saving the Uri lets
		// onActivityResult still find the photo after recreation.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		
		Intent intent = this.getIntent();
		imageList = intent.getStringArrayListExtra("toImg");
		position = intent.getIntExtra("toPos", 0);
		
		menuView = this.findViewById(R.id.upload_menu);
		loadingView = this.findViewById(R.id.upload_loading);
		View lookBtn = this.findViewById(R.id.upload_btn_look);
		lookBtn.setOnClickListener(this);
		// The view button shows only when a first image URL exists; a null list, an empty list and
		// an empty first entry all hide it.
		if (imageList == null || imageList.size() == 0 || TextUtils.isEmpty(imageList.get(0))) {
			lookBtn.setVisibility(View.GONE);
		}else{
			lookBtn.setVisibility(View.VISIBLE);
		}findViewById(R.id.upload_btn_camera).setOnClickListener(this);
		findViewById(R.id.upload_btn_photo).setOnClickListener(this);
		findViewById(R.id.upload_btn_cancle).setOnClickListener(this);;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_btn_look:
			openPhotoView();
			break;
		case R.id.upload_btn_camera:
			openCamera();
			break;

		case R.id.upload_btn_photo:
			openGallery();
			break;

		case R.id. upload_btn_cancle:
			cancel();
			break;
		}

	}
	
	private void openPhotoView() {
		Intent openPhotoIntent = new Intent(context,PhotoViewActivity.class);
		openPhotoIntent.putStringArrayListExtra("toImg", imageList);
		openPhotoIntent.putExtra("toPos", position);
		startActivity(openPhotoIntent);
		// finish closes this menu, so Back from the viewer does not return to it.
		finish();
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// 没有挂载SD卡，无法保存文件
		if (!ImageOptions.checkSdCard(context)) {
			return;
		}

		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		ContentValues values = new ContentValues();
		// An empty row in the external image store reserves a content Uri, and the camera writes
		// the photo there through EXTRA_OUTPUT.
		cameraImageUri = UploadActivity.this.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

		startActivityForResult(cameraIntent, REQUEST_CAMERA);

	}

	/**
	 * 相册选择
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");// 相片类型
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	/**
	 * 取消选择
	 */
	private void cancel() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the menu as it was.
		if (resultCode == RESULT_OK) {
			// 相册选择，否则为拍照
			if (requestCode == REQUEST_PHOTO) {
				uploadImage(ImageUtils.getPathFromIntent(context,data));
			} else {
				uploadImage(ImageUtils.getPathFromUri(context,cameraImageUri));
			}
		}
	}
	
	private void uploadImage(String imagePath){
		AjaxParams params = new AjaxParams();
		// A missing token is sent as an empty string rather than leaving the field out.
		params.put("token", this.getSharedPreferences("user", MODE_PRIVATE).getString("token", ""));
		try {
			// If adding the file throws FileNotFoundException, an error toast is shown and nothing
			// is posted.
			params.put("image", new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils2.showToast(context, R.string.toast_msg_errorPhoto);
			return;
		}
		
		ToastUtils2.showToast(context, R.string.toast_msg_startUploadImage);
		// The menu is hidden while the request runs, so no other option can be chosen;
		// UploadCallback receives the response.
		loadingView.setVisibility(View.VISIBLE);
		menuView.setVisibility(View.GONE);
		HttpSessionUtils.getInstance().post("https://app.mall.example/index.php/rrg/file/upload", params, new UploadCallback(this));
		
	}
}
