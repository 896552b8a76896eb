/*
 * Collects a new shop item's details and up to five photos, then sends them as one request to the
 * store's goods-add endpoint. Photos come from the camera or the album through a choice dialog.
 * Each photo is uploaded on its own through AvatarUploader, and the uploading flag blocks a second
 * upload while one is in progress. refreshImages rebuilds the thumbnail area from imagePaths.
 * submitGoods checks the required fields in order, joins imageIds into a list and posts
 * everything, and the back key or the buttons on okView then decide where the user goes next.
 */
package com.velnemex.activity.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.AvatarUploader;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the TextWatcher for both price fields and as the click listener for the submit button,
 * the add-image views and the two buttons on okView.
 */
@SuppressLint("NewApi")
public class ShopAddGoodsActivity extends BaseActivity implements TextWatcher, OnClickListener {

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent can track this screen's
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Read once from the "isWillBack" extra. When it is true, the back key opens the commodity
	 * list instead of simply closing this screen.
	 */
	boolean willBack; // 是否返回到商品列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_add_goods);

		Intent intent = getIntent();
		// Defaults to false when the launching intent carries no such extra, as with the intent
		// built in openAddGoods.
		willBack = intent.getBooleanExtra("isWillBack", false);

		// Must follow setContentView, because every findViewById in initViews needs the inflated
		// layout.
		initViews();
	}

	Context context = this;

	/**
	 * 控件
	 */
	Button submitButton;
	private Spinner classifySpinner; // 分类
	private EditText nameEdit; // 名称
	private EditText costPriceEdit; // 原价
	private EditText priceEdit; // 现价
	private EditText specificationEdit; // 规格
	private EditText inventoryEdit; // 库存
	private EditText codingEdit; // 编码
	private EditText introEdit; // 商品简介
	private EditText particularEdit; // 商品详情

	/**
	 * 大图片及小图片
	 */
	private View addImageBigView; // 大图片添加按钮布局

	private View addImageSmallView; // 小图片添加按钮布局

	private View smallViewAllView; // 小图片所有布局
	private View smallView0; // 第一排小图片布局
	private View smallView1; // 第二排小图片布局

	/**
	 * refreshImages shows thumbnails from imagePaths, while submitGoods sends imageIds, so the two
	 * lists are read by different steps.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>(); // 所有图片路径
	ArrayList<String> imageIds = new ArrayList<String>(); // 所有图片id

	/**
	 * Five thumbnail slots. Slot i shows imagePaths.get(i), so at most five photos can be
	 * displayed.
	 */
	private int[] smallImageIds = { R.id.shop_addGoods_image_smallImage0, R.id.shop_addGoods_image_smallImage1, R.id.shop_addGoods_image_smallImage2, R.id.shop_addGoods_image_smallImage3,
			R.id.shop_addGoods_image_smallImage4 }; // 所有小图片id
	private ArrayList<ImageView> smallImageViews = new ArrayList<ImageView>(); // 所有小图片

	/**
	 * 其他
	 */
	View okView; // 提交成功后的按钮布局(继续添加或到商品列表)
	/**
	 * Any request code other than REQUEST_PICK_IMAGE is treated as a camera result in
	 * onActivityResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1; // 相机
	private static final int REQUEST_PICK_IMAGE = 2; // 相册

	private void initViews() {
		titleText(R.string.title_activity_add_goods);
		submitButton = (Button) findViewById(R.id.item_title_btn_right);
		submitButton.setText(R.string.mine_approve_bank_sure);
		submitButton.setOnClickListener(this);
		submitButton.setVisibility(View.VISIBLE);

		// Loaded here so every validation failure in submitGoods can shake the field that failed.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		classifySpinner = (Spinner) findViewById(R.id.shop_addgoods_spinner_classify);
		nameEdit = (EditText) findViewById(R.id.shop_addgoods_edit_name);
		costPriceEdit = (EditText) findViewById(R.id.shop_addgoods_edit_money_cost);
		// Both price fields share this activity as their watcher, and onTextChanged tells them
		// apart by focus.
		costPriceEdit.addTextChangedListener(this);
		priceEdit = (EditText) findViewById(R.id.shop_addgoods_edit_money);
		priceEdit.addTextChangedListener(this);
		specificationEdit = (EditText) findViewById(R.id.shop_addgoods_edit_specification);
		inventoryEdit = (EditText) findViewById(R.id.shop_addgoods_edit_inventory);
		inventoryCheck = (CheckBox) findViewById(R.id.shop_addgoods_check_inventory);
		codingEdit = (EditText) findViewById(R.id.shop_addgoods_edit_coding);
		introEdit = (EditText) findViewById(R.id.shop_addgoods_edit_intro);
		particularEdit = (EditText) findViewById(R.id.shop_addgoods_edit_particular);

		addImageBigView = findViewById(R.id.shop_addGoods_view_addImageBig);
		addImageBigView.setOnClickListener(this);

		addImageSmallView = findViewById(R.id.shop_addGoods_view_addImageSmall);
		addImageSmallView.setOnClickListener(this);

		smallViewAllView = findViewById(R.id.shop_addGoods_view_smallViewAll);
		smallViewAllView.setOnClickListener(this);
		smallView0 = findViewById(R.id.shop_addGoods_view_smallView0);
		smallView1 = findViewById(R.id.shop_addGoods_view_smallView1);
		// Fills smallImageViews in the same order as smallImageIds, which keeps view index i
		// matched to image index i.
		for (int i = 0, length = smallImageIds.length; i < length; i++) {
			smallImageViews.add((ImageView) findViewById(smallImageIds[i]));
		}

		okView = findViewById(R.id.shop_addgoods_View_ok);
		okView.setOnClickListener(this);
		findViewById(R.id.shop_addgoods_btn_ok1).setOnClickListener(this);
		findViewById(R.id.shop_addgoods_btn_ok2).setOnClickListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only the focused field is formatted. If text changes in an unfocused price field, for
		// example when set from code, it goes through unformatted.
		if (priceEdit.isFocused()) {
			ImageOptions.formatPrice(s, priceEdit);
		} else if (costPriceEdit.isFocused()) {
			ImageOptions.formatPrice(s, costPriceEdit);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_addgoods_btn_ok1:
			openAddGoods();
			break;
		case R.id.shop_addgoods_btn_ok2:
			openCommodityList();
			break;
		case R.id.item_title_btn_right:
			submitGoods();
			break;

		// The large add view and the small add view open the same photo dialog. refreshImages
		// decides which of them is visible.
		case R.id.shop_addGoods_view_addImageBig:
			showPhotoDialog();
			break;
		case R.id.shop_addGoods_view_addImageSmall:
			showPhotoDialog();
			break;
		default:
			break;
		}
	}

	/* ********************************************点击添加图片*************************************************************************************************************************************** */
	private void showPhotoDialog() {
		// Refuses to open the dialog while uploadImage has a transfer running, so only one photo
		// is uploaded at a time.
		if (uploading) {
			ToastUtils2.show(context, "当前有图片正在上传,请稍后");
		} else {
			// The dialog is shown first, then its window's content is replaced with the custom
			// photo-choice layout and animation.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			window.setContentView(R.layout.dialog_item_addphotos);

			// Each of the four listeners is given this activity and the dialog, so they can act on
			// the screen and dismiss the dialog.
			window.findViewById(R.id.dialog_addphotos_cancle).setOnClickListener(new PhotoDialogOutsideListener(this, dialog));
			window.findViewById(R.id.dialog_addphotos_btn_cancle).setOnClickListener(new PhotoDialogCancelListener(this, dialog));
			window.findViewById(R.id.dialog_addphotos_btn_cammer).setOnClickListener(new PhotoDialogCameraListener(this, dialog));
			window.findViewById(R.id.dialog_addphotos_btn_photo).setOnClickListener(new PhotoDialogAlbumListener(this, dialog));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are cancelled or fail are ignored, so no upload starts.
		if (resultCode == RESULT_OK) {
			String path;
			if (requestCode == REQUEST_PICK_IMAGE) { // 取自相册
				path = ImageUtils.getPathFromIntent(context, data);
			} else { // 取自相机
				// A camera result's path comes from cameraImageUri rather than from the returned
				// intent.
				path = ImageUtils.getPathFromUri(context, cameraImageUri);
			}
			uploadImage(path);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	boolean uploading;
	Uri cameraImageUri;

	/**
	 * 上传单张图片
	 */
	private void uploadImage(String path) {
		// Set before the upload starts so that showPhotoDialog turns away any further picks.
		uploading = true;
		AvatarUploader.upload(context, token, path, new ImageUploadCallback(this));
	}

	/**
	 * Worked cases: with 0 paths, only the big add view shows. With 3 paths, slots 0–2 show, slots
	 * 3–4 are hidden, the second row is hidden and the small add view is visible. With 4 paths,
	 * the second row appears. With 5 paths, all slots show and the small add view is hidden.
	 */
	final void refreshImages() {
		int size = imagePaths.size();
		if (size != 0) {
			addImageBigView.setVisibility(View.GONE);
			addImageSmallView.setVisibility(View.VISIBLE);
			smallViewAllView.setVisibility(View.VISIBLE);
			smallView0.setVisibility(View.VISIBLE);

			for (int i = 0, length = smallImageViews.size(); i < length; i++) {
				if ((size - 1) >= i) {
					smallImageViews.get(i).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(imagePaths.get(i) + "", smallImageViews.get(i), ImageOptions.getDisplayOptions());
				} else {
					smallImageViews.get(i).setVisibility(View.GONE);
				}
			}

			// The second thumbnail row is needed only from the fourth image on.
			if (size < 4) {
				smallView1.setVisibility(View.GONE);
			} else {
				smallView1.setVisibility(View.VISIBLE);

				if (size == 5) {
					addImageSmallView.setVisibility(View.GONE);
				}

			}
		} else {
			addImageBigView.setVisibility(View.VISIBLE);
			addImageSmallView.setVisibility(View.GONE);
			smallViewAllView.setVisibility(View.GONE);
		}
	}

	/********************************************* 提交信息 *****************************************************************************************************************************************/
	private Animation shakeAnimation;

	private CheckBox inventoryCheck;
	
	/**
	 * 发布新商品
	 */
	private void submitGoods() {
		// Checks run in this order: name, original price, price, images, inventory, details. The
		// first empty one shows a toast, shakes its view and returns before anything is sent.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils2.show(context, R.string.toast_null_Sname);
			nameEdit.startAnimation(shakeAnimation);
			return;
		}
		String oldPrice = costPriceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPrice)) {
			ToastUtils2.show(context, R.string.toast_null_oldPrice);
			costPriceEdit.startAnimation(shakeAnimation);
			return;
		}
		String price = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			ToastUtils2.show(context, R.string.toast_null_Sprice);
			priceEdit.startAnimation(shakeAnimation);
			return;
		}
		// At least one uploaded image id is required. The big add view shakes because it is the
		// visible add control when there are no images.
		if (imageIds.size() == 0) {
			ToastUtils2.show(context, R.string.toast_null_Simage);
			addImageBigView.startAnimation(shakeAnimation);
			return;
		}

		// Joins the ids with commas, for example ids 12, 15 and 20 become "12,15,20". The empty
		// check above guarantees that get(0) exists.
		StringBuffer image_ids = new StringBuffer();
		image_ids.append(imageIds.get(0));
		for (int i = 1, length = imageIds.size(); i < length; i++) {
			image_ids.append("," + imageIds.get(i));
		}

		// Only the inventory text is checked. inventoryCheck is not read when submitting.
		String num = inventoryEdit.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			ToastUtils2.show(context, R.string.toast_null_Snum);
			inventoryEdit.startAnimation(shakeAnimation);
			return;
		}
		// The code is optional and is added to the request only when it is not empty.
		String code = codingEdit.getText().toString().trim();

		String des = particularEdit.getText().toString().trim();
		if (TextUtils.isEmpty(des)) {
			ToastUtils2.show(context, R.string.toast_null_des);
			particularEdit.startAnimation(shakeAnimation);
			return;
		}

		// Disabled before sending so that repeated taps cannot post the same item twice. Nothing
		// in this method enables it again.
		submitButton.setEnabled(false);

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("name", name);
		params.put("old_price", oldPrice);
		params.put("price", price);
		params.put("num", num);
		params.put("image_ids", image_ids.toString());
		if (!TextUtils.isEmpty(code)) {
			params.put("code", code);
		}
		// Sends the details text untrimmed, even though the empty check above used the trimmed
		// value.
		params.put("des", particularEdit.getText().toString());

		loge.e("params:" + params.toString());

		// Sends all fields as a GET request. GoodsAddCallback is given this activity to handle the
		// reply.
		http.get("https://app.mall.example/index.php/rrg/store/goods_add", params, new GoodsAddCallback(this));
	}

	/**
	 * 跳转到商品列表
	 */
	private void openCommodityList() {
		// Finishing this screen means the back key will not return to the completed form.
		Intent intent = new Intent(context, ShopCommodityActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 跳转到添加商品
	 */
	private void openAddGoods() {
		// Starts a fresh copy of this screen, which gives an empty form, and closes this one. The
		// new intent has no "isWillBack", so willBack is false there.
		Intent intent = new Intent(context, ShopAddGoodsActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回事件按钮
		// willBack takes priority. Otherwise, once okView is visible after a successful submit,
		// back opens a new empty form. In every other case the default back handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (willBack) {
				Intent intent = new Intent(this, ShopCommodityActivity.class);
				startActivity(intent);
				finish();
				return false;
			} else if (okView.getVisibility() == View.VISIBLE) {
				openAddGoods();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
