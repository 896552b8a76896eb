/*
 * Store home page for the user's shop. initData first shows the logo and name cached in ToolsUser,
 * then posts the token to the store endpoint while a progress dialog is shown. A reply with code 0
 * refreshes the logo, name, share data, banner, notice, a horizontal strip of headline goods and
 * the goods grid; any other code opens a dialog. Swipe-to-refresh, the retry button and returns
 * from settings, decoration or a goods screen all run initData again. The top-right menu is a
 * popup built on first use, and all its items share one listener that dismisses it after each tap.
 */
package com.velnemex.activity.index;

import com.velnemex.activity.shop.ShopSettingActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexShopGrid;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShop;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.MyGridView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class IndexShopActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private ScrollView mScroll;
	private ImageView imageLogo;
	private MyBanner banner;
	private TextView textName;
	private TextView textNotice;
	private LinearLayout hscrollLayout;
	private View top;
	private MyGridView mGridview;

	/**
	 * Built on the first btnMore call and reused after that; the two offsets are worked out at the
	 * same time and reused for every later show.
	 */
	private PopupWindow popMore;
	private int xoffPopmore;
	private int yoffPopmore;
	/**
	 * Holds the share URL, title and description that initData saves; the popup menu reads them
	 * back for its "enter store" and "share store" items.
	 */
	private ToolsSp sp = ToolsSp.getToolsSp(context);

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
		setContentView(R.layout.activity_index_shop);

		context = this;

		setStatusColor();

		initView();
		initData();
	}

	private void initData() {

		// The cached logo and name are shown at once so the header is not blank during the
		// request. They are also kept so the server values can be compared against them.
		final String storeLogo = ToolsUser.getStoreLogo();
		ToolsImage.setImageUserRound(storeLogo, imageLogo);
		final String storeName = ToolsUser.getStoreName();
		textName.setText(storeName);

		// The dialog is dismissed in the finally block of onSuccess and in onFailure, so every
		// outcome of the request closes it.
		final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中");
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		http.post("https://api.shop.example/index.php/rrg/store/index", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);

				loge.e("__店铺首页__" + json);
				try {
					Gson gson = new Gson();
					Myinfo myinfo = gson.fromJson(json, Myinfo.class);
					int code = myinfo.getCode();
					String msg = myinfo.getMsg();
					// Code 0 means store data is present. Code 400003 goes to the shared error
					// dialog. Any other code shows the server message in a type-0 dialog whose
					// only button closes the screen.
					if (code == 0) {
						MyinfoIndexShop store = gson.fromJson(myinfo.getData(), MyinfoIndexShop.class);
						//logo
						MyinfoIndexShop.StoreInfo storeinfo = store.getStore_info();
						final String logo = storeinfo.getImage();
						// The logo is redrawn and recached only when the server gives a non-empty
						// value that differs from the cache. For example, cached "a.png" and
						// server "b.png" causes an update, while an empty server value leaves
						// "a.png" in place.
						if (!TextUtils.isEmpty(logo) && !logo.equals(storeLogo)) {
							ToolsImage.setImageUserRound(logo, imageLogo);
							ToolsUser.saveStoreLogo(logo);
						}
						//店名称
						final String name = storeinfo.getName();
						// Same rule as the logo: an empty or unchanged name leaves both the view
						// and the cache as they are.
						if (!TextUtils.isEmpty(name) && !name.equals(storeName)) {
							textName.setText(name);
							ToolsUser.saveStoreName(name);
						}
						//分享url
						sp.saveStoreShare(storeinfo.getShare(), storeinfo.getShare_title(), storeinfo.getShare_des());
						//图片
						final ArrayList<String> bitmaps = storeinfo.getImageS();
						// With no store images, the banner falls back to a one-item list holding
						// the server logo.
						if (bitmaps.isEmpty()) {
							bitmaps.add(logo);
						}
						banner.setBitmapsNoStar(bitmaps);
						//文字
						textNotice.setText(store.getStore_notice());
						//头部
						final ArrayList<MyinfoIndexShop.GoodsHead> goods_head = store.getGoods_head();
						// An empty headline list hides the whole top section. Otherwise the strip
						// is cleared before it is filled, so a refresh replaces the old items
						// instead of adding to them.
						if (goods_head.isEmpty()) {
							top.setVisibility(View.GONE);
						} else {
							top.setVisibility(View.VISIBLE);
							hscrollLayout.removeAllViews();
							int size = goods_head.size();
							for (int i = 0; i < size; i++) {
								final MyinfoIndexShop.GoodsHead goodsHead = goods_head.get(i);
								View view = LayoutInflater.from(context)
										.inflate(R.layout.list_index_shop_head, null);
								ImageView imageHead = (ImageView) view.findViewById(R.id.list_index_shop_head_image);
								TextView priceHead = (TextView) view.findViewById(R.id.list_index_shop_head_price);
								TextView salesHead = (TextView) view.findViewById(R.id.list_index_shop_head_sales);
								ToolsImage.setImage(goodsHead.getDbgd_tbimage(), imageHead);
								priceHead.setText(goodsHead.getDbgd_price());
								salesHead.setText(goodsHead.getDbgd_sold_num());
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
										intent.putExtra("gid", goodsHead.getDbgd_id());
										intent.putExtra("image", goodsHead.getDbgd_tbimage());
										// Request code 19 triggers a reload in onActivityResult
										// whatever result code the detail screen returns.
										startActivityForResult(intent, 19);
									}
								});
								hscrollLayout.addView(view);
							}
						}
						//商品
						final ArrayList<MyinfoIndexShop.Goods> goods = store.getGoods();
						MyadapterIndexShopGrid adapter = new MyadapterIndexShopGrid(context, goods);
						mGridview.setAdapter(adapter);

						// Posted instead of called directly, so the scroll view goes back to the
						// top only after the current callback has returned and the new views have
						// been added.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								mScroll.scrollTo(0, 0);
							}
						});
					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
					} else {
						showDialog(msg, 0);
					}
				} catch (Exception e) {
					// Any parse or binding failure, including a missing data object, shows a
					// type-0 dialog whose button finishes the activity.
					showDialog("JSON解析异常", 0);
				} finally {
					pd.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Type 1 marks a network failure: the dialog offers cancel, which finishes the
				// screen, and retry, which runs initData again.
				showDialog("加载失败，请检查网络后重试", 1);
				pd.dismiss();
			}

			// Type 0 gives a single acknowledge button that finishes the activity. Type 1 adds a
			// cancel button that also finishes, and relabels the positive button as retry, which
			// reloads instead.
			private void showDialog(String msg, final int type) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				String message = "知道了";
				if (1 == type) {
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					message = "重试";
				}
				builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (1 == type) {
							initData();
						} else {
							finish();
						}
					}
				});
				builder.show();
			}
		});
	}

	private void initView() {
		final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.index_shop_swipe);
		mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
		// The refresh indicator is turned off as soon as the request has started; from then on,
		// initData's own progress dialog shows that loading is in progress.
		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
				mSwipe.setRefreshing(false);
			}
		});
		mScroll = (ScrollView) findViewById(R.id.index_shop_scroll);
		imageLogo = (ImageView) findViewById(R.id.index_shop_image_logo);
		imageLogo.setOnClickListener(this);
		banner = (MyBanner) findViewById(R.id.index_shop_banner);
		textName = (TextView) findViewById(R.id.index_shop_text_name);
		textNotice = (TextView) findViewById(R.id.index_shop_text_notice);
		findViewById(R.id.index_shop_btn_code).setOnClickListener(this);
		top = findViewById(R.id.index_shop_top);
		hscrollLayout = (LinearLayout) findViewById(R.id.index_shop_hscroll_layout);
		findViewById(R.id.index_shop_all).setOnClickListener(this);
		mGridview = (MyGridView) findViewById(R.id.index_shop_gridview);
	}

	public void btnSearch(View view) {
		ToolsToast.showLongToast("开发中…");
	}

	public void btnMore(View view) {
		if (null == popMore) {
			// The popup is 160 by 240 in ToolsSize units. The negative offsets move it 118 to the
			// left and 24 up from the anchor's bottom-left corner.
			int width = ToolsSize.getSize(160.0F);
			int height = ToolsSize.getSize(240.0F);
			xoffPopmore = -ToolsSize.getSize(118.0F);
			yoffPopmore = -ToolsSize.getSize(24.0F);
			View contentView = LayoutInflater.from(context).inflate(R.layout.pop_index_shop, null);
			popMore = new PopupWindow(width, height);
			popMore.setAnimationStyle(R.style.popByRightAndTop);
			popMore.setContentView(contentView);
			// Focusable, outside-touchable and given a background drawable, the popup closes on a
			// touch outside it or on the back key.
			popMore.setFocusable(true);
			popMore.setOutsideTouchable(true);
			popMore.setBackgroundDrawable(getResources()
					.getDrawable(com.velnemex.base.R.drawable.transparent));
			contentView.findViewById(R.id.pop_index_shop_item0).setOnClickListener(popClick);
			contentView.findViewById(R.id.pop_index_shop_item1).setOnClickListener(popClick);
			contentView.findViewById(R.id.pop_index_shop_item2).setOnClickListener(popClick);
			contentView.findViewById(R.id.pop_index_shop_item3).setOnClickListener(popClick);
			contentView.findViewById(R.id.pop_index_shop_item4).setOnClickListener(popClick);
		}
		popMore.showAsDropDown(view, xoffPopmore, yoffPopmore);
	}

	/**
	 * Items 1 and 4 open settings and decoration with request code 66, so onActivityResult reloads
	 * only if those screens return 23. Item 0 opens the saved share URL titled with the cached
	 * store name. The popup is dismissed after every tap, even for an id that no case matches.
	 */
	private View.OnClickListener popClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.pop_index_shop_item0: //进入店铺
					Tools.toWebActivity(context, ToolsUser.getStoreName(), sp.getStoreShareUrl());
					break;
				case R.id.pop_index_shop_item1: //店铺设置
					startActivityForResult(new Intent(context, ShopSettingActivity.class), 66);
					break;
				case R.id.pop_index_shop_item2: //商品管理
					com.velnemex.utils.Tools.toActicity(context, IndexShopCommodityActivity.class);
					break;
				case R.id.pop_index_shop_item3: //分享店铺
					Tools.toShareActivity(
							sp.getStoreShareUrl(),
							context,
							sp.getStoreShareTitle(),
							sp.getStoreShareDes(),
							ToolsUser.getStoreLogo());
					break;
				case R.id.pop_index_shop_item4: //店铺美化
					startActivityForResult(new Intent(context, IndexShopDecorateActivity.class), 66);
					break;
			}
			popMore.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the logo opens the same settings screen as popup item 1, with the same
			// request code 66.
			case R.id.index_shop_image_logo:
				startActivityForResult(new Intent(context, ShopSettingActivity.class), 66);
				break;
			case R.id.index_shop_btn_code:
				com.velnemex.utils.Tools.toActicity(context, IndexShopCodeActivity.class);
				break;
			case R.id.index_shop_all:
				com.velnemex.utils.Tools.toActicity(context, IndexShopCommodityActivity.class);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens for request 66 only when the child returned 23, and for request 19 on
		// any result. Setting 23 here passes the change on to whatever screen opened this one.
		if ((66 == requestCode && 23 == resultCode)
				|| 19 == requestCode) {
			setResult(23);
			initData();
		}
	}
}
