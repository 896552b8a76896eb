/*
 * A horizontal strip of nine square image cells, each a third of the screen width on a side,
 * showing one image per goods item. setItems shows as many cells as there are items and loads each
 * item's image into its cell. A cell click reports its position to OnItemClickListener.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.info.MyinfoSupply0Goods;
import com.velnemex.micromall.R;

import java.util.List;

public class Supply0LinearLayout extends LinearLayout {
	
	private Context context;
	private LinearLayout.LayoutParams params;
	
	public Supply0LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		setOrientation(LinearLayout.HORIZONTAL);
		
		int screen = ScreenUtils.getScreenWidth(context);
		int size = screen / 3;
		
		// params must exist before initItems runs, since the overridden addView applies it to
		// every cell.
		params = new LinearLayout.LayoutParams(size, size);
		
		initItems();
	}
	
	private void initItems() {
		removeAllViews();
		
		for (int i = 0; i < 9; i++) {
			ImageView view = new ImageView(context);
			view.setPadding(9, 9, 9, 9);
			view.setBackgroundResource(R.drawable.white2titlebg_selected_press);
			view.setScaleType(ImageView.ScaleType.CENTER);
			// Cells stay hidden until setItems shows them.
			view.setVisibility(View.GONE);
			view.setOnClickListener(new ItemClickListener(this, i));
			addView(view);
		}
	}
	
	public void setItems(List<MyinfoSupply0Goods> goods) {
		for (int i = 0; i < 9; i++) {
			// Cells past the last item are hidden again, so a shorter list after a longer one
			// leaves no earlier images showing.
			if (i < goods.size()) {
				getChildAt(i).setVisibility(VISIBLE);
			} else {
				getChildAt(i).setVisibility(GONE);
			}
		}
		
		int count = goods.size();
		for (int i = 0; i < count; i++) {
			View v0 = getChildAt(i);
			if (v0 instanceof ImageView) {
				ImageView image = (ImageView) v0;
				MyinfoSupply0Goods good = goods.get(i);
				ImageLoader.getInstance().displayImage(good.getImage(), image, ImageOptions.getOptions());
			}
		}
	}
	
	@Override
	public void addView(View child) {
		// Every single-argument addView uses the shared square params, whatever params the child
		// carries.
		super.addView(child, params);
	}
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	OnItemClickListener listener;
	
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	static class ItemClickListener implements View.OnClickListener {
		private final Supply0LinearLayout layout;
		private final int position;

		ItemClickListener(Supply0LinearLayout layout, int position) {
			this.layout = layout;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (layout.listener != null) {
				// The listener is read at click time, so one set after the cells were built still
				// receives clicks.
				layout.listener.onItemClick(position);
			}
		}
	}

}
