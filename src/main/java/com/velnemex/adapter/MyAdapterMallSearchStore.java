/*
 * Fills a list of shop search results with a thumbnail, nickname and score, reusing row views
 * through a ViewHolder kept in the view tag. notifyDataChanged swaps in the caller's list and
 * redraws. Tapping a row opens that store through Tools.toShop.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallSearchStore;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyAdapterMallSearchStore extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Holds the list passed to notifyDataChanged by reference. It must not be null, since getCount
	 * reads its size, and changes the caller makes to it show on the next redraw.
	 */
	private ArrayList<MyinfoMallSearchStore> list;

	public MyAdapterMallSearchStore(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<MyinfoMallSearchStore>();
	}

	public void notifyDataChanged(ArrayList<MyinfoMallSearchStore> list) {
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
		// Views are inflated only when no recycled row is offered; the holder keeps the lookups
		// for later reuse.
		if(convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_mall_search_store, null);
			holder = new ViewHolder();
			holder.layout = convertView.findViewById(R.id.list_mall_search_store_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.list_mall_search_store_image);
			holder.name = (TextView) convertView.findViewById(R.id.list_mall_search_store_name);
			holder.score = (TextView) convertView.findViewById(R.id.list_mall_search_store_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyinfoMallSearchStore info = list.get(position);

		ToolsImage.setImage(info.getUser_tbimage(), holder.image, 200);
		holder.name.setText(info.getUser_nickname());
		holder.score.setText(info.getStore_score());

		// Copied into a final local so the click listener, replaced on each bind, opens the store
		// of the row it currently shows.
		final String storeId = info.getStore_id();

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.toShop(context, storeId);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		View layout;
		ImageView image;
		TextView name;
		TextView score;
	}
}
