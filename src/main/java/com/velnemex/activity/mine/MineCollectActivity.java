/*
 * Shows two favourites lists, shops and goods, each in its own layout with its own loading
 * overlay, and switches between them with a two-item title control and a 3D flip. onCreate binds
 * the views and gives each ListView its own footer and adapter. It then requests only the shop
 * list (type "2"). loadCollect1 requests goods (type "1") in the same way. Both loaders show the
 * overlay's progress indicator and hand the response to a callback object built with this
 * activity. flipLayouts decides which layout leaves by checking whether layout 0 is GONE.
 */
package com.velnemex.activity.mine;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MineCollectAdapter0;
import com.velnemex.adapter.MineCollectAdapter1;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.micromall.R;
import com.velnemex.utils.SearchTitleItem;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class MineCollectActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Holds the activity itself so adapters and toasts can take a Context without a cast.
	 */
	Context context = this;

	private ListView listView0;
	private ListView listView1;

	MineCollectAdapter0 adapter0;
	MineCollectAdapter1 adapter1;

	/**
	 * adapter0 is built over this same list object, so the shop list shows whatever this list
	 * holds; items1 plays the same role for adapter1.
	 */
	ArrayList<MyInfoMineCollect0> items0 = new ArrayList<MyInfoMineCollect0>();// 店铺
	ArrayList<MyInfoMineCollect1> items1 = new ArrayList<MyInfoMineCollect1>();// 商品

	View loading0;
	View loading1;
	View loadingLogo0;
	View loadingLogo1;
	View loadingProgress0;
	View loadingProgress1;
	TextView loadingText0;
	TextView loadingText1;

	private View collectLayout0;
	private View collectLayout1;

	boolean loaded = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below so the analytics session covers only the time the
		// screen is in front.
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
		setContentView(R.layout.activity_mine_collect);

		initViews();

		// A View can belong to only one parent, so each list gets its own inflated footer instead
		// of sharing footView.
		View footView = getLayoutInflater().inflate(
				R.layout.item_mine_collect_list_foot_60dp, null);
		initListView0(footView);
		initListView1(getLayoutInflater().inflate(
				R.layout.item_mine_collect_list_foot_60dp, null));

		// Only the shop list is requested at creation; the goods list waits for a call to
		// loadCollect1.
		loadCollect0();
	}

	final void loadCollect0() {
		// The overlay is made visible again on every call, so a reload after an earlier result
		// shows the spinner again; the visibility checks only skip redundant setVisibility calls.
		loading0.setVisibility(View.VISIBLE);
		if (loadingLogo0.getVisibility() == View.VISIBLE) {
			loadingLogo0.setVisibility(View.GONE);
		}
		if (loadingProgress0.getVisibility() != View.VISIBLE) {
			loadingProgress0.setVisibility(View.VISIBLE);
		}

		// 接口获取数据
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("type", "2");// 1商品 2店铺
		http.get("http://app.shop.example/index.php/rrg/user/user_collect", ajaxParams,
				new CollectLoadCallback0(this));
	}

	final void loadCollect1() {
		loading1.setVisibility(View.VISIBLE);
		if (loadingLogo1.getVisibility() == View.VISIBLE) {
			loadingLogo1.setVisibility(View.GONE);
		}
		if (loadingProgress1.getVisibility() != View.VISIBLE) {
			loadingProgress1.setVisibility(View.VISIBLE);
		}

		// 接口获取数据
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("type", "1");// 1商品 2店铺
		http.get("http://app.shop.example/index.php/rrg/user/user_collect", ajaxParams,
				new CollectLoadCallback1(this));
	}

	private void initListView0(View footView) {
		// 配置listView0
		listView0 = (ListView) findViewById(R.id.mine_collect_listView0);// 绑定
		// The footer is added before setAdapter, which older platform versions require for footers
		// to appear.
		listView0.addFooterView(footView);
		adapter0 = new MineCollectAdapter0(context, items0);
		listView0.setAdapter(adapter0); // 向listView0进行适配
		listView0.setOnItemClickListener(this);
		listView0.setOnItemLongClickListener(this);
	}

	private void initListView1(View footView) {
		// 配置listView1
		listView1 = (ListView) findViewById(R.id.mine_collect_listView1);// 绑定
		listView1.addFooterView(footView);
		adapter1 = new MineCollectAdapter1(context, items1);
		listView1.setAdapter(adapter1); // 向listView1进行适配
		listView1.setOnItemClickListener(this);
		listView1.setOnItemLongClickListener(this);
	}

	private void initViews() {
		// The title control gets two items, shops first and goods second, and its clicks go to a
		// listener that holds this activity.
		final SearchTitleItem item = (SearchTitleItem) findViewById(R.id.mine_collect_title);
		item.setItem("店铺", "商品");
		item.SetOnItemListener(new CollectTitleClickListener(this));

		collectLayout0 = findViewById(R.id.mine_collect_layout0);
		collectLayout1 = findViewById(R.id.mine_collect_layout1);

		loading0 = findViewById(R.id.mine_collect0_loading);
		loading1 = findViewById(R.id.mine_collect1_loading);
		loadingLogo0 = findViewById(R.id.mine_collect0_loading_logo);
		loadingLogo1 = findViewById(R.id.mine_collect1_loading_logo);
		loadingProgress0 = findViewById(R.id.mine_collect0_loading_prog);
		loadingProgress1 = findViewById(R.id.mine_collect1_loading_prog);
		loadingText0 = (TextView) findViewById(R.id.mine_collect0_loading_text);
		loadingText1 = (TextView) findViewById(R.id.mine_collect1_loading_text);

		findViewById(R.id.mine_collect_btn_bottom).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@SuppressLint("NewApi")
	final void flipLayouts() {
		final View outView;// out
		final View inView;// in
		// Assumes exactly one layout is visible: if layout 0 is GONE, layout 1 is showing and
		// turns out while layout 0 turns in; otherwise layout 0 turns out.
		if (collectLayout0.getVisibility() == View.GONE) {
			// 切换左边
			outView = collectLayout1;// 先把右边中间的 转出去
			inView = collectLayout0;// 再把左边外面的 转过来
		} else {
			// 切换右边
			inView = collectLayout1;
			outView = collectLayout0;
		}

		// 0度->90度
		ObjectAnimator animOut = ObjectAnimator.ofFloat(outView, "rotationY", 0,
				90);
		animOut.setDuration(500);
		animOut.setInterpolator(accelerateInterpolator);

		// -90度->0度
		ObjectAnimator animIn = ObjectAnimator.ofFloat(inView, "rotationY", -90,
				0);
		animIn.setDuration(500);
		animIn.setInterpolator(decelerateInterpolator);

		// animIn is never started here; it is only passed with both views to FlipAnimatorListener,
		// so starting the second half and swapping visibility rest with that listener.
		animOut.addListener(new FlipAnimatorListener(this, outView, animIn,
				inView));
		animOut.start();
	}

	/**
	 * Created once as fields and shared by every flip; field initializers run before onCreate, so
	 * they exist before flipLayouts can be called.
	 */
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ToastUtils2.showToast(context, "没传入详情地址");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtils2.showToast(context, "删除接口还没有写");
		// Returning true consumes the long press, so onItemClick is not also fired for the same
		// touch.
		return true;
	}
}
