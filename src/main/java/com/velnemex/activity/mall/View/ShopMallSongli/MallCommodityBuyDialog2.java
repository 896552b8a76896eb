/*
 * Shows a full-window purchase sheet where the user picks one value per spec category, a quantity
 * and an order remark, then asks the server to confirm the order and opens MallCommodityBuyDialog3
 * on success. The categories ("sort") and every valid combination ("combine") come from the
 * launching Intent. Each category becomes a FlowLayout row, and every tap updates listCheck, which
 * maps a category index to "specId:valueId". A combination matches when its key_val contains each
 * chosen pair followed by ";". Back or close returns result 77 with the quantity, a hint text and
 * a positional selection string.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityOption;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.micromall.R;
import com.velnemex.utils.FlowLayout;
import com.velnemex.utils.FlowLayout.OnCheckListener;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区购物--详情--购买属性选择
 * <p>
 * 无属性 - 点击返回数量
 * 有属性 - 点击返回数量，商品选择等
 */

public class MallCommodityBuyDialog2 extends BaseActivity implements OnClickListener, OnCheckListener {
	private Context context;
	private ImageView image;

	private EditText getedit;
	private TextView showname;
	private TextView textPrice;
	private TextView textInventory;

	private LinearLayout labelLayout;
	private View layoutNum, btnSub, btnAdd;
	private TextView textQuota, textNum;
	//商品Id，最大库存，限购，最终购买数字
	private String goodsId;
	/**
	 * numChoice stays within 1..numQuota: the sub and add buttons clamp it, and numQuota becomes
	 * the inventory count in initData.
	 */
	private int numChoice = 1, numMax, numQuota;
	//分类，分类二维数组，从详情页传来的二级组合
	private ArrayList<MyinfoMallCommoditySort> listSort;
	/**
	 * Holds one row per category, at the same index as listSort, so fls[i] shows the labels of
	 * listSort.get(i).
	 */
	private FlowLayout[] fls;
	/**
	 * Positional selection string "id1:value1;id2:value2;". A category with no choice still takes
	 * its slot as an empty segment.
	 */
	private String strCombine;
	//全部可选的属性组合
	private ArrayList<MyinfoMallCommodityCombine> listCombine;
	/**
	 * Both maps are keyed by the category index as a string. listCheck holds "sortId:labelId" and
	 * exists only when the sort list is non-empty. listCheckName holds the quoted label name, or
	 * the same id pair for a single-category goods.
	 */
	private HashMap<String, String> listCheck, listCheckName = new HashMap<>();
	//购物车传来的原属性组合Id
	private String combineIdOld;
	//弹窗头，选择商品属性。默认："请选择：分类1 分类2 "
	private String sortNameSb = "请选择：", optionNameSb = "";
	//当前页面是否由购物车跳转
	private boolean isSpcart;
	//各分类标签数之积；等于组合数时全部可选，不做遍历
	private int optionNum = 0;
	//标签
	private int size20 = ToolsSize.getSize(20);
	/**
	 * Tag padding in pixels, converted once from 20 and 5 when the activity is built.
	 */
	private int size5 = ToolsSize.getSize(5);

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to report this screen's session to the analytics agent.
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

		context = MallCommodityBuyDialog2.this;

		setContentView(R.layout.dialog_mall_commodity_buy2);
		// Stretches the window to fill the screen so the dialog-styled layout covers it entirely.
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(lp);

		// Views must be bound first, because initData writes prices, names and rows straight into
		// them.
		initViews();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();

		listSort = intent.getParcelableArrayListExtra("sort");

		//商品名
		showname.setText(intent.getStringExtra("name"));

		int lenSort;
		// The "sort" extra must be present, since isEmpty is called on it directly.
		if (listSort.isEmpty()) {
			lenSort = 0;
		} else {
			lenSort = listSort.size();

			fls = new FlowLayout[lenSort];
			listCheck = new HashMap<>();
			for (int i = 0; i < lenSort; i++) {

				String specName = listSort.get(i).getSpec_name();
				List<MyinfoMallCommodityOption> labels = listSort.get(i).getValues();

				//组合总数为各分类标签数之积
				if (i > 0) {
					// Example: 3 colours, 2 sizes and 4 styles give 3*2=6 at i=1, then 6*4=24 at
					// i=2. With a single category the value stays 0.
					if (i == 1) optionNum = listSort.get(0).getValues().size() * labels.size();
					else optionNum *= labels.size();
				}
				addLabel(i, specName, labels);
				// Builds the prompt from every category name, e.g. "请选择：颜色 尺码 ". OnCheck removes
				// each name once that category is chosen.
				sortNameSb = sortNameSb + specName + " ";
			}
		}

