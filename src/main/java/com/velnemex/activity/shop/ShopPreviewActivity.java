/*
 * Shows a shop's goods in a grid under a header that holds a banner, an indicator, a user image, a
 * rating and a score, and loads more goods as the grid is scrolled. onCreate keeps the share
 * title, text, link and logo from the launching intent, builds the views and requests the first
 * page through loadStoreView. onScroll raises page and sets loadingMore before calling
 * loadStoreView again, and loadStoreView keeps the raised page only while loadingMore is true.
 * Tapping a goods item opens SupplyGoodsDetailActivity with that item's fields from goodsList, and
 * the share button in the title passes the saved share values to ShareUtils.
 */
package com.velnemex.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.supply.SupplyGoodsDetailActivity;
import com.velnemex.adapter.ShopGoodsAdapter;
import com.velnemex.info.MyinfoShopPreviewList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.MyIndicator;
import com.velnemex.utils.ShareUtils;
import com.wsm.view.CircleImageView;
import com.wsm.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺预览
 */
@SuppressLint("NewApi")
public class ShopPreviewActivity extends BaseActivity
		implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	Context context = this;
	MyBanner banner;
	MyIndicator indicator;
	private GridViewWithHeaderAndFooter gridView;
	ShopGoodsAdapter goodsAdapter;
	TextView titleText;
	View addMoreView;
	private boolean refreshing = false;
	/**
	 * Set by onScroll when a further page is requested. While it is true, loadStoreView keeps the
	 * current page instead of resetting it to 1.
	 */
	boolean loadingMore;
	private int page = 1;// 第一页是1
	ArrayList<MyinfoShopPreviewList> goodsList;
	/**
	 * Joined with a goods id in onItemClick to build the goods URL passed to the detail screen.
	 */
	String goodsUrlPrefix;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareLogo;
	private ImageView shareImage;
	private CircleImageView avatarImage;
	private TextView nameText;
	private ImageView logoImage;
	ImageView userImage;
	RatingBar ratingBar;
	TextView scoreText;
	private TextView countText;

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_shop_preview);
		goodsList = new ArrayList<MyinfoShopPreviewList>();
		Intent i = getIntent();
		shareTitle=i.getStringExtra("strTitle");
		shareContent=i.getStringExtra("strShare");
		shareUrl = i.getStringExtra("urlShare");
		shareLogo=i.getStringExtra("logo");
		initViews();
		loadStoreView();
	}

	/**
	 * 加载店铺详情
	 */
	private void loadStoreView() {
		// A plain load with loadingMore false always restarts at page 1, so only the scroll path
		// can request later pages.
		if (!loadingMore) {
			page = 1;
		}
		AjaxParams p = new AjaxParams();
		p.put("token", token);
		p.put("page", page + "");
		loge.e("params:" + p.toString());
		http.get("https://app.shop.example/index.php/rrg/store/store_view", p, new PreviewLoadCallback(this));
	}
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 标题
		titleText = (TextView) findViewById(R.id.shop_preview_title_text_title);
		findViewById(R.id.shop_preview_title_share).setOnClickListener(this);
		// 加载更多
		addMoreView = findViewById(R.id.shop_preview_addmore);
		// 店铺头部
		View headerView = getLayoutInflater().inflate(R.layout.activity_shop_preview_head, null);
		bindHeader(headerView);
		// GridView
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.shop_preview_gridView);
		gridView.a(headerView);
		goodsAdapter = new ShopGoodsAdapter(context);
		gridView.setAdapter(goodsAdapter);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
	}
	/**
	 * 绑定头部
	 */
	private void bindHeader(View v) {
		banner=(MyBanner) v.findViewById(R.id.shop_preview_banner);
		indicator=(MyIndicator) v.findViewById(R.id.shop_preview_ind);
		banner.SetOnPosChangedListener(new PreviewBannerListener(this));
		userImage = (ImageView) v.findViewById(R.id.shop_preview_image_user);
		ratingBar = (RatingBar) v.findViewById(R.id.shop_preview_ratingBar);
		scoreText = (TextView) v.findViewById(R.id.shop_preview_text_score);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_preview_title_share://分享
				ShareUtils.getInstance().share(context, shareTitle, shareContent, shareUrl, shareLogo,true);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		MyinfoShopPreviewList ml=goodsList.get(position);
		int id=ml.getId();
		String goodsurl=goodsUrlPrefix +id;
		loge.e("url__"+goodsurl);
		Intent i=new Intent(context,SupplyGoodsDetailActivity.class);
		i.putExtra("goodsid", id);
		i.putExtra("shopid", 999);
		i.putExtra("goodsurl", goodsurl);
		i.putExtra("image", ml.getImg());
		i.putExtra("name",ml.getName());
		// The price is passed as display text with the yuan sign already in front, so a price of
		// 12.5 becomes "￥12.5".
		i.putExtra("price", "￥"+ml.getPrice());
		startActivity(i);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisiblePos = gridView.getLastVisiblePosition();

		// Pages hold 20 goods, so the next page is requested when the last visible position is the
		// final slot of the pages loaded so far. With page 1 that is position 19 (1 * 20 == 19 +
		// 1), and with page 2 it is position 39. Because page is raised at once, the exact
		// equality stops the same position from firing a second request on later scroll events.
		if (page * 20 == lastVisiblePos + 1) {
			addMoreView.setVisibility(View.VISIBLE);
			page++;
			loadingMore = true;
			loadStoreView();
		}
	}
}
