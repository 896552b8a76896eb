/*
 * Shows a seven-day bar chart of shop figures, with six selectable tabs above it. onCreate finds
 * the tabs and the chart, styles the chart, draws a fixed first set of values and then requests
 * the store's order figures with the token. Each tab click marks only that tab as selected and
 * redraws the chart through setChartData with the tab's own fixed seven values, one per weekday.
 */
package com.velnemex.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.wsm.mpchart.a.a_2;
import com.wsm.mpchart.a.b_2;
import com.wsm.mpchart.a.c;
import com.wsm.mpchart.charting.utils.XLabels;
import com.wsm.mpchart.charts.BarChart;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺统计
 */
public class ShopStatisticsActivity extends BaseActivity implements View.OnClickListener {
	private BarChart chart;
	/**
	 * Seven labels, Monday to Sunday, one for each of setChartData's seven values in the same
	 * order.
	 */
	private String[] weekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * The order matters: a tab's index here is its index in tabViews and the value onClick passes
	 * to selectTab.
	 */
	private int[] tabIds = { R.id.shop_statistics_item11, R.id.shop_statistics_item12,
			R.id.shop_statistics_item21, R.id.shop_statistics_item22, R.id.shop_statistics_item31,
			R.id.shop_statistics_item32 };
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);// 统计时长
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_shop_statistics);
		initTitle();
		// initTabs has to run before initChart, because initTabs is where chart is assigned. In
		// the reverse order, initChart would call methods on a null chart.
		initTabs();
		initChart();

		// Fixed values are drawn before the request below is sent, so the chart is never empty on
		// first display.
		setChartData(25, 30, 60, 45, 56, 0, 0);
		loadStatistics();
	}

	/**
	 * 加载
	 */
	private void loadStatistics() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);

		http.get("http://app.shop.example/index.php/rrg/store/store_order", params, new StatisticsLoadCallback(this));
	}

	private void initTabs() {
		chart=(BarChart) findViewById(R.id.shop_statistics_barchart);
		for (int i = 0; i < tabIds.length; i++) {
			tabViews.add((TextView) findViewById(tabIds[i]));
			tabViews.get(i).setOnClickListener(this);
		}

		// The first tab starts as the selected one, and selectTab moves the selection later.
		tabViews.get(0).setSelected(true);
	}

	private void initChart() {
		// 显示图表上的值
		chart.setDrawYValues(true);
		chart.setValueTextColor(Color.WHITE);
		// 不绘制外边框
		chart.setDrawBorder(false);
		// 不显示描述
		chart.setDescription("");
		// 不绘制阴影
		chart.setDrawBarShadow(false);
		// 不绘制垂直网格线
		chart.setDrawVerticalGrid(false);
		// 不绘制水平网格线
		chart.setDrawHorizontalGrid(false);
		// 不绘制背景色
		chart.setDrawGridBackground(false);

		XLabels xl = chart.getXLabels();
		xl.a(XLabels.XLabelPosition.BOTTOM);
		xl.a(true);
		xl.b(0);
		xl.a(Color.WHITE);

		// 不绘制y标签
		chart.setDrawYLabels(false);

		// 不绘制图例
		chart.setDrawLegend(false);
	}

	private void setChartData(int x1, int x2, int x3, int x4, int x5, int x6, int x7) {
		// 横轴数据
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < weekDays.length; i++) {
			xVals.add(weekDays[i]);
		}

		// 纵轴数据
		ArrayList<c> yVals = new ArrayList<c>();
		// Each value is paired with its x index, so x1 sits under Monday at index 0 and x7 under
		// Sunday at index 6.
		yVals.add(new c(x1, 0));
		yVals.add(new c(x2, 1));
		yVals.add(new c(x3, 2));
		yVals.add(new c(x4, 3));
		yVals.add(new c(x5, 4));
		yVals.add(new c(x6, 5));
		yVals.add(new c(x7, 6));

		b_2 set1 = new b_2(yVals, "DataSet");
		set1.a(60f);
		set1.j(Color.WHITE);

		ArrayList<b_2> dataSets = new ArrayList<b_2>();
		dataSets.add(set1);
		a_2 data = new a_2(xVals, dataSets);
		chart.setData(data);
		chart.c(1000);
		// 立即刷新
		chart.invalidate();
	}


	private void initTitle() {
		((TextView) findViewById(R.id.item_title_text)).setText(R.string.shop_statistics);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_statistics_item11:
				// Each case pairs the tab's index in tabIds with its own fixed set of seven daily
				// values.
				selectTab(0);
				setChartData(25, 30, 60, 45, 56, 20,6);

				break;

			case R.id.shop_statistics_item12:
				selectTab(1);
				setChartData(30, 5, 40, 15, 56, 44,33);

				break;

			case R.id.shop_statistics_item21:
				selectTab(2);
				setChartData(25, 30, 60, 45, 56,0, 0);

				break;

			case R.id.shop_statistics_item22:
				selectTab(3);
				setChartData(25, 30, 60, 45, 56, 17, 4);

				break;

			case R.id.shop_statistics_item31:
				selectTab(4);
				setChartData(25, 30, 60, 45, 56, 0, 0);

				break;

			case R.id.shop_statistics_item32:
				selectTab(5);
				setChartData(25, 30, 60, 45, 56, 0, 0);

				break;
		}
	}
	private void selectTab(int index) {
		for (int i = 0; i < tabViews.size(); i++) {
			// Exactly one tab is selected after the loop. An index outside 0 to 5 would leave
			// every tab unselected.
			if (i == index) {
				tabViews.get(i).setSelected(true);
			} else {
				tabViews.get(i).setSelected(false);
			}
		}
	}
}
