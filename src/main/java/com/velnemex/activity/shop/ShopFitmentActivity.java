/*
 * Edits a shop's decoration: the sign image, the name, the weixin text and up to three background
 * images. loadDecoration fetches the current values through FitmentLoadCallback. A photo is chosen
 * through a dialog, comes back from the camera or gallery in onActivityResult, and goes to
 * uploadSign, which sets uploading so another picker cannot open meanwhile. uploadTarget records
 * which control opened the dialog: 9 for the sign, -1 for backgrounds. saveFitment sends only
 * fields that are set or changed, and shows a toast instead of sending when nothing differs.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.other.PhotoViewActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.MyListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class ShopFitmentActivity extends BaseActivity implements
		View.OnClickListener {

	Context context = this;

	/**
	 * onActivityResult checks only for REQUEST_GALLERY. Any other successful request code is
	 * handled as a camera result using cameraUri.
	 */
	private static final int REQUEST_CAMERA = 11;

	private static final int REQUEST_GALLERY = 12;

	private View backgroundBtn;
	private View backgroundArrow;
	private MyListView backgroundList;
	ImageAdapter backgroundAdapter;
	/**
	 * backgroundPaths drives the list adapter and the three-image limit. backgroundUrls holds what
	 * saveFitment sends.
	 */
	ArrayList<String> backgroundPaths = new ArrayList<String>();
	ArrayList<String> backgroundUrls = new ArrayList<String>();

	// 上传商铺图片时，弹窗的点击动作类型
	int uploadTarget = -1;

	ImageView shopSignView;
	private String signImagePath;
	String signImageUrl;

	EditText nameEdit;
	EditText wechatEdit;

	String logoUrl;

	/**
	 * saveFitment compares the edit fields against these, so unchanged text is left out of the
	 * request.
	 */
	String originalName;
	String originalWechat;

	Button saveBtn;

	/**
	 * Set by uploadSign. While it is true, showPhotoDialog shows a toast and returns without
	 * opening.
	 */
	boolean uploading;

	Uri cameraUri;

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
		setContentView(R.layout.activity_shop_fitment);

		initTitle();
		initSignViews();
		initBackground();

		bindLoadingView();
		loadDecoration();
	}

	final void loadDecoration() {
		LoadingHelper.getInstance().showLoading();

		AjaxParams params = new AjaxParams();
		params.put("token", token);

		http.post("http://app.mall.example/index.php/rrg/store/decorate", params,
				new FitmentLoadCallback(this));

	}

	private void bindLoadingView() {
		initLoading(context, R.id.shop_fitment_loading).setOnClickListener(
				new FitmentReloadListener(this));
	}

	private void initBackground() {
		backgroundBtn = findViewById(R.id.shop_fitment_btn_background);
		backgroundBtn.setOnClickListener(this);
		backgroundArrow = findViewById(R.id.shop_fitment_btn_background_rightImage);
		backgroundList = (MyListView) findViewById(R.id.shop_fitment_listView_background);
		backgroundAdapter = new ImageAdapter();
		backgroundList.setAdapter(backgroundAdapter);

		backgroundList.setOnItemClickListener(new BackgroundItemClickListener(this));

		backgroundList.setOnItemLongClickListener(new BackgroundItemLongClickListener(this));

	}

	/**
	 * Three or more backgrounds disable the add button and hide its arrow. Going from 3 entries
	 * down to 2 enables it again.
	 */
	final void updateBackgroundState() {
		if (backgroundPaths.size() >= 3) {
			backgroundBtn.setEnabled(false);
			backgroundArrow.setVisibility(View.GONE);
		} else {
			backgroundBtn.setEnabled(true);
			backgroundArrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rows come only from backgroundPaths by position. getItem and getItemId return fixed values,
	 * so click handlers have to read that list themselves.
	 */
	class ImageAdapter extends BaseAdapter {

		private ImageAdapter() {
		}

		@Override
		public int getCount() {
			return backgroundPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.item_shop_fitment_list, null);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_shop_fitment_list_imageView);

			ImageLoader.getInstance().displayImage("" + backgroundPaths.get(position), imageView,
					ImageOptions.defaultOptions());

			return view;
		}

	}

	private void initSignViews() {
		findViewById(R.id.shop_fitment_btn_uploadSign).setOnClickListener(this);
		shopSignView = (ImageView) findViewById(R.id.shop_fitment_image_shopSign);
		shopSignView.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.shop_fitment_editText_name);
		wechatEdit = (EditText) findViewById(R.id.shop_fitment_editText_wechat);
	}

	private void initTitle() {
		titleText(R.string.shop_shop_fitment);

		saveBtn = (Button) findViewById(R.id.item_title_btn_right);
		saveBtn.setText(R.string.shop_fitment_title_right);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_title_btn_right:
			saveFitment();
			break;

		case R.id.shop_fitment_btn_uploadSign:
			uploadTarget = 9;
			showPhotoDialog();
			break;

		case R.id.shop_fitment_image_shopSign:
			previewSign();
			break;

		case R.id.shop_fitment_btn_background:
			uploadTarget = -1;
			showPhotoDialog();
			break;

		default:
			break;
		}
	}

	private void previewSign() {

		// With neither a local path nor a URL there is nothing to preview. When both exist, the
		// local path wins.
		if (TextUtils.isEmpty(signImageUrl) && TextUtils.isEmpty(signImagePath))
			return;

		ArrayList<String> datas = new ArrayList<String>();
		datas.add(TextUtils.isEmpty(signImagePath) ? signImageUrl
				: signImagePath);

		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putStringArrayListExtra("toImg", datas);
		startActivity(intent);
	}

	private void showPhotoDialog() {

		if (uploading) {
			ToastUtils2.showShort(context, "当前已有图片上传任务,请稍后");
			return;
		}

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);

		window.setContentView(R.layout.dialog_item_addphotos);
		window.findViewById(R.id.dialog_addphotos_cancle).setOnClickListener(
				new PhotoDialogCloseListener(this, dialog));

		window.findViewById(R.id.dialog_addphotos_btn_cancle)
				.setOnClickListener(new PhotoDialogCancelListener(this, dialog));

		window.findViewById(R.id.dialog_addphotos_btn_cammer)
				.setOnClickListener(new PhotoDialogCameraListener(this, dialog));

		window.findViewById(R.id.dialog_addphotos_btn_photo)
				.setOnClickListener(new PhotoDialogGalleryListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks are ignored. Both branches pass the path to uploadSign, whatever
		// uploadTarget is.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == REQUEST_GALLERY) {
			String path = ImageUtils.getPathFromIntent(context, data);
			uploadSign(path);
		} else {
			String path = ImageUtils.getPathFromUri(context, cameraUri);
			uploadSign(path);
		}
	}

	/**
	 * Each item* flag stays true while its field is left out. The request is sent only if at least
	 * one field was added.
	 */
	private void saveFitment() {
		boolean itemNoLogo = true;
		boolean itemNoName = true;
		boolean itemNoWeixin = true;
		boolean itemNoBackground = true;

		AjaxParams params = new AjaxParams();
		params.put("token", token);

		if (!TextUtils.isEmpty(logoUrl)) {
			itemNoLogo = false;
			params.put("logo", logoUrl);
		}

		String name = nameEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && !name.equals(originalName)) {
			itemNoName = false;
			params.put("name", name);
		}

		String weixin = wechatEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(weixin) && !weixin.equals(originalWechat)) {
			itemNoWeixin = false;
			params.put("weixin", weixin);
		}

		if (backgroundUrls.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			int size = backgroundUrls.size();
			// Every entry adds a leading comma, and a "bug" entry adds the comma alone. So
			// ["bug","u2"] builds ",,u2": its length 4 differs from the size 2, and ",u2" is sent.
			// If every entry is "bug", the length equals the size and the background field is
			// omitted.
			for (int index = 0; index < size; index++) {
				if ("bug".equals(backgroundUrls.get(index)))
					buffer.append(",");
				else
					buffer.append("," + backgroundUrls.get(index));
			}
			if (buffer.length() != backgroundUrls.size()) {
				itemNoBackground = false;
				params.put("background", buffer.substring(1));
			}
		}

		if (itemNoLogo && itemNoName && itemNoWeixin && itemNoBackground)
			ToastUtils2.showShort(context, "您还没做任何修改");
		else {
			// The save button is disabled before the request is sent, so repeated taps cannot send
			// it again.
			saveBtn.setEnabled(false);
			loge.e("修改_params:" + params.toString());

			http.get("http://app.mall.example/index.php/rrg/store/decorate_edit",
					params, new FitmentSaveCallback(this));
		}
	}

	/**
	 * The flag is set before the upload starts, so a tap during the upload is refused by
	 * showPhotoDialog.
	 */
	private void uploadSign(String uri) {
		uploading = true;
		AvatarUploader.upload(context, token, uri, new SignUploadListener(this));
	}

}
