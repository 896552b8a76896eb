/*
 * Loads the cart from the server into per-shop active items and a separate list of unusable items.
 * It keeps a local selection model in step with the adapter's check, quantity, spec and delete
 * callbacks; that model is mapCheck plus a running count and total. Quantity and spec edits stay
 * pending on each item (changeNum, changeComobineId) until a shop or the whole list leaves edit
 * mode, when they are sent to the server and the response overwrites the local values. Deletes
 * pass through a confirm dialog, then prune list, listLose and mapCheck in place. Checkout
 * serializes the selected cart ids grouped by shop and opens the order screen.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMallSpcart;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoMallSpcart;
import com.velnemex.info.MyinfoMallSpcartCombine;
import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.info.MyinfoMallSpcartEdit;
import com.velnemex.info.MyinfoMallSpcartLose;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitMallSpcartEdit;
import com.velnemex.submit.SubmitMallSpcartOrder;
import com.velnemex.submit.SubmitMallSpcartOrderCommodity;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Button clicks and the adapter's shop and item callbacks all feed the same selection fields
 * below, so each handler must keep mapCheck, checkNum and checkPrice consistent with one another.
 */
@SuppressWarnings("all")
public class MallSpcartActivity extends BaseActivity
		implements View.OnClickListener, MyadapterMallSpcart.OnShopListener {

	private Context context;

	/**
	 * Shared parser used by initData and editCombine; the edit and delete callbacks create their
	 * own local instance instead.
	 */
	private Gson gson = new Gson();

	/**
	 * Set by onCommodityChange and onComobineChange, then read later by onActivityResult and the
	 * single-item branch of commodityDel, so they must still point at the same entries when those
	 * results arrive.
	 */
	private int mShopIndex, mCommodityIndex;// 存储当前操作索引

	/**
	 * isToTop arms the double-tap scroll in toTop; isEditAll is toggled by editAll and cleared by
	 * spcartNull; isCheckAll makes delAll send "0", which clears the whole cart.
	 */
	private boolean isEditAll, isCheckAll, isToTop;// 全编辑与全选

	/**
	 * Set true by delAll and false by onCommodityChange; commodityDel takes its bulk-removal
	 * branch only when this and isEditAll are both true.
	 */
	private boolean isDelChecked;// 当前删除是否为删除选中的商品

	/**
	 * Count of selected entries across all shops, compared with getListNum to decide whether
	 * everything is selected.
	 */
	private int checkNum;// 选中的数量
	/**
	 * Sum of the selected line totals. checkAll rebuilds it from scratch; elsewhere it moves by
	 * deltas, so any path that changes a line value in mapCheck must apply the same delta here.
	 */
	private double checkPrice;// 选中的金额

	private ImageView btnCheck;
	private TextView btnBuy, btnCollect, btnDel;

	private View noLayout, layoutBottom;// 空列表
	private SwipeRefreshLayout swipe;// 刷新控件
	private MyadapterMallSpcart mAdapter;
	private ListView mListView;// 列表
	private ViewFlipper viewFlipper;
	private TextView btnEdit, textPrice;

	private ArrayList<MyinfoMallSpcart> list = new ArrayList<>();
	/**
	 * Filled from "unuse"; it takes no part in selection or getListNum and is removed from by
	 * position in commodityDel.
	 */
	private ArrayList<MyinfoMallSpcartLose> listLose = new ArrayList<>();
	/**
	 * Maps shop id to (cart id to line total), where a line total is unit price times (quantity
	 * plus pending change). A shop key is dropped when its last selected item is unchecked, so an
	 * empty map means nothing is selected.
	 */
	private HashMap<String, HashMap<String, Double>> mapCheck = new HashMap<>();

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page session, paired with the call in onPause.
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
		setContentView(R.layout.activity_mall_spcart);
		context = this;

		setStatusColor2();

		// initViews must run first, because the load callback touches swipe, btnCheck and the
		// adapter.
		initViews();

		initData();
	}

	private void initData() {
		// The pull spinner is shown alongside the modal progress; both are cleared in finally or
		// in onFailure.
		swipe.setRefreshing(true);

		AjaxParams ajaxparams = new AjaxParams();
		ajaxparams.put("token", token);
		final ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中…");

		http.post("https://app.mall.example/index.php/rrg/mall/cart_new", ajaxparams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				loge.e("购物车:" + response);
				try {
					Myinfo myinfo = gson.fromJson(response, Myinfo.class);
					int code = myinfo.getCode();
					String msg = myinfo.getMsg();
					if (code == 0) {
						JsonObject data = myinfo.getData();
						// The data object carries two arrays: "list" for active shops and "unuse"
						// for unusable items.
						Type type = new TypeToken<ArrayList<MyinfoMallSpcart>>() {}.getType();
						ArrayList<MyinfoMallSpcart> temp = gson.fromJson(data.getAsJsonArray("list"), type);
						type = new TypeToken<ArrayList<MyinfoMallSpcartLose>>() {}.getType();
						// listLose gets a new object rather than being cleared; the adapter
						// receives the new reference through notifyDataChanged below.
						listLose = gson.fromJson(data.getAsJsonArray("unuse"), type);
						// list is cleared and refilled, not replaced, keeping the same instance
						// that the other methods iterate.
						list.clear();
						list.addAll(temp);
						// Fresh server data invalidates every selected cart id, so the count,
						// total, select-all flag and icon are reset before showCheck pushes the
						// empty selection to the adapter.
						mapCheck.clear();
						checkNum = 0;
						checkPrice = 0;
						isCheckAll = false;
						btnCheck.setImageResource(R.drawable.check_green_off);
						showCheck();
						// The empty page is used only when both lists are empty; spcartNull checks
						// listLose again itself.
						if (list.isEmpty() && listLose.isEmpty()) {
							spcartNull();
						} else {
							btnEdit.setVisibility(View.VISIBLE);
							layoutBottom.setVisibility(View.VISIBLE);
							noLayout.setVisibility(View.GONE);
						}
						mAdapter.notifyDataChanged(list, listLose);
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					ToolsToast.showLongToast("异常");
				} finally {
					progress.dismiss();
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				super.onFailure(error, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				progress.dismiss();
				swipe.setRefreshing(false);
			}
		});
	}

	private void initViews() {

		View tbstitle = findViewById(R.id.mall_spcart_title);
		tbstitle.setOnClickListener(this);

		btnEdit = (TextView) findViewById(R.id.mall_spcart_edit);
		btnEdit.setOnClickListener(this);

		noLayout = findViewById(R.id.mall_spcart_nolayout);

		swipe = (SwipeRefreshLayout) findViewById(R.id.mall_spcart_swipe);
		swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {//下拉刷新
				// Pending edits are not yet sent while editing, and editAll also disables the
				// swipe so a reload cannot discard them.
				if (!isEditAll)//编辑下不刷新
					initData();
			}
		});

		mListView = (ListView) findViewById(R.id.mall_spcart_listview);
		mAdapter = new MyadapterMallSpcart(context);
		mAdapter.setOnShopListener(this);
		mListView.setAdapter(mAdapter);

		layoutBottom = findViewById(R.id.mall_spcart_bottom);
		btnCheck = (ImageView) findViewById(R.id.mall_spcart_check);
		btnCheck.setOnClickListener(this);

		viewFlipper = (ViewFlipper) findViewById(R.id.mall_spcart_flipper);

		textPrice = (TextView) findViewById(R.id.mall_spcart_price);

		btnBuy = (TextView) findViewById(R.id.mall_spcart_sure);
		btnBuy.setOnClickListener(this);
		btnCollect = (TextView) findViewById(R.id.mall_spcart_collect);
		btnCollect.setOnClickListener(this);
		btnDel = (TextView) findViewById(R.id.mall_spcart_del);
		btnDel.setOnClickListener(this);
	}

	/**
	 * Needs two taps within 500 ms: the first arms isToTop and schedules a disarm, the second
	 * scrolls to row 0. Example: taps at 0 and 300 ms scroll; taps at 0 and 700 ms each only arm.
	 */
	private void toTop() {
		if (isToTop) {//回到顶部
			mListView.setSelection(0);
			isToTop = false;
		} else {
			isToTop = true;
			new Handler().postDelayed(new Runnable() {//延时，排除误点击
				@Override
				public void run() {
					isToTop = false;
				}
			}, 500);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match the startActivityForResult calls: 33 for NumberChangeDialog, 56 for
		// OrderGeneratedActivity, 86 for MallCommodityBuyDialog.
		switch (requestCode) {
			case 33: {
				if (55 == resultCode) {
					// Relies on the indexes stored by onCommodityChange when the dialog was
					// opened.
					MyinfoMallSpcart spcart = list.get(mShopIndex);
					String shopId = spcart.getStore_id();
					ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
					MyinfoMallSpcartCommodity commodity = listGood.get(mCommodityIndex);
					int numChoice = data.getIntExtra("numChoice", 1);//接收新数量
					int oldNum = commodity.getQuantity();
					int oldNumChange = commodity.getChangeNum();
					// The dialog returns an absolute quantity, which is stored as a change from
					// the server quantity. Example: quantity 2 with pending change 1 (showing 3),
					// user picks 5, so newNumChange is 3.
					int newNumChange = numChoice - oldNum;
					commodity.setChangeNum(newNumChange);
					mAdapter.notifyDataChanged(list);

					if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(commodity.getCart_id())) {
						HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
						String cartId = commodity.getCart_id();
						double price = commodity.getPrice();

						double money = mapCommodity.get(cartId);
						// Only the difference from the previous pending change moves the money. In
						// the example above nb is 3 - 1 = 2, so at price 10 the line and
						// checkPrice each rise by 20.
						double nb = newNumChange - oldNumChange;
						mapCommodity.put(cartId, money + nb * price);

						checkPrice += nb * price;

						showCheck();
					}
				}
				break;
			}
			case 56: {
				if (23 == resultCode) {
					initData();
				}
				break;
			}
			case 86: {
				if (55 == resultCode) {
					// The spec id and text are kept as a pending change and are sent when editing
					// ends.
					String combineId = data.getStringExtra("combineId");
					String combineStr = data.getStringExtra("combineStr");
					double price = data.getDoubleExtra("price", 0);
					Log.e("",combineId+"__返回__"+combineStr+"___"+price);
					MyinfoMallSpcart spcart = list.get(mShopIndex);
					String shopId = spcart.getStore_id();
					ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
					MyinfoMallSpcartCommodity commodity = listGood.get(mCommodityIndex);
					commodity.setChangeComobineId(combineId);
					commodity.setChangeComobineStr(combineStr);
					// A returned price of 0 is treated as "price unchanged".
					if (0 != price) {
						double priceOld = commodity.getPrice();
						if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(commodity.getCart_id())) {//选中
							if (price != priceOld) {
								HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
								String cartId = commodity.getCart_id();
								// A selected line is recomputed at the new unit price, and
								// checkPrice moves by the same amount. Example: quantity 2, change
								// 1, old price 10, new price 12 gives a line of 36 and adds 6 to
								// the total.
								double numFinal = commodity.getQuantity() + commodity.getChangeNum();//最终数量
								mapCommodity.put(cartId, numFinal * price);
								checkPrice += numFinal * (price - priceOld);
								showCheck();
							}
						}
						// The new price is stored even on unselected items, so a later selection
						// uses it.
						commodity.setPrice(price);
					}
					mAdapter.notifyDataChanged(list);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mall_spcart_title:
				toTop();
				break;
			case R.id.mall_spcart_edit://编辑全部
				editAll();
				break;
			case R.id.mall_spcart_check://全选
				checkAll();
				break;
			case R.id.mall_spcart_sure://去结算
				btnBuy();
				break;
			case R.id.mall_spcart_collect://收藏全部
				collectAll();
				break;
			case R.id.mall_spcart_del://删除选中
				delAll();
				break;
		}
	}

	private void collectAll() {
		ToolsToast.showToast("开发中…");
	}

	private void btnBuy() {
		if (mapCheck.isEmpty()) {
			ToolsToast.showLongToast("请先选择商品");
			return;
		}
		// Builds one order per shop key, carrying only cart ids; the line totals in the inner map
		// are not sent.
		Iterator<Map.Entry<String, HashMap<String, Double>>> iterator = mapCheck.entrySet().iterator();
		ArrayList<SubmitMallSpcartOrder> orders = new ArrayList<>();
		while (iterator.hasNext()) {
			Map.Entry<String, HashMap<String, Double>> entry = iterator.next();
			String shopId = entry.getKey();
			SubmitMallSpcartOrder order = new SubmitMallSpcartOrder();
			order.setStore_id(shopId);
			HashMap<String, Double> value = entry.getValue();
			Iterator<String> iterator1 = value.keySet().iterator();
			ArrayList<SubmitMallSpcartOrderCommodity> goods = new ArrayList<>();
			while (iterator1.hasNext()) {
				String cartId = iterator1.next();
				SubmitMallSpcartOrderCommodity commodity = new SubmitMallSpcartOrderCommodity();
				commodity.setCart_id(cartId);
				goods.add(commodity);
			}
			order.setGoods(goods);
			orders.add(order);
		}
		String goodsId = gson.toJson(orders);
		if (TextUtils.isEmpty(goodsId)) {
			ToolsToast.showLongToast("很抱歉!出错啦");
			return;
		}
		Intent finalOrderIntent = new Intent(context, OrderGeneratedActivity.class);
		finalOrderIntent.putExtra("orderModle", 0);
		finalOrderIntent.putExtra("goodsId", goodsId);
		// Result code 23 from this request makes onActivityResult reload the cart.
		startActivityForResult(finalOrderIntent, 56);
	}

	private void delAll() {
		if (isCheckAll) {//全选
			// "0" is the id that commodityDelQuery and commodityDel treat as clearing the whole
			// cart.
			commodityDelQuery("0");
		} else {//删除选中的商品

			Collection<HashMap<String, Double>> values = mapCheck.values();
			// Joins every selected cart id across shops. Ids a and b give "a,b,", and the trailing
			// comma is then cut to "a,b". A single id has no comma, so the confirm dialog uses the
			// single-item wording.
			String goodId = "";
			for (HashMap<String, Double> value : values) {//商铺
				Iterator<String> iterator = value.keySet().iterator();
				while (iterator.hasNext()) {
					goodId += iterator.next() + ",";
				}
			}
			if (TextUtils.isEmpty(goodId))
				ToolsToast.showLongToast("至少选择一项商品");
			else {
				goodId = goodId.substring(0, goodId.length() - 1);
				// Makes commodityDel remove every selected item instead of the entry at
				// mShopIndex/mCommodityIndex.
				isDelChecked = true;
				commodityDelQuery(goodId);
			}
		}
	}

	private void editAll() {//编辑

		// Runs before the toggle: on entering edit the flag is still false, so refresh is
		// disabled; on leaving edit it is re-enabled.
		swipe.setEnabled(isEditAll);
		// The assignment inside the condition flips isEditAll; the true branch runs when entering
		// edit mode.
		if (isEditAll = !isEditAll) {//编辑过渡
			for (MyinfoMallSpcart spcart : list) {
				spcart.setMode(2);
			}
			btnEdit.setText("完成");
			viewFlipper.setInAnimation(this, com.example.kotilnbase.R.anim.in_from_right);//切换动画
			viewFlipper.setOutAnimation(this, com.example.kotilnbase.R.anim.out_to_left);
			viewFlipper.showNext();
		} else {//编辑完成
			ArrayList<SubmitMallSpcartEdit> listEdit = new ArrayList<>();
			for (MyinfoMallSpcart spcart : list) {
				spcart.setMode(0);
				ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
				for (MyinfoMallSpcartCommodity good : listGood) {
					String combineId = good.getChangeComobineId();
					int numChange = good.getChangeNum();
					// Only items with a pending quantity or spec change are submitted. A pending
					// spec id replaces the sku id, and the quantity is sent as an absolute value,
					// e.g. quantity 2 with change -1 sends 1.
					if (numChange != 0 || !TextUtils.isEmpty(combineId)) {
						SubmitMallSpcartEdit cartEdit = new SubmitMallSpcartEdit();
						cartEdit.setCart_id(good.getCart_id());
						if (TextUtils.isEmpty(combineId)) {
							cartEdit.setSku_id(good.getSku_id());
						} else {
							cartEdit.setSku_id(combineId);
						}
						int numFinal = good.getQuantity() + numChange;
						cartEdit.setQuantity(numFinal);
						listEdit.add(cartEdit);
					}
				}
			}
			if (!listEdit.isEmpty()) {
				// -1 makes commodityEdit match the returned cart ids against every shop. No
				// request is made when nothing changed.
				commodityEdit(-1, gson.toJson(listEdit));
			}
			btnEdit.setText("编辑");
			viewFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
			viewFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
			viewFlipper.showPrevious();
		}
		mAdapter.notifyDataChanged(list);
	}

	private void checkAll() {//全选
		// The counters are rebuilt from scratch in both branches, discarding any earlier
		// incremental values.
		checkNum = 0;
		checkPrice = 0;
		if (isCheckAll) {//反选
			mapCheck.clear();
			isCheckAll = false;
			btnCheck.setImageResource(R.drawable.icon_shopping_check_off);
		} else {
			for (MyinfoMallSpcart spcart : list) {
				String shopId = spcart.getStore_id();
				HashMap<String, Double> mapCommodity = new HashMap<>();
				ArrayList<MyinfoMallSpcartCommodity> commodities = spcart.getGood();
				for (MyinfoMallSpcartCommodity good : commodities) {
					String cartId = good.getCart_id();
					double price = good.getPrice();
					// Uses the same line rule as the other callbacks; for example, 2 in the cart
					// plus 1 pending at price 10 stores 30.
					double num = good.getQuantity() + good.getChangeNum();
					mapCommodity.put(cartId, num * price);
					checkNum += 1;
					checkPrice += num * price;
				}
				mapCheck.put(shopId, mapCommodity);
			}
			isCheckAll = true;
			btnCheck.setImageResource(R.drawable.icon_shopping_check_no);
		}
		showCheck();
	}

	/**
	 * Counts the active items across all shops, excluding listLose; this is compared with
	 * checkNum.
	 */
	private int getListNum() {
		int num = 0;
		for (MyinfoMallSpcart spcart : list) {
			ArrayList<MyinfoMallSpcartCommodity> commodities = spcart.getGood();
			num += commodities.size();
		}
		return num;
	}

	/**
	 * Each selection change ends here, so the adapter's check marks and the shown total stay in
	 * step with mapCheck.
	 */
	private void showCheck() {//显示选中状态
		mAdapter.notifyCheck(mapCheck);
		Tools.setPrice(textPrice, checkPrice);
		btnBuy.setText("下单");
	}

	@Override
	public void onCommodityCheck(int shopIndex, String shopId,
	                             int cmdyIndex, String cartId,
	                             boolean isCheck, double price) {
		//处理商品的选择与取消

		HashMap<String, Double> upDataShop = mapCheck.get(shopId);
		// The shop entry is created up front so the size checks below always have a map to read.
		if (upDataShop == null) {
			upDataShop = new HashMap<>();
			mapCheck.put(shopId, upDataShop);
		}
		MyinfoMallSpcart spcart = list.get(shopIndex);
		ArrayList<MyinfoMallSpcartCommodity> goods = spcart.getGood();
		int sizeGoods = goods.size();
		if (isCheck) {//选中
			// Stores the price exactly as the adapter passes it; this method does not recompute it
			// from quantity.
			upDataShop.put(cartId, price);
			checkNum += 1;
			checkPrice += price;
			// Select-all is set only when this shop is complete and the overall count equals
			// getListNum.
			if (upDataShop.size() == sizeGoods) {//当商铺所有商品都被选中
				if (checkNum == getListNum()) {//当列表所有商品都被选中
					isCheckAll = true;
					btnCheck.setImageResource(R.drawable.check_green_on);
				}
			}
		} else {//取消选中
			checkNum -= 1;
			checkPrice -= price;
			// The size is read before removal, so equality means the shop was fully selected just
			// before this uncheck.
			if (upDataShop.size() == sizeGoods) {//当前商铺所有商品都被选中时
				if (isCheckAll) {//当列表所有商品都被选中
					isCheckAll = false;
					btnCheck.setImageResource(R.drawable.check_green_off);
				}
			}
			// Dropping the shop key, instead of leaving an empty map, keeps mapCheck.isEmpty()
			// meaning "nothing selected" for btnBuy.
			if (upDataShop.size() == 1) {//清除选择商品
				mapCheck.remove(shopId);
			} else {
				upDataShop.remove(cartId);
			}
		}
		showCheck();
	}

	@Override
	public void onShopCheck(int shopIndex, String shopId, boolean isCheck) {
		//处理店铺的选择与取消
		MyinfoMallSpcart spcart = list.get(shopIndex);
		ArrayList<MyinfoMallSpcartCommodity> goods = spcart.getGood();
		if (isCheck) {//选中
			// Adds only items not already selected, so each cart id is counted once. Example: a
			// shop of 3 items with 1 already selected adds 2.
			if (mapCheck.containsKey(shopId)) {//存在该商铺
				HashMap<String, Double> upDataShop = mapCheck.get(shopId);
				for (MyinfoMallSpcartCommodity good : goods) {
					String cartId = good.getCart_id();
					if (!upDataShop.containsKey(cartId)) {//商品不存在时加入
						double price = good.getPrice();
						double number = good.getQuantity() + good.getChangeNum();
						upDataShop.put(cartId, price * number);
						checkNum += 1;
						checkPrice += price * number;
					}
				}
			} else {//不存在该商铺时，加入对应商铺
				HashMap<String, Double> mapCommodity = new HashMap<>();
				for (MyinfoMallSpcartCommodity good : goods) {
					double price = good.getPrice();
					double number = good.getQuantity() + good.getChangeNum();
					mapCommodity.put(good.getCart_id(), price * number);
					checkNum += 1;
					checkPrice += price * number;
				}
				mapCheck.put(shopId, mapCommodity);
			}
			if (checkNum == getListNum()) {//当全部商品都被选中
				isCheckAll = true;
				btnCheck.setImageResource(R.drawable.check_green_on);
			}
		} else {//取消选中
			// Removes the whole shop and subtracts each of its items from the counters at the
			// item's current line total.
			mapCheck.remove(shopId);
			for (MyinfoMallSpcartCommodity good : goods) {
				double price = good.getPrice();
				double number = good.getQuantity() + good.getChangeNum();
				checkNum -= 1;
				checkPrice -= price * number;
			}
			if (isCheckAll) {//当全部被选中
				isCheckAll = false;
				btnCheck.setImageResource(R.drawable.check_green_off);
			}
		}
		showCheck();
	}

	@Override
	public void onShopChange(int shopIndex, int mode) {//改变当前商铺状态
		//不做过多操作，更新数据后更新此商铺对应的商品即可
		MyinfoMallSpcart spcart = list.get(shopIndex);
		// The mode is stored on the shop and the adapter redraws before anything is submitted.
		spcart.setMode(mode);
		mAdapter.notifyDataChanged(list);
		// A single shop leaving edit submits only its own pending changes, using the same rules as
		// editAll. The shop index is passed so the response is applied only to that shop.
		if (mode == 0) {//为0时将该商铺商品的修改提交
			ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
			ArrayList<SubmitMallSpcartEdit> listEdit = new ArrayList<>();
			for (MyinfoMallSpcartCommodity good : listGood) {
				String combineId = good.getChangeComobineId();
				int numChange = good.getChangeNum();
				if (numChange != 0 || !TextUtils.isEmpty(combineId)) {
					SubmitMallSpcartEdit cartEdit = new SubmitMallSpcartEdit();
					cartEdit.setCart_id(good.getCart_id());
					if (TextUtils.isEmpty(combineId)) {
						cartEdit.setSku_id(good.getSku_id());
					} else {
						cartEdit.setSku_id(combineId);
					}
					int numFinal = good.getQuantity() + numChange;
					cartEdit.setQuantity(numFinal);
					listEdit.add(cartEdit);
				}
			}
			if (!listEdit.isEmpty())
				commodityEdit(shopIndex, gson.toJson(listEdit));
		}
	}

	/**
	 * Sends the edits as a JSON array in "cart_list". On success the server's per-item values
	 * overwrite the local fields and clear the pending changes.
	 */
	private void commodityEdit(final int shopIndex, String cartList) {

		AjaxParams ajaxparams = new AjaxParams();
		ajaxparams.put("token", token);
		ajaxparams.put("cart_list", cartList);

		loge.e("编辑提交:" + cartList);

		final ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中…");

		http.get("https://app.mall.example/index.php/rrg/mall/save_cart_edit", ajaxparams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				loge.e("商品修改:" + response);
				try {
					Gson gson = new Gson();
					MyinfoList myinfo = gson.fromJson(response, MyinfoList.class);
					int code = myinfo.getCode();
					String msg = myinfo.getMsg();
					if (code == 0) {
						Type type = new TypeToken<ArrayList<MyinfoMallSpcartEdit>>() {}.getType();
						ArrayList<MyinfoMallSpcartEdit> listEdit = gson.fromJson(myinfo.getData(), type);
						for (MyinfoMallSpcartEdit edit : listEdit) {
							// Code 401010 only adds a toast; the item is still applied with the
							// returned quantity.
							if (401010 == edit.getCode()) {//数量超过最大
								ToolsToast.showToast("您编辑的部分商品数量超过可购买数量,\n已自动为你更改为最大可购买数");
							}
							String cartId = edit.getCart_id();
							int number = edit.getQuantity();
							String spec = edit.getSpec();
							String skuId = edit.getSku_id();
							double price = edit.getPrice();
							// -1 searches every shop for the cart id; any other value searches
							// only that index.
							if (shopIndex == -1) {
								for (MyinfoMallSpcart spcart : list) {
									editValues(cartId, number, spec, skuId, price, spcart);
								}
							} else {
								MyinfoMallSpcart spcart = list.get(shopIndex);
								editValues(cartId, number, spec, skuId, price, spcart);
							}
						}
						mAdapter.notifyDataChanged(list);
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					progress.dismiss();
				}
			}

			// Zero quantity or price and empty spec or sku are ignored, so the local value stays.
			// The pending fields are reset for each matched item, so the next submission does not
			// resend them.
			private void editValues(String cartId, int number, String spec, String skuId, double price, MyinfoMallSpcart spcart) {
				ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
				for (MyinfoMallSpcartCommodity good : listGood) {
					if (good.getCart_id().equals(cartId)) {
						if (number != 0) {
							good.setQuantity(number);
						}
						if (!TextUtils.isEmpty(spec)) {
							good.setSpec(spec);
						}
						if (!TextUtils.isEmpty(skuId)) {
							good.setSku_id(skuId);
						}
						if (0 != price) {
							good.setPrice(price);
						}
						good.setChangeNum(0);
						good.setChangeComobineId("");
						good.setChangeComobineStr("");
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				super.onFailure(error, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,修改失败");
				progress.dismiss();
			}
		});
	}

	@Override
	public void onCommodityChange(int shopIndex, int commodityIndex, String cartId, int action) {
		// Action values: 2 deletes, -1 decrements, 0 opens the number dialog, 1 increments. The
		// indexes are saved first for the later callbacks.
		mShopIndex = shopIndex;
		mCommodityIndex = commodityIndex;
		if (2 == action) {
			// Cleared so commodityDel removes this item by the stored indexes rather than the
			// whole selection.
			isDelChecked = false;
			commodityDelQuery(cartId);
			//删除
		} else {
			MyinfoMallSpcart spcart = list.get(shopIndex);
			String shopId = spcart.getStore_id();
			ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
			MyinfoMallSpcartCommodity commodity = listGood.get(commodityIndex);
			int changeNum = commodity.getChangeNum();
			double price = commodity.getPrice();
			switch (action) {
				case -1:
					// Only the pending change moves. If the item is selected, its line and
					// checkPrice drop by one unit price, e.g. a line of 30 at price 10 becomes 20.
					changeNum -= 1;
					commodity.setChangeNum(changeNum);
					if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(cartId)) {
						HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
						double money = mapCommodity.get(cartId);
						mapCommodity.put(cartId, money - price);
						checkPrice -= price;
						showCheck();
					}
					break;
				case 0:
					Intent intentNum = new Intent(context, NumberChangeDialog.class);
					// The dialog opens with the displayed quantity (server quantity plus pending
					// change), and its result returns through request 33.
					intentNum.putExtra("numChoice", commodity.getQuantity() + changeNum);
					startActivityForResult(intentNum, 33);
					overridePendingTransition(0, 0);
					break;
				case 1:
					changeNum += 1;
					commodity.setChangeNum(changeNum);
					if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(cartId)) {
						HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
						double money = mapCommodity.get(cartId);
						mapCommodity.put(cartId, money + price);
						checkPrice += price;
						showCheck();
					}
					break;
			}
			mAdapter.notifyDataChanged(list);
		}
	}

	/**
	 * Picks the confirm wording from the id: "0" is the whole cart, a comma means several items,
	 * anything else is one item. Confirming always calls commodityDel with mode -1.
	 */
	private void commodityDelQuery(final String spcartId) {
		String tips;
		if ("0".equals(spcartId)) {
			tips = "是否清空购物车里所有商品？";
		} else if (spcartId.contains(",")) {
			tips = "是否删除选中的商品？";
		} else {
			tips = "是否删除该商品？";
		}
		ToolsDialog.showSureDialogCancelableTrue(context, tips, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				commodityDel(spcartId, -1);
			}
		});
	}

	/**
	 * mode -1 deletes active cart entries; any other value is the listLose position to remove on
	 * success.
	 */
	private void commodityDel(final String spcartId, final int mode) {

		AjaxParams ajaxparams = new AjaxParams();
		ajaxparams.put("token", token);
		ajaxparams.put("cart_id", spcartId);

		final ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中…");

		http.get("https://app.mall.example/index.php/rrg/mall/cart_del_good", ajaxparams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				loge.e("商品删除:" + response);
				try {
					Gson gson = new Gson();
					MyinfoNodata myinfo = gson.fromJson(response, MyinfoNodata.class);
					int code = myinfo.getCode();
					String msg = myinfo.getMsg();
					if (code == 0) {
						if (-1 == mode) {//删除购物车商品
							// "0" empties the active list and the selection; spcartNull shows the
							// empty page only if listLose is also empty.
							if ("0".equals(spcartId)) {
								list.clear();
								mapCheck.clear();
								checkNum = 0;
								checkPrice = 0;
								showCheck();
								spcartNull();
							} else if (isEditAll && isDelChecked) {//选中的商品
								// Shops and items are walked from the end, so remove(index) does
								// not shift positions not yet visited.
								for (int shopIndex = list.size() - 1; shopIndex >= 0; shopIndex--) {
									MyinfoMallSpcart spcart = list.get(shopIndex);
									String shopId = spcart.getStore_id();
									ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
									if (mapCheck.containsKey(shopId)) {
										HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
										int size = listGood.size();
										// When all of a shop's items were selected, the shop
										// itself is removed instead of leaving an empty goods
										// list.
										if (mapCommodity.size() == size) {//选择全部商品
											list.remove(shopIndex);
										} else {
											for (int i = size - 1; i >= 0; i--) {
												MyinfoMallSpcartCommodity commodity = listGood.get(i);
												String cartId = commodity.getCart_id();
												if (mapCommodity.containsKey(cartId)) {
													listGood.remove(i);
												}
											}
										}
									}
								}
								mapCheck.clear();
								checkNum = 0;
								checkPrice = 0;
								showCheck();
							} else {//单个商品
								MyinfoMallSpcart spcart = list.get(mShopIndex);
								ArrayList<MyinfoMallSpcartCommodity> listGood = spcart.getGood();
								String shopId = spcart.getStore_id();
								// The selection is updated first, subtracting the stored line
								// total and dropping the shop key if this was its last selected
								// item.
								if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(spcartId)) {
									checkNum -= 1;
									HashMap<String, Double> mapCommodity = mapCheck.get(shopId);
									double price = mapCommodity.get(spcartId);
									checkPrice -= price;
									if (mapCommodity.size() == 1) {
										mapCheck.remove(shopId);
									} else
										mapCommodity.remove(spcartId);
									showCheck();
								}
								// Removing a shop's last item removes the shop too, so no empty
								// group remains in the list.
								if (listGood.size() == 1) {
									list.remove(mShopIndex);
								} else
									listGood.remove(mCommodityIndex);
								if (list.isEmpty()) {
									spcartNull();
								}
							}
							mAdapter.notifyDataChanged(list);
						} else {//删除失效
							// mode here is the position passed from onLoseDel.
							listLose.remove(mode);
							mAdapter.notifyLoseChanged(listLose);
						}
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					progress.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				super.onFailure(error, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				progress.dismiss();
			}
		});
	}

	/**
	 * Acts only when no unusable items remain: it hides the bottom bar and edit button, shows the
	 * empty layout, clears the edit flag and re-enables refresh.
	 */
	private void spcartNull() {
		if (listLose.isEmpty()) {
			layoutBottom.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
			isEditAll = false;
			swipe.setEnabled(true);
		}
	}

	@Override
	public void onComobineChange(int shopIndex, int commodityIndex, String goodId, String skuId) {
		// Saved so the request-86 result in onActivityResult updates this same item.
		mShopIndex = shopIndex;
		mCommodityIndex = commodityIndex;
		editCombine(goodId, skuId);
	}

	/**
	 * Fetches the spec options for a good, then opens the spec picker under request 86, passing
	 * skuId as the current choice.
	 */
	private void editCombine(final String goodId, final String skuId) {

		AjaxParams ajaxparams = new AjaxParams();
		ajaxparams.put("token", token);
		ajaxparams.put("good_id", goodId);

		final ProgressDialog progress = ProgressDialog.show(context, "", "玩命加载中…");

		http.get("https://app.mall.example/index.php/rrg/mall/cart_get_sku", ajaxparams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				loge.e("获取规格:" + response);
				try {
					Myinfo myinfo = gson.fromJson(response, Myinfo.class);
					int code = myinfo.getCode();
					String msg = myinfo.getMsg();
					if (code == 0) {
						MyinfoMallSpcartCombine combine = gson.fromJson(myinfo.getData(), MyinfoMallSpcartCombine.class);
						Type type = new TypeToken<ArrayList<MyinfoMallCommoditySort>>() {}.getType();
						// The spec_text and sku fields are parsed into parcelable lists for the
						// dialog.
						ArrayList<MyinfoMallCommoditySort> mySort = gson.fromJson(combine.getSpec_text(), type);
						type = new TypeToken<ArrayList<MyinfoMallCommodityCombine>>() {}.getType();
						ArrayList<MyinfoMallCommodityCombine> myCombine = gson.fromJson(combine.getSku(), type);
						Intent intent = new Intent(context, MallCommodityBuyDialog.class);
						intent.putExtra("combineId", skuId);//更改前数据
						intent.putParcelableArrayListExtra("sort", mySort);
						intent.putParcelableArrayListExtra("combine", myCombine);
						intent.putExtra("thumbnail", combine.getTbimage());
						intent.putExtra("inventory", combine.getGood_num());
						startActivityForResult(intent, 86);
						overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					progress.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				super.onFailure(error, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请重试");
				progress.dismiss();
			}
		});
	}

	@Override
	public void onLoseDel(final int loseIndex, final String loseId) {
		ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该商品", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				commodityDel(loseId, loseIndex);
			}
		});
	}

}
