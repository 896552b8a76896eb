/*
 * Lets a merchant create a shop or view and edit an existing one, and uploads a logo and up to
 * three background images for it. onCreate reads the "isShopTO" extra into isNewShop, builds the
 * views and six spinners, then either fetches the current shop or loads the root category and
 * province lists. Spinner selections write the selected ids into the categoryIdN and region id
 * fields, and a province or city choice triggers the next region level to load. Image picks go
 * through onActivityResult to uploadImage, which is blocked by the uploading flag while a transfer
 * is pending. createShop or submitEdit then turn the collected fields into a request.
 */
package com.velnemex.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺信息
 */
public class ShopInformationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Kept so that dialogs, adapters and toasts created inside listeners get the activity rather
	 * than the listener as their Context.
	 */
	Context context = this;
	// 修改标题栏
	boolean editing;
	private View editLayout;// 修改按钮的引导布局
	private View editHintLayout;// 修改按钮的引导布局
	Button rightButton;
	// 图片上传
	private final static int REQUEST_CAMERA = 11;
	/**
	 * Any result code other than this one is handled in onActivityResult as a camera capture.
	 */
	private final static int REQUEST_GALLERY = 12;
	String logoUrl;// logo图片的地址
	/**
	 * Sent as the "logo" parameter on create or save whenever it is non-empty, even if it has not
	 * changed.
	 */
	String uploadedLogo;
	private ArrayList<ImageView> shopBackIds;// 放置3个背景图的容器
	private Animation shakeAnimation;// 抖动动画
	// 提交信息的变量
	/* 当前是修改店铺信息还是创建店铺信息 */
	boolean isNewShop;
	EditText shopNameEdit;// 店铺名称
	ImageView logoImage;// 店铺Logo
	EditText phoneEdit;// 联系电话
	EditText linkerEdit;// 联系人姓名
	EditText addressEdit;// 联系地址
	/* 主营类别本地缓存的id */
	String categoryId0;
	String categoryId1;
	String categoryId2;
	/* 主营类别原始的ID */
	String originalCategoryId0;
	String originalCategoryId1;
	String originalCategoryId2;
	// 店铺所在城市
	/* 所在城市本地缓存的id */
	String provinceId;
	String cityId;
	String districtId;
	/* 所在城市原先网上拿的id */
	String originalProvinceId;
	String originalCityId;
	String originalDistrictId;
	/* 店铺修改前的值 */
	String originalName;
	String originalLinker;
	String originalAddress;
	String originalPhone;
	// 图片上传状态
	/* 是否正在上传图片 */
	boolean uploading;
	/* 当前正在上传或者查看的图片在第几个图片 */
	int currentImageSlot = 8;
	/* 用作存放图片背景上传到网络后的ID */
	ArrayList<String> uploadedImageIds = new ArrayList<String>();
	/**
	 * Read by onActivityResult for camera results, because that path takes the image from this Uri
	 * rather than from the result Intent.
	 */
	Uri photoUri;
	// 主营行业类别
	ArrayList<HashMap<String, String>> categoryList0;
	ArrayList<HashMap<String, String>> categoryList1;
	ArrayList<HashMap<String, String>> categoryList2;
	SimpleAdapter categoyAdapter0;
	SimpleAdapter categoyAdapter1;
	SimpleAdapter categoyAdapter2;
	Spinner categorySpinner0;
	Spinner categorySpinner1;
	Spinner categorySpinner2;

	// 店铺所在城市
	ArrayList<HashMap<String, String>> provinceList;
	ArrayList<HashMap<String, String>> cityList;
	ArrayList<HashMap<String, String>> districtList;
	SimpleAdapter provinceAdapter;
	SimpleAdapter cityAdapter;
	SimpleAdapter districtAdapter;
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner districtSpinner;

	/** 店铺背景图片控件的id */
	private int[] spinnerKeys = { R.id.mine_shopInformation_image_shopBack0,
			R.id.mine_shopInformation_image_shopBack1, R.id.mine_shopInformation_image_shopBack2 };
	/** 创建SimpleAdapter要的参数 */
	private String[] spinnerTextIds = { "name" };
	/**
	 * Paired with spinnerTextIds as the SimpleAdapter from/to mapping, so each map's "name" value
	 * is shown in the row's text1 view.
	 */
	private int[] shopBackImages = { android.R.id.text1 };
	/**
	 * Its size decides how many background slots refreshShopBacks shows and whether the picker
	 * offers a view option for a slot.
	 */
	ArrayList<String> shopBackUrls = new ArrayList<String>();// 用作存放图片背景的地址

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
		setContentView(R.layout.activity_mine_shop_information);
		// Without the extra, the default false opens the screen in view/edit mode for an existing
		// shop.
		isNewShop = getIntent().getBooleanExtra("isShopTO", false);

		initTitleBar();
		initViews();
		initCategorySpinners();
		initRegionSpinners();
		// An existing shop's data comes from loadShopInfo; a new shop only needs the top-level
		// category list (item 0) and province list (item 1), both requested with parent id "0".
		if (!isNewShop)
			loadShopInfo();
		else {
			loadRegion(0, 0, "0");
			loadRegion(1, 0, "0");
		}
	}

	/** 加载店铺的信息 */
	final void loadShopInfo() {
		// The loading indicator is shown before the request; hiding it is left to
		// ShopLoadCallback.
		LoadingHelper.getInstance().showLoading();
		AjaxParams params = new AjaxParams();
		params.put("token", token);

		http.get("http://server.example/index.php/rrg/user/user_store", params, new ShopLoadCallback(this));

	}

	// 初始化 布局id
	private void initViews() {
		// 动画
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		shopNameEdit = (EditText) findViewById(R.id.mine_shopInformation_edit_shopname);
		// The name field shows a cursor at once only for a new shop; for an existing shop
		// onRightButtonClick turns it on when editing starts.
		shopNameEdit.setCursorVisible(isNewShop);
		// logo
		logoImage = (ImageView) findViewById(R.id.mine_shopInformation_image_logo);
		logoImage.setOnClickListener(this);
		// 联系电话
		phoneEdit = (EditText) findViewById(R.id.mine_shopInformation_edit_phone);
		// 联系人
		linkerEdit = (EditText) findViewById(R.id.mine_shopInformation_edit_name);
		/* 联系地址 */
		addressEdit = (EditText) findViewById(R.id.mine_shopInformation_edit_address);
		/* 店铺背景图片 */
		shopBackIds = new ArrayList<ImageView>();

		// Fills shopBackIds in spinnerKeys order, so list index 0–2 matches the slot numbers that
		// onClick passes to showImagePicker.
		for (int i = 0, len = spinnerKeys.length; i < len; i++) {
			shopBackIds.add((ImageView) findViewById(spinnerKeys[i]));
			shopBackIds.get(i).setOnClickListener(this);
		}
	}

	/** 初始化主营类别的spinner控件 */
	private void initCategorySpinners() {

		categoryList0 = new ArrayList<HashMap<String, String>>();
		categoryList1 = new ArrayList<HashMap<String, String>>();
		categoryList2 = new ArrayList<HashMap<String, String>>();

		// All three adapters are bound to lists that start empty; later code must change those
		// same list objects and call notifyDataSetChanged, because replacing a list would leave
		// its adapter on the old one.
		categoyAdapter0 = new SimpleAdapter(context, categoryList0, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);
		categoyAdapter1 = new SimpleAdapter(context, categoryList1, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);
		categoyAdapter2 = new SimpleAdapter(context, categoryList2, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);

		categorySpinner0 = (Spinner) findViewById(R.id.mine_shopInformation_spinner_category0);
		categorySpinner1 = (Spinner) findViewById(R.id.mine_shopInformation_spinner_category1);
		categorySpinner2 = (Spinner) findViewById(R.id.mine_shopInformation_spinner_category2);

		categorySpinner0.setAdapter(categoyAdapter0);
		categorySpinner1.setAdapter(categoyAdapter1);
		categorySpinner2.setAdapter(categoyAdapter2);

		// One listener serves all six spinners; onItemSelected tells them apart by parent.getId().
		categorySpinner0.setOnItemSelectedListener(this);
		categorySpinner1.setOnItemSelectedListener(this);
		categorySpinner2.setOnItemSelectedListener(this);
	}

	/** 初始化所在城市的spinner控件 */
	private void initRegionSpinners() {

		// Same pattern as the category spinners: each region list object must be reused so its
		// adapter keeps seeing it.
		provinceList = new ArrayList<HashMap<String, String>>();
		cityList = new ArrayList<HashMap<String, String>>();
		districtList = new ArrayList<HashMap<String, String>>();

		provinceAdapter = new SimpleAdapter(context, provinceList, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);
		cityAdapter = new SimpleAdapter(context, cityList, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);
		districtAdapter = new SimpleAdapter(context, districtList, android.R.layout.simple_spinner_dropdown_item,
				spinnerTextIds, shopBackImages);

		provinceSpinner = (Spinner) findViewById(R.id.mine_shopInformation_spinner_city0);
		citySpinner = (Spinner) findViewById(R.id.mine_shopInformation_spinner_city1);
		districtSpinner = (Spinner) findViewById(R.id.mine_shopInformation_spinner_city2);

		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		districtSpinner.setAdapter(districtAdapter);

		// A province or city selection reloads the next level, and a district selection only
		// stores its id.
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		districtSpinner.setOnItemSelectedListener(this);
	}

	/** 加载主营类别(item为0)或地区列表 */
	final void loadRegion(final int item, final int level, final String cateID) {

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("id", cateID);

		// item picks the endpoint: 0 requests categories and any other value requests regions;
		// cateID is the parent id, and "0" requests the top level.
		String url2 = item == 0 ? "http://server.example/index.php/rrg/store/store_category"
				: "http://server.example/index.php/rrg/store/store_region";

		String title = item == 0 ? "主营类别" : "城市列表";

		loge.e("--item:" + item + "--level:" + level + "--cateID:" + cateID);
		loge.e("--params:" + paramsForLog(params));

		// item, level and title go to RegionCallback together, so the response can be told apart
		// by list and depth.
		http.get(url2, params, new RegionCallback(this, item, level, title));
	}

	/** 日志中隐藏token */
	private String paramsForLog(AjaxParams params) {
		String text = params.toString();
		// The empty check matters: String.replace with an empty target would put "***" between
		// every character of the text.
		return TextUtils.isEmpty(token) ? text : text.replace(token, "***");
	}

	/** 初始化标题 设置样式 */
	private void initTitleBar() {

		// 点加载的入口
		initLoading(context, R.id.mine_shopinformation_loading).setOnClickListener(new LoadingClickListener(this));

		// The right button serves as "new" for a new shop and as "edit", then "save", for an
		// existing shop.
		TextView title = (TextView) findViewById(R.id.item_title_text);
		rightButton = (Button) findViewById(R.id.item_title_btn_right);
		rightButton.setOnClickListener(this);

		editLayout = findViewById(R.id.mine_shopInformation_layoutToEdit);
		editLayout.setOnClickListener(this);
		// The edit prompt bar is hidden for a new shop, so hideEditHint can only be reached on the
		// branch that looks up editHintLayout.
		if (isNewShop) {
			rightButton.setVisibility(View.VISIBLE);
			title.setText(R.string.mine_shopInformation_newShop);
			rightButton.setText(R.string.mine_new);
			editLayout.setVisibility(View.GONE);

		} else {
			title.setText(R.string.title_activity_mine_shop_information);
			rightButton.setText(R.string.mine_edit);
			// The edit hint appears only the first time: the flag is written as false as soon as
			// the hint is shown, so later visits skip it.
			SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);
			boolean isFirst = preferences.getBoolean("isFirstShopInformation", true);
			editHintLayout = findViewById(R.id.mine_shopInformation_layoutToEdit_textAndImage);
			if (isFirst) {
				editHintLayout.setVisibility(View.VISIBLE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstShopInformation", false);
				editor.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Slot numbers passed on: 9 is the logo and 0–2 are the background image views in
		// spinnerKeys order.
		switch (v.getId()) {
		case R.id.item_title_btn_right:// 标题上的右键的按钮的事件
			onRightButtonClick();
			break;
		case R.id.mine_shopInformation_image_logo:// 店铺Logo
			showImagePicker(9);
			break;
		case R.id.mine_shopInformation_layoutToEdit:// 店铺信息编辑引导条
			hideEditHint();
			break;
		case R.id.mine_shopInformation_image_shopBack0:// 店铺背景图片
			showImagePicker(0);
			break;
		case R.id.mine_shopInformation_image_shopBack1:// 店铺背景图片
			showImagePicker(1);
			break;
		case R.id.mine_shopInformation_image_shopBack2:// 店铺背景图片
			showImagePicker(2);
			break;
		default:
			break;
		}
	}

	/** 弹框提示是从相机还是相册里面获取图片 */
	private void showImagePicker(int imageSlot) {
		// 如果还在上传就提示稍等一下
		if (uploading) {
			// Only one upload may run at a time; a new pick is refused while uploading is true.
			ToastUtils2.show(context, "当前已有图片上传任务,请稍后");
		} else {
			// Stored before the dialog opens so the listeners and the later upload know which slot
			// the image is for.
			currentImageSlot = imageSlot;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// 9代表的是logo，其余0-2是店铺背景
			builder.setTitle(9 == currentImageSlot ? "上传店铺Logo" : "上传店铺背景");
			builder.setPositiveButton(R.string.dialog_addphotos_photo, new PickPhotoListener(this));
			builder.setNegativeButton(R.string.dialog_addphotos_cammer, new CameraListener(this));
			// 如果有图片然后就可以查看
			if ((9 == this.currentImageSlot && !TextUtils.isEmpty(logoUrl))
					|| shopBackUrls.size() > this.currentImageSlot)
				builder.setNeutralButton(R.string.dialog_addphotos_look, new LookImageListener(this));
			// With two background URLs, tapping slot 1 offers a view button (2 > 1), but tapping
			// slot 2, which shows the add icon, does not (2 > 2 is false).
			builder.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns a code other than RESULT_OK and is ignored, leaving
		// uploading unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				// 获取图片
				String path = ImageUtils.getImagePath(context, data);
				// 上传图片
				uploadImage(path);
			} else {
				// 回调无data，图片保存在photoUri
				// 获取图片
				String path = ImageUtils.getImagePath(context, photoUri);
				// 上传图片
				uploadImage(path);
			}
		}
	}

	/** 上传图片 */
	private void uploadImage(String path) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// If the file cannot be opened, the method returns before uploading is set, so the user
		// can pick again straight away.
		try {
			params.put("image", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			loge.er(e);
			ToastUtils2.show(context, R.string.toast_msg_errorPhoto);
			return;
		}
		ToastUtils2.show(context, R.string.toast_msg_startUploadImage);
		// Set only once the request is about to be sent; showImagePicker refuses new picks while
		// it stays true.
		uploading = true;// 开启上传等待标识
		http.post("http://server.example/index.php/rrg/file/upload", params, new UploadCallback(this));
	}

	/** 根据背景图片数量刷新店铺背景图片 */
	final void refreshShopBacks() {

		// Shows one image per URL plus a trailing add icon, up to three views; with no URLs, slot
		// 0 is the add icon and slots 1–2 are hidden.
		if (shopBackUrls.size() == 0) {
			shopBackIds.get(0).setVisibility(View.VISIBLE);
			shopBackIds.get(1).setVisibility(View.GONE);
			shopBackIds.get(2).setVisibility(View.GONE);
			shopBackIds.get(0).setImageResource(R.drawable.add_big);
		} else if (1 == shopBackUrls.size()) {
			shopBackIds.get(0).setVisibility(View.VISIBLE);
			shopBackIds.get(1).setVisibility(View.VISIBLE);
			shopBackIds.get(2).setVisibility(View.GONE);

			// Concatenating with "" turns a null entry into the text "null" rather than passing
			// null to the loader.
			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(0), shopBackIds.get(0),
					ImageOptions.getOptions(new int[] { 6 }));
			shopBackIds.get(1).setImageResource(R.drawable.add_big);
		} else if (2 == shopBackUrls.size()) {
			shopBackIds.get(0).setVisibility(View.VISIBLE);
			shopBackIds.get(1).setVisibility(View.VISIBLE);
			shopBackIds.get(2).setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(0), shopBackIds.get(0),
					ImageOptions.getOptions(new int[] { 6 }));
			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(1), shopBackIds.get(1),
					ImageOptions.getOptions(new int[] { 6 }));
			shopBackIds.get(2).setImageResource(R.drawable.add_big);
		} else {
			// Three or more URLs fill every slot with an image and leave no add icon; any URLs
			// past the third are not shown.
			shopBackIds.get(0).setVisibility(View.VISIBLE);
			shopBackIds.get(1).setVisibility(View.VISIBLE);
			shopBackIds.get(2).setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(0), shopBackIds.get(0),
					ImageOptions.getOptions(new int[] { 6 }));
			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(1), shopBackIds.get(1),
					ImageOptions.getOptions(new int[] { 6 }));
			ImageLoader.getInstance().displayImage("" + shopBackUrls.get(2), shopBackIds.get(2),
					ImageOptions.getOptions(new int[] { 6 }));
		}
	}

	/** 标题栏编辑/完成按钮点击事件 */
	private void onRightButtonClick() {

		// For an existing shop the first tap only switches on edit mode and relabels the button as
		// save; a later tap submits.
		if (isNewShop) {// 创建店铺
			createShop();
		} else {
			if (!editing) {// 修改
				editing = true;
				editLayout.setVisibility(View.GONE);
				shopNameEdit.setCursorVisible(true);
				rightButton.setText(R.string.mine_save);
			} else {// 保存
				submitEdit();
			}
		}
	}

	/** 修改店铺后提交 */
	private void submitEdit() {
		// Only non-empty values that differ from their originalX counterpart are added, so
		// clearing a field never sends a blank over a stored value.
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		// 店铺名称
		String name = shopNameEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && !name.equals(originalName))
			params.put("name", name);
		// 加载主营类别
		if (!TextUtils.isEmpty(categoryId0) && !categoryId0.equals(originalCategoryId0))
			params.put("b", categoryId0);
		if (!TextUtils.isEmpty(categoryId1) && !categoryId1.equals(originalCategoryId1))
			params.put("mi", categoryId1);
		if (!TextUtils.isEmpty(categoryId2) && !categoryId2.equals(originalCategoryId2))
			params.put("l", categoryId2);
		// 加载地区
		if (!TextUtils.isEmpty(provinceId) && !provinceId.equals(originalProvinceId))
			params.put("province", provinceId);
		if (!TextUtils.isEmpty(cityId) && !cityId.equals(originalCityId))
			params.put("city", cityId);
		if (!TextUtils.isEmpty(districtId) && !districtId.equals(originalDistrictId))
			params.put("prefecture", districtId);
		// 联系电话
		String phone = phoneEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(phone) && !phone.equals(originalPhone))
			params.put("phone", phone);
		// 联系人
		String linker = linkerEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(linker) && !linker.equals(originalLinker))
			params.put("linker", linker);

		// 联系地址
		String address = addressEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(address) && !address.equals(originalAddress))
			params.put("address", address);
		// logo图片
		if (!TextUtils.isEmpty(uploadedLogo))
			params.put("logo", uploadedLogo);
		// Background ids are sent as one comma-joined string, with "bug" placeholders sent as
		// empty entries: ["a","bug","c"] gives ",a,,c", and substring(1) trims it to "a,,c".
		if (uploadedImageIds.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String str : uploadedImageIds) {
				String _str=str;
				if("bug".equals(str))// 占位项以空值提交
					_str="";
				sb.append("," + _str);
			}
			// 店铺背景图片
			String imageIds = sb.substring(1);
			if (!TextUtils.isEmpty(imageIds))
				params.put("images", imageIds);
		}

		// Counts '=' characters in the rendered params as the number of entries; token alone gives
		// 1, meaning nothing changed.
		int count = 0;
		for (char c : params.toString().toCharArray()) {
			if ('=' == c)
				count++;
		}

		if (1 >= count) {
			ToastUtils2.show(context, "您没有做任何改动");
		} else {
			loge.e("修改店铺__params:http://server.example/index.php/rrg/user/user_store_edit?"
					+ paramsForLog(params));
			// 提交店铺的修改
			rightButton.setEnabled(false);
			// The right button is disabled before sending so the edit cannot be submitted twice;
			// enabling it again is left to EditCallback.
			http.get("http://server.example/index.php/rrg/user/user_store_edit", params, new EditCallback(this));
		}

	}

	/** 创建店铺 */
	private void createShop() {
		// 店铺名称
		String name = shopNameEdit.getText().toString().trim();
		// Checks run in order name, phone, contact person; only the first empty one shakes and
		// shows a toast, and address is optional.
		if (TextUtils.isEmpty(name)) {
			shopNameEdit.startAnimation(shakeAnimation);
			ToastUtils2.show(context, R.string.toast_null_shopName);
		} else {
			// 联系电话
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				phoneEdit.startAnimation(shakeAnimation);
				ToastUtils2.show(context, "联系方式必须填写");
			} else {
				// 联系人
				String linker = linkerEdit.getText().toString().trim();
				if (TextUtils.isEmpty(linker)) {
					linkerEdit.startAnimation(shakeAnimation);
					ToastUtils2.show(context, "联系人姓名必须填写");
				} else {
					// 联系地址
					String address = addressEdit.getText().toString().trim();
					// 传参
					AjaxParams params = new AjaxParams();
					// Unlike submitEdit, all required fields are sent regardless of earlier
					// values, and background ids are joined without the "bug" substitution.
					params.put("token", token);
					params.put("name", name);
					params.put("phone", phone);
					params.put("linker", linker);
					if (!TextUtils.isEmpty(address))
						params.put("address", address);
					if (!TextUtils.isEmpty(uploadedLogo))
						params.put("logo", uploadedLogo);
					if (!uploadedImageIds.isEmpty()) {
						StringBuffer stringBuffer = new StringBuffer();
						for (int i = 0, len = uploadedImageIds.size(); i < len; i++) {
							stringBuffer.append("," + uploadedImageIds.get(i));
						}
						String ids = stringBuffer.substring(1);
						if (!TextUtils.isEmpty(ids))
							params.put("images", ids);
					}
					// 主营类别
					params.put("b", categoryId0);
					// The category and region ids are added as they are, taken from the last
					// spinner selection of each.
					params.put("mi", categoryId1);
					params.put("l", categoryId2);
					// Province：省份ID，city：城市ID：，prefecture：地区ID
					params.put("province", provinceId);
					params.put("city", cityId);
					params.put("prefecture", districtId);
					loge.e("创建店铺__params:" + paramsForLog(params));
					// 请求期间禁用按钮
					rightButton.setEnabled(false);
					// 提交新建店铺请求
					http.get("http://server.example/index.php/rrg/store/store_open", params, new OpenCallback(this));
				}
			}
		}
	}

	/** 隐藏编辑引导 */
	private void hideEditHint() {
		// Only hides the hint; the edit prompt bar itself stays visible until edit mode starts.
		if (editHintLayout.getVisibility() == View.VISIBLE)
			editHintLayout.setVisibility(View.GONE);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each case reads the "id" key of the selected map in the list that backs that spinner, so
		// the position must index that list.
		switch (parent.getId()) {
		case R.id.mine_shopInformation_spinner_category0:
			// 主营类别ID
			categoryId0 = categoryList0.get(position).get("id");
			break;
		case R.id.mine_shopInformation_spinner_category1:
			categoryId1 = categoryList1.get(position).get("id");
			break;
		case R.id.mine_shopInformation_spinner_category2:
			categoryId2 = categoryList2.get(position).get("id");
			break;
		case R.id.mine_shopInformation_spinner_city0:
			// The city list is cleared before the new province's cities load, so stale entries are
			// not shown and cannot be picked meanwhile.
			cityList.clear();
			cityAdapter.notifyDataSetChanged();
			provinceId = provinceList.get(position).get("id");
			loadRegion(1, 1, provinceId);
			break;
		case R.id.mine_shopInformation_spinner_city1:
			// The district list is cleared for the same reason, then districts (level 2) load for
			// the chosen city.
			districtList.clear();
			districtAdapter.notifyDataSetChanged();
			cityId = cityList.get(position).get("id");
			loadRegion(1, 2, cityId);
			break;
		case R.id.mine_shopInformation_spinner_city2:
			// Only the lowest region level stores an id without loading anything further.
			districtId = districtList.get(position).get("id");
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 店铺详情
	 */
	class ShopDetail {
		/**
		 * A data holder whose fields are filled by Gson from the shop response, with extras kept
		 * as a raw JsonElement.
		 */
		private String logo;
		private StoreInfo owner;
		private OwnerInfo store;
		private String phone;
		private String address;
		private String linker;
		private Link link;
		private String description;
		private com.google.gson.JsonElement extras;

		/**
		 * The no-argument private constructor is enough for Gson, which can set private fields by
		 * reflection.
		 */
		private ShopDetail() {
		}

		/**
		 * The string getters pass each value through ImageOptions.safeString, while nested objects
		 * and extras are returned as stored, possibly null.
		 */
		public String getLogo() {
			return ImageOptions.safeString(logo);
		}

		public StoreInfo getOwner() {
			return owner;
		}

		public OwnerInfo getStore() {
			return store;
		}

		public String getPhone() {
			return ImageOptions.safeString(phone);
		}

		public String getAddress() {
			return ImageOptions.safeString(address);
		}

		public String getLinker() {
			return ImageOptions.safeString(linker);
		}

		public Link getLink() {
			return link;
		}

		public String getDescription() {
			return ImageOptions.safeString(description);
		}

		public com.google.gson.JsonElement getExtras() {
			return extras;
		}

		/**
		 * A key/value pair read from the response's "link" field.
		 */
		private class Link {
			private String key;
			private String value;

			public String getKey() {
				return key;
			}

			public String getValue() {
				return value;
			}
		}

		/**
		 * StoreInfo and OwnerInfo have the same shape: name, id and image strings.
		 */
		class StoreInfo {
			private String name;
			private String id;
			private String image;

			private StoreInfo() {
			}

			public String getName() {
				return name;
			}

			public String getId() {
				return id;
			}

			public String getImage() {
				return image;
			}

		}

		class OwnerInfo {
			private String name;
			private String id;
			private String image;

			private OwnerInfo() {
			}

			public String getName() {
				return name;
			}

			public String getId() {
				return id;
			}

			public String getImage() {
				return image;
			}

		}
	}

}
