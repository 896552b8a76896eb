/*
 * Offers a fixed list of five cancel reasons with a single highlighted choice, tracked as an index
 * starting at 0. setSel moves the highlight and redraws; getView styles the chosen row with the
 * two cached colours and a visible image, and every other row plainly.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.R;

import java.util.ArrayList;

public class MyadapterOrderCancle extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> list;
	/**
	 * Index of the highlighted reason; a value outside 0 to 4 leaves no row highlighted.
	 */
	private int pos = 0;
	private int orange = 0;
	/**
	 * Both colours are resolved once in the constructor rather than on every bind.
	 */
	private int grayback = 0;

	public MyadapterOrderCancle(Context context) {
		inflater = LayoutInflater.from(context);
		list = new ArrayList<String>();
		// 添加原因
		list.add("\u6211\u4e0d\u60f3\u4e70\u4e86");
		list.add("\u4fe1\u606f\u586b\u5199\u9519\u8bef,\u91cd\u65b0\u62cd");
		list.add("\u5356\u5bb6\u7f3a\u8d27");
		list.add("\u540c\u57ce\u89c1\u9762\u4ea4\u6613");
		list.add("\u5176\u4ed6\u539f\u56e0");
		// The colours come from com.velnemex.base.R, while the layout and ids come from the
		// micromall R.
		orange = context.getResources().getColor(R.color.title_bg);
		grayback = context.getResources().getColor(R.color.grayback);
	}

	/**
	 * Redraws the list so the old row loses its styling and the new one gains it.
	 */
	public void setSel(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * 缓存VIEW的ID
	 */
	private class ViewHolder {
		TextView name;
		ImageView image;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(com.velnemex.micromall.R.layout.list_order_cancle, null);
			vh.name = (TextView) view.findViewById(com.velnemex.micromall.R.id.list_order_cancle_name);
			vh.image = (ImageView) view.findViewById(com.velnemex.micromall.R.id.list_order_cancle_image);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Both branches set text colour, background and image visibility, so a recycled row never
		// keeps the highlight of the row it showed before.
		if (position == pos) {
			vh.name.setTextColor(orange);
			vh.name.setBackgroundColor(grayback);
			vh.image.setVisibility(View.VISIBLE);
		} else {
			vh.name.setTextColor(Color.BLACK);
			vh.name.setBackgroundColor(Color.WHITE);
			vh.image.setVisibility(View.GONE);
		}
		String data = list.get(position);
		vh.name.setText(data);

		return view;
	}

}
