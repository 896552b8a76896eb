/*
 * A full-width footer row that pairs a spinner with a status text and shows one of six
 * list-loading states. Each public is… method sets three things together: whether the row is
 * enabled, whether the spinner shows, and which fixed message is displayed. Only the loading state
 * shows the spinner. The more, error and JSON-error states leave the row enabled so a click can
 * start another load, while the loading, full and empty-category states disable it.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.base.R;

public class BtnAddmore extends LinearLayout {

	private Context	context;
	private ProgressBar mBar;
	private TextView mText;

	private final static String MORE_TEXT = "点击加载更多";
	private final static String LOADING_TEXT = "列表加载中...";
	private final static String FULL_TEXT = "抱歉!没有更多数据了";
	private final static String ERROR_TEXT = "列表加载失败,请检查网络";
	private final static String JSON_ERROR_TEXT = "JSON解析异常";
	private final static String NULL_TEXT = "抱歉!该分类没有商品";

	public BtnAddmore(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BtnAddmore(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Builds the row in code, with full width and a height taken from the dp36 dimension. The
	 * spinner is added before the text, so it sits on the left.
	 */
	private void init() {
		Resources res = getResources();

		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		@SuppressWarnings("deprecation")
        LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) res.getDimension(R.dimen.dp36));
		this.setLayoutParams(params);
		this.setBackgroundColor(res.getColor(R.color.white_press));

		mBar = new ProgressBar(context);
		mBar.setIndeterminateDrawable(res.getDrawable(com.velnemex.micromall.R.drawable.prog_circle_rotate));
		mBar.setPadding(6, 6, 6, 6);

		mText = new TextView(context);
		mText.setTextColor(res.getColor(R.color.titlebg2dimgray_all));
		mText.setTextSize(17);

		this.addView(mBar);
		this.addView(mText);

		// Starts in the enabled more state with the spinner hidden, so a new footer is tappable
		// straight away.
		isMore();
	}

	/** 更多 */
	public void isMore() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(MORE_TEXT);
	}

	/** 加载中 */
	public void isLoading() {
		this.setEnabled(false);
		mBar.setVisibility(View.VISIBLE);
		mText.setText(LOADING_TEXT);
	}

	/** 加载完成 */
	public void isFull() {
		this.setEnabled(false);
		mBar.setVisibility(View.GONE);
		mText.setText(FULL_TEXT);
	}

	/** 加载失败 */
	public void isError() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(ERROR_TEXT);
	}

	/** JSON解析异常 */
	public void isJsonError() {
		this.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mText.setText(JSON_ERROR_TEXT);
	}

	/** 列表无商品 */
	public void isNull() {
		this.setEnabled(false);
		mBar.setVisibility(View.GONE);
		mText.setText(NULL_TEXT);
	}
}