		listCombine = intent.getParcelableArrayListExtra("combine");
		//图片
		ToolsImage.setImage(intent.getStringExtra("thumbnail"), image, 6);

		combineIdOld = intent.getStringExtra("combineId");
		// Cart path: the quantity row is hidden, and the rows are pre-checked from the stored
		// sku's key_val.
		if (!TextUtils.isEmpty(combineIdOld)) {//购物车的有属性时恢复上次属性
			isSpcart = true;
			layoutNum.setVisibility(View.GONE);
			textInventory.setText("库存：" + intent.getIntExtra("inventory", 1));

			for (MyinfoMallCommodityCombine combine : listCombine) {
				if (combineIdOld.equals(combine.getSku_id())) {
					//设置价格
					setPrice(combine.getPrice());
					//该组合的属性键值
					String key_val = combine.getKey_val();
					for (int i = 0; i < lenSort; i++) {
						//第i个大属性byID
						String sortId = listSort.get(i).getSpec_id();
						List<MyinfoMallCommodityOption> labels = listSort.get(i).getValues();

						int lenlabel = labels.size();
						for (int j = 0; j < lenlabel; j++) {
							// The trailing ";" keeps "1:2" from matching inside "1:23;".
							String check = sortId + ":" + labels.get(j).getSpec_val_id() + ";";
							if (key_val.contains(check)) {
								fls[i].setCheck(j);
								break;
							}
						}
					}
					break;
				}
			}

		} else {//主页传来无spcart时
			isSpcart = false;
			layoutNum.setVisibility(View.VISIBLE);
			goodsId = intent.getStringExtra("goodsId");

			numChoice = intent.getIntExtra("numChoice", 1);
			//设置价格
			setPrice(intent.getStringExtra("price"));
			SetTextChice();

			numMax = intent.getIntExtra("inventory", 1);
			textInventory.setText("库存：" + numMax);

			// numQuota is still at its default 0 here, so the cap becomes the inventory and no
			// quota text is shown.
			if (numQuota == 0 || numQuota == numMax) {
				numQuota = numMax;
				textQuota.setText("");
			} else {
				textQuota.setText("（限购 " + numQuota + "件）");
			}
			// Goods without categories have nothing to restore or disable.
			if (listSort.isEmpty()) return;

			strCombine = intent.getStringExtra("strCombine");
			if (!TextUtils.isEmpty(strCombine)) {
				// Segments map to categories by position. Example: "10:1;;12:5;" splits into
				// "10:1", "" and "12:5", and the empty middle segment is skipped, so index 2 still
				// refers to the third category.
				String[] strs = strCombine.split(";");
				for (int i = 0, len = strs.length; i < len; i++) {
					String str = strs[i];
					if (!str.contains(":")) continue;
					String id = str.split(":")[1];
					List<MyinfoMallCommodityOption> labels = listSort.get(i).getValues();
					for (int j = 0, l = labels.size(); j < l; j++) {
						MyinfoMallCommodityOption label = labels.get(j);
						if (label.getSpec_val_id().equals(id)) {
							fls[i].setCheck(j);
						}
					}
				}
			} else {
				//设置默认显示
				CombineValueRestore(-1);
			}
		}
	}


	/**
	 * 设置价格
	 */
	private void setPrice(String price) {
		// Example: "12.50" becomes "￥12.50". The dot is at index 3, so "50" (indexes 4 to 6) is
		// drawn at 14sp. With no dot, indexOf gives -1 and the span covers the whole string.
		if (TextUtils.isEmpty(price)) return;
		price = "￥" + price;

		int start = price.indexOf(".");

		final SpannableString ss = new SpannableString(price);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(ToolsSize.getSizeBySp(14));
		// 小数点后的部分使用较小字号
		ss.setSpan(span, start + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textPrice.setText(ss);
	}


	/**
	 * Binds the fixed views and routes the buy, close, minus and plus buttons to onClick.
	 */
	private void initViews() {
		image = (ImageView) findViewById(R.id.dialog_goods_details_buy_image);
		textPrice = (TextView) findViewById(R.id.dialog_goods_details_buy_price);
		textInventory = (TextView) findViewById(R.id.dialog_goods_details_buy_inventory);
		findViewById(R.id.dialog_goods_details_buy_colesd).setOnClickListener(this);

		showname = (TextView) findViewById(R.id.text_buy2_showname);
		getedit = (EditText) findViewById(R.id.edit_buy2_getedit);

		findViewById(R.id.dialog_goods_details_buy_buy).setOnClickListener(this);// 购买

		labelLayout = (LinearLayout) findViewById(R.id.dialog_goods_details_buy_layout);// 商品标签

		layoutNum = findViewById(R.id.dialog_goods_details_buy_num_layout);// 数量
		textQuota = (TextView) findViewById(R.id.dialog_goods_details_buy_quota);
		textNum = (TextView) findViewById(R.id.dialog_goods_details_buy_num);

		btnSub = findViewById(R.id.dialog_goods_details_buy_sub);
		btnSub.setOnClickListener(this);
		btnAdd = findViewById(R.id.dialog_goods_details_buy_add);
		btnAdd.setOnClickListener(this);
	}

	/**
	 * Each category takes three consecutive children (title, label row, divider) at order*3,
	 * order*3+1 and order*3+2. Rows must therefore be added in increasing order. The row's tag
	 * stores order, which OnCheck reads back.
	 */
	private void addLabel(final int order, String title, List<MyinfoMallCommodityOption> strs) {

		TextView textTitle = new TextView(context);
		textTitle.setText(title);
		textTitle.setTextColor(Color.BLACK);
		textTitle.setTextSize(15);
		textTitle.setPadding(0, 0, 0, 12);

		FlowLayout fl = new FlowLayout(context);
		fls[order] = fl;
		for (MyinfoMallCommodityOption str : strs) {
			fl.addView(addTextTag(str));
		}
		fl.setTag(order);

		fl.SetOnCheckListener(this);

		View line = new View(context);
		//灰色
		line.setBackgroundResource(com.velnemex.base.R.color.gray);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lineParams.topMargin = 12;
		lineParams.bottomMargin = 12;

		labelLayout.addView(textTitle, order * 3 + 0);
		labelLayout.addView(fl, order * 3 + 1);
		labelLayout.addView(line, order * 3 + 2, lineParams);
	}

	/**
	 * The tag keeps the value id. The selected/pressed background and the colour state list show
	 * the check state.
	 */
	private TextView addTextTag(MyinfoMallCommodityOption str) {
		TextView textTag = new TextView(context);
		textTag.setBackgroundResource(R.drawable.grayback3orange_rectangle_selected_press);
		textTag.setTextColor(getResources().getColorStateList(com.velnemex.base.R.color.black2white_selected_press));
		textTag.setPadding(size20, size5, size20, size5);
		textTag.setSingleLine();
		textTag.setEllipsize(TruncateAt.END);

		textTag.setTag(str.getSpec_val_id());
		textTag.setText(str.getSpec_val_text());

		return textTag;
	}

	@Override
	public void finish() {
		super.finish();
		// 退出动画
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// back() only sets the result. super.onKeyDown then performs the normal back
				// handling.
				back();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports the selection to the caller with result code 77.
	 */
	private void back() {
		Intent intent = new Intent();

		intent.putExtra("numChoice", numChoice);
		int len = listSort.size();
		if (len > 0) {//属性格式："id1:value1;id2:value2;"
			//判断显示分类还是标签
			intent.putExtra("buyHint", len == listCheckName.size() ? optionNameSb.trim() : sortNameSb.trim());

			Log.e("", "__" + listCheck.size());

			if (!listCheck.isEmpty()) {
				// Rebuilt in category order with empty slots. Example: 3 categories with only 0
				// and 2 chosen gives "10:1;;12:5;", which initData can map back by position.
				strCombine = "";
				for (int i = 0; i < len; i++) {
					if (listCheck.containsKey(i + "")) {//不点选的属性不会被记录，可能会造成顺序错乱，避免此错误
						strCombine = strCombine + listCheck.get(i + "") + ";";
					} else {
						strCombine = strCombine + ";";
					}
				}
				intent.putExtra("strCombine", strCombine);
			}
		}

		setResult(77, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen opened with request 56 that answers 23 also closes this one.
		if (requestCode == 56 && resultCode == 23) finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.dialog_goods_details_buy_buy: {
				btnBuy();
				break;
			}
			case R.id.dialog_goods_details_buy_sub: {
				// Decrements but never goes below 1.
				if (--numChoice <= 1) numChoice = 1;
				SetTextChice();
				break;
			}

			case R.id.dialog_goods_details_buy_add: {
				numChoice++;
				// Increments but never passes numQuota.
				if (numChoice >= numQuota) numChoice = numQuota;
				SetTextChice();
				break;
			}

			case R.id.dialog_goods_details_buy_colesd: {
				// Sets the result before finishing so the caller still receives the selection.
				back();
				finish();
				break;
			}

			default:
				break;
		}

	}

	/**
	 * 获取当前选择的属性的Id
	 */
	private String getCombineId() {
		int lenSort = listSort.size();
		if (listSort.isEmpty()) {
			return "";
		} else if (!listSort.isEmpty() && lenSort != listCheck.size()) {
			ToolsToast.showLongToast("请选择商品属性");
			return "";
		} else if (lenSort == 1) {//特殊处理单例
			// With one category, the first combination containing that pair is returned directly.
			String listcheck = listCheck.get("0");
			//直接查找包含该属性的组合
			for (MyinfoMallCommodityCombine combine : listCombine) {
				if (combine.getKey_val().contains(listcheck + ";")) {
					return combine.getSku_id();
				}
			}
		}

		//全部属性选择后购买进行的处理
		Iterator<String> iter2 = listCheck.values().iterator();
		// A copy of listCombine is filtered here, so listCombine keeps every combination for the
		// filtering in OnCheck and CombineValueRestore.
		ArrayList<MyinfoMallCommodityCombine> listCombineLinshi = (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();

		// Each chosen pair removes the combinations that lack it. What survives contains every
		// pair.
		while (iter2.hasNext()) {
			String key2 = iter2.next();
			for (int i = listCombineLinshi.size() - 1; i >= 0; i--) {
				if (!listCombineLinshi.get(i).getKey_val().contains(key2 + ";")) {
					listCombineLinshi.remove(i);
				}
			}
			if (isSpcart) {
				for (MyinfoMallCommoditySort sort : listSort) {
					String id = sort.getSpec_id();
					if (key2.contains(id + ":")) {
						List<MyinfoMallCommodityOption> labels = sort.getValues();
						for (MyinfoMallCommodityOption label : labels) {
							String valueId = label.getSpec_val_id();
							if (key2.contains(id + ":" + valueId)) break;
						}
						break;
					}
				}
			}
		}

		//没有匹配的组合
		if (listCombineLinshi.isEmpty()) {
			return "";
		}

		//设置价格
		MyinfoMallCommodityCombine combine = listCombineLinshi.get(0);
		setPrice(combine.getPrice());

		return combine.getSku_id();
	}

	/**
	 * 购买
	 */
	private void btnBuy() {
		// With categories, an unresolved sku stops the purchase. getCombineId has already shown
		// any toast.
		if (!listSort.isEmpty() && TextUtils.isEmpty(getCombineId())) {
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("token", ToolsUser.getUserToken());
		params.put("good_id", goodsId); //* 商品Id
		params.put("quantity", numChoice + ""); //* 商品数量
		// For goods without categories, getCombineId returns "", so an empty sku_id is sent.
		params.put("sku_id", getCombineId()); //* 商品属性Id（无属性时为空字符串）

		// 订单备注（选填）
		params.put("order_remark", getedit.getText().toString());

		// Stays on screen until one of the callbacks dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "", "玩命加载中…");

		String url = "https://app.mall.example/index.php/rrg/order/confirm_order";
		http.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("订单加载__" + t);
				try {
					JSONObject root = new JSONObject(t);
					int code = root.getInt("code");
					String msg = root.getString("msg");

					// Code 0 is success. The shipping fare is taken from the first store in
					// data.store.
					if (code == 0) {
						// 取第一个店铺的运费
						JSONObject data = root.optJSONObject("data");
						JSONArray store = data.optJSONArray("store");
						JSONObject first = store.optJSONObject(0);
						String storeFare = first.optString("store_fare");

						// Reuses the launching Intent, so its extras go on to the next screen
						// together with the order fields added here.
						Intent intent = getIntent();
						intent.putExtra("good_id", goodsId);
						intent.putExtra("quantity", numChoice + "");
						intent.putExtra("store_fare", storeFare + "");
						if (!TextUtils.isEmpty(getCombineId())) {
							intent.putExtra("sku_id", getCombineId());
						}
						intent.setClass(context, MallCommodityBuyDialog3.class);
						startActivity(intent);

						finish();
						//登录失效
					} else if (code == 400003) {
						ToolsDialog.showLoseDialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every success branch and after a JSON parse failure, so the progress
				// dialog never stays open.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				progressDialog.dismiss();
				// On a network failure the toast is shown and the whole sheet closes.
				finish();
			}

		});

	}


	/**
	 * Dims minus at quantity 1 and plus at the cap, restores full opacity for other values, then
	 * shows the number.
	 */
	private void SetTextChice() {
		if (numChoice == 1) btnSub.setAlpha(0.5f);
		else if (numChoice == numQuota) btnAdd.setAlpha(0.5f);
		else {
			btnSub.setAlpha(1f);
			btnAdd.setAlpha(1f);
		}
		textNum.setText(numChoice + "");
	}

	//标签选中或取消选中时回调
	@Override
	public void OnCheck(FlowLayout parent, int child) {
		int len = listSort.size();
		// Several categories: record or clear the choice, update the prompt, and re-filter which
		// labels can still be picked.
		if (len > 1) {
			int index = (int) parent.getTag();
			MyinfoMallCommoditySort sort = listSort.get(index);
			String sortName = sort.getSpec_name();//分类名
			String check;
			if (child == -1) {//取消选中时移除记录，并恢复分类名提示
				listCheck.remove(index + "");
				listCheckName.remove(index + "");
				// Puts the category name back into the "请选择：" prompt because it is unchosen again.
				sortNameSb = sortNameSb + sortName + " ";
			} else {

				String sortId = sort.getSpec_id();

				MyinfoMallCommodityOption label = sort.getValues().get(child);
				//标签id
				String labelId = label.getSpec_val_id();
				//记录当前点击项
				check = sortId + ":" + labelId;
				listCheck.put(index + "", check);

				//记录属性名
				String labelName = label.getSpec_val_text();
				listCheckName.put(index + "", "\"" + labelName + "\" ");
				//记录分类名
				sortNameSb = sortNameSb.replace(sortName + " ", "");


				//所有分类都已选择时筛选组合
				if (len == listCheck.size()) {
					Iterator<String> iter = listCheck.values().iterator();
					ArrayList<MyinfoMallCommodityCombine> listCombineCurrent = (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();

					Log.e("", listCombine.size() + "总可选长度:" + listCombineCurrent.size());

					while (iter.hasNext()) {
						String key = iter.next();
						for (int i = listCombineCurrent.size() - 1; i >= 0; i--) {
							MyinfoMallCommodityCombine combine = listCombineCurrent.get(i);
							if (!combine.getKey_val().contains(key + ";")) {
								Log.e("", key + "__删除__" + combine.getKey_val());
								listCombineCurrent.remove(i);
							}
						}
					}

					Log.e("", listCombine.size() + "剩余可选长度:" + listCombineCurrent.size());

					//有匹配的组合时
					if (!listCombineCurrent.isEmpty()) {
						//设置价格
						MyinfoMallCommodityCombine combine = listCombineCurrent.get(0);
						setPrice(combine.getPrice());
					}
				}
			}

			//刷新提示文本和标签可选状态
			CombineValueRestore(index);
		} else {
			// Single category: the choice alone decides the combination, and no labels are
			// disabled.
			MyinfoMallCommoditySort sort = listSort.get(0);
			if (child != -1) {
				List<MyinfoMallCommodityOption> labels = sort.getValues();
				MyinfoMallCommodityOption label = labels.get(child);
				//标签id
				String labelId = label.getSpec_val_id();
				//记录当前点击属性名
				optionNameSb = "已选：" + "\"" + label.getSpec_val_text() + "\"";

				//分类id
				String sortId = sort.getSpec_id();
				//记录当前点击项
				String check = sortId + ":" + labelId;
				// Stores the id pair here too. back only uses this map's size, so an entry must
				// exist to show "已选：".
				listCheckName.put("0", check);
				listCheck.put("0", check);

				Iterator<MyinfoMallCommodityCombine> iter = listCombine.iterator();
				while (iter.hasNext()) {
					MyinfoMallCommodityCombine combine = iter.next();
					//找到对应组合
					if (combine.getKey_val().contains(check + ";")) {
						//设置价格
						setPrice(combine.getPrice());
						break;
					}
				}
			} else {
				// The prompt resets to this single category's name.
				sortNameSb = "请选择：" + sort.getSpec_name();
				listCheckName.remove("0");
				listCheck.remove("0");
			}
		}
	}

	/**
	 * 1.当属性全部选择时拼接提示信息；
	 * 2.按其他分类的已选项筛选组合，把没有对应组合的标签设为不可点。
	 *
	 * @param sort 当前点击的分类下标，-1表示没有
	 */
	private void CombineValueRestore(int sort) {
		// Skipped when optionNum is 0 (one category) or equals the combination count (every
		// pairing exists). Example: red/blue × S/M with only red+S, red+M and blue+S gives 4≠3.
		// After choosing M, the colour row keeps only red+M, so blue is disabled.
		int len = listSort.size();
		//当属性全部被选中，拼接提示文本
		if (len == listCheckName.size()) {
			optionNameSb = "已选：";
			for (int i = 0; i < len; i++) {
				optionNameSb = optionNameSb + listCheckName.get(i + "");
			}
		}

		//有不可选的组合时才需要遍历
		if (optionNum != 0 && !(optionNum == listCombine.size())) {
			//先将其他分类的标签全部设为可点
			for (int i = 0; i < len; i++) {
				// First re-enables all labels outside the tapped row, so the filter below starts
				// from a clean state.
				if (i == sort) continue;
				for (int j = 0, labelNum = listSort.get(i).getValues().size(); j < labelNum; j++) {
					fls[i].getChildAt(j).setEnabled(true);
				}
			}

			//对每个其他分类，按其余分类的已选项筛选组合，再设置该分类的标签是否可点
			for (int i = 0; i < len; i++) {
				if (i == sort) continue;
				// Each category starts from the full set of key_val strings and drops those
				// missing another category's chosen pair. Its own choice is ignored, so
				// alternatives stay visible.
				ArrayList<String> listCurrent = new ArrayList<>();
				for (MyinfoMallCommodityCombine combine : listCombine) {
					listCurrent.add(combine.getKey_val());
				}

				Log.e("", i + "_当前点击行不处理_" + sort + "_组合数:_" + listCurrent.size() + "__" + listCombine.size());

				int index = 0;
				for (int j = 0; j < len; j++) {
					if (i == j) {
						index = i;
					} else if (listCheck.containsKey(j + "")) {
						//移除不包含该分类已选项的组合
						for (int k = listCurrent.size() - 1; k >= 0; k--) {
							String current = listCurrent.get(k);
							if (!current.contains(listCheck.get(j + "") + ";")) {
								listCurrent.remove(k);
							}
						}
					}

					// setFalse runs once per category, after the last filter has been applied.
					if (j == len - 1) {
						Log.e("", index + "设置不可点击" + listCurrent.size() + "__" + listCombine.size());
						setFalse(index, listCurrent);
					}
				}

			}

		}
	}

	/**
	 * A label stays enabled if some remaining key_val contains "sortId:labelId;". setEnabled is
	 * reached only when the scan ends without a match. With an empty list, labels keep the enabled
	 * state set earlier.
	 */
	private void setFalse(int code, ArrayList<String> listCurrent) {
		if (listCurrent.size() > 0) Log.e("", code + "__" + listCurrent.get(0));
		//遍历该分类的标签，所有组合都不包含时设置false
		MyinfoMallCommoditySort sort = listSort.get(code);
		List<MyinfoMallCommodityOption> labels = sort.getValues();
		for (int k = 0, num = labels.size(); k < num; k++) {
			boolean isContain = false;
			String sortId = sort.getSpec_id();
			String labelId = labels.get(k).getSpec_val_id();
			String sortLabel = sortId + ":" + labelId;
			for (int m = 0; m < listCurrent.size(); m++) {
				if (listCurrent.get(m).contains(sortLabel + ";")) {
					isContain = true;
					break;
				}
				if (m == listCurrent.size() - 1) ((TextView) fls[code].getChildAt(k)).setEnabled(isContain);
			}
		}
	}

}
