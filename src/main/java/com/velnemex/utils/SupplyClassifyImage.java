/*
 * Shows a list of picture URLs as up to three rows of three images. The three rows of three cells
 * are built up front and hidden. setImage shows as many rows as the list needs and gives each row
 * its slice of the list. Each visible cell reports its position in the whole list through
 * OnRowSelectListener.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.micromall.R;

import java.util.List;

public class SupplyClassifyImage extends LinearLayout {

	private Context context;
	
	public SupplyClassifyImage(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		initRows();
	}
	
	public void initRows() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same dp6 dimension also sets the spacing and cell height inside ImageRow.
		int bottom = (int) getResources().getDimension(R.dimen.dp6);
		params.bottomMargin = bottom;
		
		int count = 3;
		for (int i = 0; i < count; i++) {
			ImageRow row = new ImageRow();
			row.setVisibility(GONE);
			addView(row, params);
		}
	}

	public void setImage(List<String> pics) {
		int size = pics.size();
		// An empty list hides every row and returns early.
		if (size == 0) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(GONE);
			}
			return;
		}

		// Ceiling of size / 3: 1 to 3 pictures give 1 row, 4 to 6 give 2, 7 to 9 give 3.
		int count = (size - 1) / 3 + 1; // 显示行数
		
		int rows = 9;
		for (int i = 0; i < rows; i++) {
			View v0 = getChildAt(i);
			if (v0 instanceof ImageRow) {
				ImageRow row = (ImageRow) v0;
				if (i < count) {
					row.setVisibility(VISIBLE);
					row.setRowIndex(i);
					// Row i takes pictures i*3 up to i*3+3, capped at size; with 5 pictures, row 0
					// gets indexes 0 to 2 and row 1 gets 3 and 4.
					int start = i * 3;
					int len = (i * 3 + 3);
					if (len > size) {
						len = size;
					}
					List<String> rowPics = pics.subList(start, len);
					row.setImages(rowPics);
				} else {
					row.setVisibility(GONE);
				}
			}
		}
	}
	
	class ImageRow extends LinearLayout {
		private int rowIndex;
		
		public ImageRow() {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			
			// 初始化子View
			initViews();
		}
		
		private void initViews() {
			int screen = ScreenUtils.getScreenWidth(context);
			int margin = (int)getResources().getDimension(R.dimen.dp6);
			
			// Cell height is a quarter of the screen width minus one margin; width is shared out
			// by weight.
			int h = (screen / 4) - margin;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, h, 1);
			
			int perRow = 3;
			for (int i = 0; i < perRow; i++) {
				ImageView image = new ImageView(context);
				// INVISIBLE rather than GONE keeps an empty cell's space, so a row with fewer than
				// three images keeps its images in the same columns and widths.
				image.setVisibility(INVISIBLE);
				
				if (i == 1) {
					params.leftMargin = margin;
					params.rightMargin = margin;
				}
				addView(image, params);
			}
		}
		
		public void setRowIndex(int index) {
			rowIndex = index;
		}
		
		public void setImages(List<String> images) {
			int size = images.size();
			
			int count = 3;
			for (int i = 0; i < count; i++) {
				View v0 = getChildAt(i);
				if (v0 instanceof ImageView) {
					ImageView image = (ImageView) v0;
					if (i < size) {
						image.setVisibility(VISIBLE);
						ImageLoader.getInstance().displayImage(images.get(i), image, ImageOptions.getOptions());

						// Position in the whole list, e.g. the second image of row 1 is 1 * 3 + 1
						// = 4. It relies on setRowIndex having been called first, as setImage
						// does.
						int position = rowIndex * 3 + i;
						image.setOnClickListener(new ImageClickListener(this, position));
					} else {
						image.setVisibility(INVISIBLE);
					}
				}
			}
		}
	}
	
	public interface OnRowSelectListener {
		void onSelect(int index);
	}
	
	OnRowSelectListener listener;
	
	public void setListener(OnRowSelectListener l) {
		listener = l;
	}

	class ImageClickListener implements View.OnClickListener {
		private final int position;

		ImageClickListener(ImageRow row, int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// listener is the outer view's field, read when the click happens.
			if (listener != null) {
				listener.onSelect(position);
			}
		}
	}
}
