/*
 * A grid for picking up to maxCount pictures, perRow per row. Each row starts with one placeholder
 * cell and gains a new cell after each picture until it holds perRow cells. A new row is added
 * once the previous one fills. A cell click stores its row and column in rowIndex and columnIndex
 * and reports the flat index to OnPositionListener. addImage appends a picture after the last one,
 * and loadImage draws into the cell clicked last.
 */
package com.velnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class MyPictureAdd extends LinearLayout {
	
	private Context context;
	
	private List<String> imagePaths;
	/**
	 * setAllnum and setLinenum only affect checks and rows made after the call; the first row is
	 * built in the constructor with the default of 3 per row.
	 */
	private int maxCount = 9;
	/**
	 * Written by the cell click listeners and read by loadImage.
	 */
	int rowIndex, columnIndex;
	
	int perRow = 3;
	
	public MyPictureAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		
		int padding = (int) getResources().getDimension(R.dimen.dp12);
		setPadding(padding, padding, padding, padding);
		
		initFirstRow();
	}

	private void initFirstRow() {
		removeAllViews();
		
		imagePaths = new ArrayList<String>();
		
		PictureRow row = new PictureRow(context);
		row.setLinenum(perRow);
		row.setListener(new PickImageListener(this));
		
		addView(row);
	}
    
	/**
	 * 添加图片
	 * @param path
	 */
	public void addImage(String path) {
		imagePaths.add(path);
		
		int count = imagePaths.size();
		
		// Rows needed for count pictures plus the following empty cell. With 3 per row, 3 pictures
		// need 2 rows, so a row is added after the third picture, but only while count is below
		// maxCount; the ninth of 9 adds no fourth row.
		int rowNum = (count / perRow) + 1;
		int hadRowNum = getChildCount();
		if (hadRowNum < rowNum && count < maxCount) {
			PictureRow row = new PictureRow(context);
			row.setLinenum(perRow);
			row.setListener(new AddImageListener(this, hadRowNum));
			addView(row);
		}
		
		// Traced with 3 per row: the first picture lands in row 0, whose only cell gives
		// columnCount 1, so it fills cell 0 and a cell 1 is appended. The third picture finds 3
		// cells, marks row 0 full and fills cell 2 with no new cell. The fourth goes into cell 0
		// of row 1.
		int index = count - 1;
		View v0 = getChildAt(index / perRow);
		if (v0 instanceof PictureRow) {
			PictureRow row = (PictureRow) v0;
			int columnCount = row.getChildCount();
			if (columnCount == perRow) {
				row.onRowFull();
			}
			// the column count is taken before the row is told it is full
			row.addImage(columnCount - 1, path);
		}
	}
	
	/**
	 * 加载图片
	 * @param path
	 */
	public void loadImage(String path) {
		// Targets the cell clicked last; if that position holds no ImageView, nothing is drawn.
		View v0 = getChildAt(rowIndex);
		if (v0 instanceof PictureRow) {
			PictureRow row = (PictureRow) v0;
			View v1 = row.getChildAt(columnIndex);
			if (v1 instanceof ImageView) {
				ImageView image = (ImageView) v1;
				ImageLoader.getInstance().displayImage(path, image, ImageOptions.getOptions());
			}
		}
	}
	
	public interface OnPositionListener {
		void onPosition(int index);
	}
	
	OnPositionListener listener;

	/**
	 * 最大选择数量
	 * @param count
	 */
	public void setAllnum(int count) {
		maxCount = count;
	}
	
	public void setLinenum(int count) {
		perRow = count;
	}
	
	public int getAllnum() {
		return maxCount;
	}
	
	public int getLinenum() {
		return perRow;
	}
	
	public void setListener(OnPositionListener listener) {
		this.listener = listener;
	}

	/**
	 * A row of picture cells; its last cell adds a picture until the row is full.
	 */
	static class PictureRow extends LinearLayout {

		interface OnCellClickListener {
			void onCellClick(int column);
		}

		private boolean full;
		private OnCellClickListener listener;

		PictureRow(Context context) {
			super(context);
			addCell();
		}

		void setLinenum(int count) {
			// Every cell is added with weight 1, so a weight sum of count gives each cell 1/count
			// of the row width even before the row is full.
			setWeightSum(count);
		}

		void setListener(OnCellClickListener listener) {
			this.listener = listener;
		}

		void onRowFull() {
			full = true;
		}

		void addImage(int column, String path) {
			ImageLoader.getInstance().displayImage(path, (ImageView) getChildAt(column), ImageOptions.getOptions());
			// A full row gets no new placeholder cell.
			if (!full) {
				addCell();
			}
		}

		private void addCell() {
			// The column is fixed when the cell is created, equal to its child index, and the
			// click handler reports that value.
			final int column = getChildCount();
			ImageView cell = new ImageView(getContext());
			cell.setImageResource(R.drawable.icon_image);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCellClick(column);
					}
				}
			});
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * A cell of the first row: remembers where the picture goes and asks for it.
	 */
	static class PickImageListener implements PictureRow.OnCellClickListener {
		private final MyPictureAdd add;
		private final int row;

		PickImageListener(MyPictureAdd add) {
			this(add, 0);
		}

		PickImageListener(MyPictureAdd add, int row) {
			this.add = add;
			this.row = row;
		}

		@Override
		public void onCellClick(int column) {
			add.rowIndex = row;
			add.columnIndex = column;
			if (add.listener != null) {
				// Flat index over the whole grid: row 1, column 2 with 3 per row gives 1 * 3 + 2 =
				// 5.
				add.listener.onPosition(row * add.perRow + column);
			}
		}
	}

	/**
	 * A cell of a row added later.
	 */
	static class AddImageListener extends PickImageListener {
		AddImageListener(MyPictureAdd add, int row) {
			super(add, row);
		}
	}

}
