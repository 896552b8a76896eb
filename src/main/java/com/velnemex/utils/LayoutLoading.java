/*
 * A centered horizontal row showing a large indeterminate spinner with a fixed loading message
 * beside it. It has no state methods, so callers show and hide it only through its visibility.
 */
package com.velnemex.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.micromall.R;

public class LayoutLoading extends LinearLayout {
	
	public LayoutLoading(Context context) {
		super(context);
		init(context);
	}
	
	public LayoutLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circle));
		
		TextView tv = new TextView(context);
		tv.setText("玩命加载中…");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setPadding(24, 12, 12, 12);

		// The spinner is added with layout params of 48 by 48 pixels.
		this.addView(bar, 48, 48);
		this.addView(tv);
	}
}
