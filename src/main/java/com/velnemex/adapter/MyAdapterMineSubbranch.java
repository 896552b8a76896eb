/*
 * Lists the user's branches with shop image, role, name, phone, and the parent and top fields,
 * reusing rows through a ViewHolder kept in the view tag. notifyDataChanged swaps in the caller's
 * list and redraws. Tapping a row's phone area opens the dialer with that branch's number.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.MyinfoMineSubbranchList;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class MyAdapterMineSubbranch extends BaseAdapter {

	/**
	 * Kept to load images and to start the dialer activity from the click handlers.
	 */
	private Context context;

	private LayoutInflater layoutInflater;

	private ArrayList<MyinfoMineSubbranchList> list;

	public MyAdapterMineSubbranch(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<MyinfoMineSubbranchList>();
	}

	/**
	 * Stores the caller's list by reference; it must not be null, because getCount reads its size.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMineSubbranchList> list) {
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
			convertView = layoutInflater.inflate(R.layout.list_mine_subbranch,
					null);
			holder = new ViewHolder();
			holder.imageShop = (ImageView) convertView.findViewById(R.id.list_mine_subbranch_image_shop);
			holder.textStatus = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_status);
			holder.textName = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_name);
			holder.textPhone = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_phone);
			holder.textDirect = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_direct);
			holder.textIndirect = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_indirect);
			holder.viewPhone = convertView.findViewById(R.id.list_mine_subbranch_view_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyinfoMineSubbranchList info = list.get(position);

		// The image loader is given the adapter's context rather than the view's context.
		ToolsImage.loader(context, info.getImg(), holder.imageShop);
		holder.textStatus.setText(info.getRole());
		holder.textName.setText(info.getName());
		// Final so the click listener created below captures this row's number.
		final String phone = info.getPhone();
		holder.textPhone.setText(phone);
		holder.textDirect.setText(info.getParent());
		holder.textIndirect.setText(info.getTop());

		// Each bind replaces the listener, so a recycled row dials the number it currently shows.
		holder.viewPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone));
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imageShop;
		TextView textStatus;
		TextView textName;
		TextView textPhone;
		TextView textDirect;
		TextView textIndirect;
		View viewPhone;
	}
}
