/*
 * A search bar that keeps the last submitted term in keyword and shows it as the box's hint while
 * the box itself is emptied. Typing shows or hides the clear button, and also the search button
 * while no term is active. The search button submits the typed text; with an empty box it drops
 * the active term and reports an empty search. Every change of term is passed to OnSearchListener.
 */
package com.velnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velnemex.micromall.R;

public class SupplyClassifySearch extends RelativeLayout implements TextWatcher, View.OnClickListener {

	/**
	 * Hint shown whenever no term is active.
	 */
	private final String defaultHint = "寻找你喜欢的宝贝、店铺"; // 默认hint文字
	
	private Context context;
	private View searchButton, clearButton;
	private EditText editText;
	/**
	 * Null until a search or reset runs; TextUtils.isEmpty treats null and "" alike as no active
	 * term.
	 */
	private String keyword;
	private InputMethodManager inputMethodManager;
	public SupplyClassifySearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		// 初始化执行
		initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		// 输入法管理器
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 填充布局
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_supply_classify_search, this);
		
		// 搜索按钮
		searchButton = findViewById(R.id.supply_classify_search_btn);
		searchButton.setOnClickListener(this);
		
		// 输入框
		editText = (EditText) findViewById(R.id.supply_classify_search_edit);
		editText.addTextChangedListener(this);
		
		// 清空按钮
		clearButton = findViewById(R.id.supply_classify_search_clear);
		clearButton.setOnClickListener(this);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supply_classify_search_btn:
			performSearch();
			break;
		case R.id.supply_classify_search_clear:
			editText.setText("");
			break;
		}
	}
	
	/**
	 * 执行搜索
	 */
	private void performSearch() {
		String key = editText.getText().toString().trim();
		// Empty box: an active term is cleared and an empty search reported; with no active term
		// the search button is just hidden.
		if (TextUtils.isEmpty(key)) {
			if (!TextUtils.isEmpty(keyword)) {
				keyword = "";
				editText.setHint(defaultHint);

				if (listener != null) {
					listener.onSearch("");
				}
			} else {
				searchButton.setVisibility(View.GONE);
			}
		} else {
			search(key);
		}
		// 关闭键盘
		hideKeyboard();
	}
	
	/**
	 * 检查input
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// While a term is active the search button is left visible, so pressing it on an empty box
		// can clear the term.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(keyword)) {
			searchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 重置数据
	 */
	public void reset() {
		// Same as clearing a term from an empty box, except that the typed text and button
		// visibility are left as they are.
		keyword = "";
		editText.setHint(defaultHint);
		if (listener != null) {
			listener.onSearch("");
		}
	}
	
	public interface OnSearchListener {
		void onSearch(String k);
	}
	
	private OnSearchListener listener;
	
	/**
	 * 设置listener
	 * @param listener
	 */
	public void setListener(OnSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 执行搜索
	 * @param k
	 */
	public void search(String k) {
		
		// keyword is set before the text is cleared because setText fires afterTextChanged, which
		// must already see the active term to leave the search button visible.
		keyword = k;
		editText.setHint(keyword);
		editText.setText("");
		
		if (listener != null) {
			listener.onSearch(keyword);
		}
	}
	
	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		// context must be an Activity; focus and the keyboard are requested only when the window's
		// soft input mode is not already SOFT_INPUT_STATE_VISIBLE.
		int softInputMode = ((Activity) context).getWindow().getAttributes().softInputMode;
		if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			inputMethodManager.showSoftInput(editText, 0);
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Hiding needs the focused view's window token, so nothing happens when no view has focus.
		if (((Activity) context).getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
