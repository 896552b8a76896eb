/*
 * Row of page dots: setSum rebuilds one ImageView per page and setIndex gives the chosen dot the
 * page_control_n image and every other dot page_control_h.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.micromall.R;

public class MyIndicator extends LinearLayout {

	private Context context;
	private int sum;

	public MyIndicator(Context context) {
		super(context);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public MyIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setSum(int sum) {

		// Repeating the same count keeps the current dots and highlight.
		if (this.sum == sum) return;

		// Clear all indicator
		this.sum = sum;
		this.removeAllViews();

		if (sum < 1) {
			return;
		}

		for (int i = 0; i < sum; i++) {
			ImageView view = new ImageView(context);
			view.setPadding(3, 3, 3, 3);
			addView(view);
		}

		// A single dot gets no image, matching the -1 the banner sends for one image.
		if (this.sum > 1) {
			this.setIndex(0);
		}
	}

	public int getSum() {
		return this.sum;
	}

	private void setImage(View view, boolean state) {
		if (view instanceof ImageView) {
			((ImageView)view).setImageResource(state
					? R.drawable.page_control_n
					: R.drawable.page_control_h);
		}
	}

	public void setIndex(int index) {

		// -1 leaves the dots unchanged; any other index outside 0..count-1 gives every dot the
		// page_control_h image.
		if (index == -1) return;

		int c = this.getChildCount();
		for (int i = 0; i < c; i ++) {
			this.setImage(this.getChildAt(i), i == index);
		}
	}
}
