/*
 * Custom alert dialog that collects a title, a message and up to two button labels with click
 * listeners through setters, then applies them in onCreate once the my_dialog layout is set.
 * Because onCreate reads these fields only then, the plain setters must be called before the
 * dialog is first shown. setbtnOrientation, setStrPositive and setStrNegate instead change the
 * views directly and so need the content view to exist. The window gets a transparent background
 * drawable and full width.
 */
package com.velnemex.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.micromall.R;

/**
 * 我的弹窗
 */

public class MyDialog extends AlertDialog {

	public MyDialog(Context context) {
		super(context);
	}
	
	private String title;
	private String message;
	private String positive;
	private String negate;
	private View.OnClickListener onPositiveClickListener;
	private View.OnClickListener onNegateClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);

		// 标题
		TextView tv_title = (TextView) this.findViewById(R.id.mydialog_text_title);
		// Title and message are made visible only for non-empty text; otherwise they keep the
		// visibility the layout gives them.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		
		TextView message = (TextView) this.findViewById(R.id.mydialog_text_msg);
		if (!TextUtils.isEmpty(this.message)) {
			message.setVisibility(View.VISIBLE);
			message.setText(this.message);
		}

		Button btn_positive = (Button) this.findViewById(R.id.mydialog_btn_positive);
		// A button appears only when a listener was set; without a label it keeps the layout's own
		// text.
		if (null != onPositiveClickListener) {

			btn_positive.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(positive)) btn_positive.setText(positive);
			
			btn_positive.setOnClickListener(onPositiveClickListener);
		}

		Button btn_negate = (Button) this.findViewById(R.id.mydialog_btn_negate);
		if (null != onNegateClickListener) {
			
			btn_negate.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(negate)) btn_negate.setText(negate);
			
			btn_negate.setOnClickListener(onNegateClickListener);
		}

        Window window = getWindow();
        //去掉Window背景
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window horizontally to fill its parent.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
	}

	/**
	 * Overloads AlertDialog.setTitle for String arguments and only stores the text for onCreate,
	 * so the built-in title area is left unset.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String message) {
		this.message = message;
	}

	public void setOnPositiveListener(String positive, View.OnClickListener onPositiveClickListener) {
		this.positive = positive;
		this.onPositiveClickListener = onPositiveClickListener;
	}
	/**
	 * Keeps any label set earlier; only the listener changes.
	 */
	public void setOnPositiveListener(View.OnClickListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
	}
	public void setOnNegateListener(String negate, View.OnClickListener onNegateClickListener) {
		this.negate = negate;
		this.onNegateClickListener = onNegateClickListener;
	}
	public void setOnNegateListener(View.OnClickListener onNegateClickListener) {
		this.onNegateClickListener = onNegateClickListener;
	}

	public void setbtnOrientation(int value) {
		// Works on the inflated layout, so it needs the content view set in onCreate.
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.mydialog_btn_layout);
		layout.setOrientation(value);
	}

	public void setStrPositive(String value) {
		// Updates both the stored label and the visible button, but not the button's visibility.
		this.positive = value;
		Button button = (Button) this.findViewById(R.id.mydialog_btn_positive);
		button.setText(positive);
	}
	public void setStrNegate(String value) {
		this.negate = value;
		Button button = (Button) this.findViewById(R.id.mydialog_btn_negate);
		button.setText(negate);
	}

	public String getStrPositive() {
		return this.positive;
	}
	public String getStrNegate() {
		return this.negate;
	}
}
