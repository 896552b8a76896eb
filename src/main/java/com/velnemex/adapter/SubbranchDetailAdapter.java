/*
 * Lists branch store records in rows of list_mine_subbranch_detail without the RowAdapter base.
 * Each new row has its views looked up once and kept in a ViewHolder tag, and every call of
 * getView refills them from list at the given position. notifyDataChanged swaps the list whole and
 * then redraws.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.MyinfoMineSubbranchDetailList;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * Lists the stores of one team member: image, name, phone, open date, sales and orders.
 */
public class SubbranchDetailAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Starts empty, so no rows show before the first notifyDataChanged; after that it is the
	 * caller's list itself.
	 */
	private ArrayList<MyinfoMineSubbranchDetailList> list;

	public SubbranchDetailAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<MyinfoMineSubbranchDetailList>();
	}

	public void notifyDataChanged(ArrayList<MyinfoMineSubbranchDetailList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_mine_subbranch_detail,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.list_mine_subbranch_detail_image);
			holder.textName = (TextView) convertView.findViewById(R.id.list_mine_subbranch_detail_text_name);
			holder.textPhone = (TextView) convertView.findViewById(R.id.list_mine_subbranch_detail_text_phone);
			holder.textTime = (TextView) convertView.findViewById(R.id.list_mine_subbranch_detail_text_time);
			holder.textSale = (TextView) convertView.findViewById(R.id.list_mine_subbranch_detail_text_sale);
			holder.textOrder = (TextView) convertView.findViewById(R.id.list_mine_subbranch_detail_text_order);

			convertView.setTag(holder);
		} else {
			// A recycled row brings its holder, so the six lookups are skipped. Its views still
			// show the previous record until they are refilled below.
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are read straight from list by position; getItem and getItemId are not used on this
		// path.
		MyinfoMineSubbranchDetailList info = list.get(position);

		// The image is requested again on every bind, so a recycled row's view is given the new
		// record's picture.
		ToolsImage.loader(context, info.getImg(), holder.image);
		holder.textName.setText(info.getName());
		holder.textPhone.setText(info.getPhone());
		holder.textTime.setText(info.getTime());
		holder.textSale.setText(info.getSale());
		holder.textOrder.setText(info.getOrder());

		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView textName;
		TextView textPhone;
		TextView textTime;
		TextView textSale;
		TextView textOrder;
	}
}
