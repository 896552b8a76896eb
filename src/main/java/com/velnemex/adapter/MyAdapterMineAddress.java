/*
 * Lists the user's saved addresses with name, phone, address text and a default badge, in one of
 * two modes set by notifyDataChanged. With no selected address id, each row shows an arrow. With
 * an id, the arrows are hidden and a check marks only the row whose address id matches.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineAddress;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class MyAdapterMineAddress extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private ArrayList<MyinfoMineAddress> list;

	/**
	 * Selected address id; empty or null means browse mode with arrows.
	 */
	private String adsID;

	public MyAdapterMineAddress(Context context) {
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<MyinfoMineAddress>();
	}

	public void notifyDataChanged(String adsID, ArrayList<MyinfoMineAddress> list) {
		// "-1" is mapped to "" so it falls into browse mode; a null id is stored as is and also
		// counts as empty at bind time.
		if("-1".equals(adsID))
			this.adsID = "";
		else
			this.adsID = adsID;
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
		com.velnemex.adapter.MyAdapterMineAddress.ViewHolder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_mine_address, null);
			holder = new com.velnemex.adapter.MyAdapterMineAddress.ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_mine_address_name);
			holder.Phone = (TextView) convertView.findViewById(R.id.list_mine_address_phone);
			holder.defaule = convertView.findViewById(R.id.list_mine_address_defaule);
			holder.address = (TextView) convertView.findViewById(R.id.list_mine_address_address);
			holder.arrow = convertView.findViewById(R.id.list_mine_address_arrow);
			holder.check = convertView.findViewById(R.id.list_mine_address_check);

			convertView.setTag(holder);
		} else {
			holder = (com.velnemex.adapter.MyAdapterMineAddress.ViewHolder) convertView.getTag();
		}

		MyinfoMineAddress info = list.get(position);

		String infoadsID = info.getUsad_id();

		// Every branch sets both the arrow and the check visibility, because a recycled row may
		// still carry the other mode's state. Example: with adsID "7", only the row whose
		// getUsad_id returns "7" shows the check, and all arrows are hidden.
		if(TextUtils.isEmpty(adsID)) {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
		} else {
			holder.arrow.setVisibility(View.GONE);
			if(adsID.equals(infoadsID)) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				holder.check.setVisibility(View.GONE);
			}
		}

		// The badge visibility is set either way for the same recycling reason.
		if(info.getUsad_default())
			holder.defaule.setVisibility(View.VISIBLE);
		else
			holder.defaule.setVisibility(View.GONE);

		holder.name.setText(info.getUsad_username());
		holder.Phone.setText(info.getUsad_phone());
		holder.address.setText(info.getUsad_word());

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView Phone;
		View arrow;
		View defaule;
		TextView address;
		View check;
	}
}
