/*
 * Hosts the mall category screen: a ViewPager holding one MallClassifyFragment, two header tabs
 * with a sliding indicator, a search entry and a title that scrolls the list to the top. When the
 * intent carries "classifyID", the search entry is hidden and the ID goes to the fragment before
 * the pager creates its view, which makes the fragment pick a category for the caller. Tab taps,
 * title taps and page scrolls all reach the same fragment instance held in classifyFragment.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.user.SearchActivity;
import com.velnemex.all.wannoo.ToolsSize;
import com.umeng.analytics.MobclickAgent;

/**
 * 微商城——商品分类
 */
public class MallClassifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reports resume here and pause below to the Umeng analytics agent so session time is tracked;
	 * the two calls must stay paired.
	 */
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

	private Context context;
	private ViewPager viewPager;
	private View indicator;
	private View item0;
	private View item1;

	private int itemIndex;

	private MallClassifyFragment classifyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_classify);
		setStatusColor(0xFFE1E1E1);
		context = this;

		initViews();
	}

	private void initViews() {
		item0 = findViewById(R.id.proxy_text_item0);
		item0.setOnClickListener(this);
		item0.setSelected(true);
		item1 = findViewById(R.id.proxy_text_item1);
		item1.setOnClickListener(this);
		indicator = findViewById(R.id.proxy_view_indicator);

		View proxySearch = findViewById(R.id.proxy_view_search);// 搜索
		proxySearch.setOnClickListener(this);

		classifyFragment = new MallClassifyFragment();
		// setClassifyID has to run here, before the adapter hands the fragment to the pager,
		// because the fragment reads the ID only on its first onCreateView.
		String classifyID = getIntent().getStringExtra("classifyID");
		if (!TextUtils.isEmpty(classifyID)) {
			proxySearch.setVisibility(View.INVISIBLE);
			classifyFragment.setClassifyID(classifyID);
		}

		viewPager = (ViewPager) findViewById(R.id.proxy_view_viewpager);

		// tabW is one tab's width and offsetL the indicator's left inset, both converted through
		// ToolsSize.getSize.
		final int tabW = ToolsSize.getSize(54);
		final int offsetL = ToolsSize.getSize(6);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					item0.setSelected(true);
					item1.setSelected(false);
				} else {
					item0.setSelected(false);
					item1.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
				// The indicator follows the drag continuously: for a tab width of 108 px and an
				// inset of 12 px, halfway from page 0 gives 0*108 + 0.5*108 + 12 = 66 px.
				params.leftMargin = (int) (position * tabW + positionOffset * tabW + offsetL);
				indicator.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Always returns the single fragment built in initViews, so the pager and the
				// click handlers act on the same instance.
				return classifyFragment;
			}

			@Override
			public int getCount() {
				return 1;// 只加载分类界面
			}
		};
		viewPager.setAdapter(adapter);

		findViewById(R.id.mall_classify_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				classifyFragment.toTopByDblclick();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.proxy_text_item0:// 分类
				// A tap on the tab that is already showing counts toward the fragment's double-tap
				// scroll to the top; otherwise it switches back to page 0.
				if (viewPager.getCurrentItem() == 0) {
					classifyFragment.toTopByDblclick();
				} else {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.proxy_view_search:// 搜索
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("searchHint", "1");
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
		}
	}

}
