/*
 * Shows one row per top-level category with a round logo, a name and a nested grid of
 * subcategories. A tap on the row's "all" view searches with mode 3 and the category pid. A tap on
 * a grid cell searches with mode 4 and that subcategory's id. toSearch passes either choice to
 * OnClassifyCheck when one is set. Otherwise it starts MallSearchGoodsActivity with the name, mode
 * and id as extras.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.info.MyinfoMallClassify;
import com.velnemex.info.MyinfoMallClassifySmall;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.wsm.view.MyGridView;

import java.util.ArrayList;

public class MyadapterMallClassify extends BaseAdapter {

	private ArrayList<MyinfoMallClassify> list;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public MyadapterMallClassify(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	/**
	 * The data reference is replaced, and the list passed in becomes the one getView reads.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMallClassify> listNew) {
		list = listNew;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_proxy_classify, null);
			holder = new ViewHolder();
			holder.all = convertView.findViewById(R.id.list_proxy_classify_all);
			holder.logo = (ImageView) convertView.findViewById(R.id.list_proxy_classify_logo);
			holder.name = (TextView) convertView.findViewById(R.id.list_proxy_classify_name);
			holder.gridview = (MyGridView) convertView.findViewById(R.id.list_proxy_classify_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyinfoMallClassify info = list.get(position);
        final String pname = info.getPname();
		ToolsImage.setImageUserRound(info.getPimg(), holder.logo);
		holder.name.setText(pname);

		final ArrayList<MyinfoMallClassifySmall> listSmall = info.getList();
		// A fresh grid adapter is built on every bind, so a recycled row never shows the previous
		// category's subcategories.
		MyadapterProxyClassifyGrid adapterProxyClassifyGrid = new MyadapterProxyClassifyGrid(context, listSmall);
		holder.gridview.setAdapter(adapterProxyClassifyGrid);
		
		// The listeners are rebound on each call so they capture this position's info and
		// listSmall.
		holder.all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toSearch(pname, 3, info.getPid());
			}
		});
		
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// pos indexes listSmall directly, which is the same list handed to the grid's
				// adapter above.
				MyinfoMallClassifySmall classifySmall = listSmall.get(pos);
				toSearch(classifySmall.getName(), 4, classifySmall.getId());
			}
		});
		
		return convertView;
	}

	/**
	 * storeId carries the category or subcategory id. Note that onClassify takes it before the
	 * mode, as (name, id, mode), while this method takes the mode first.
	 */
	private void toSearch(String name, int searchMode, String storeId) {
		if (onClassifyCheck != null) {
			onClassifyCheck.onClassify(name, storeId, searchMode);
		} else {
			final Intent intent = new Intent();
			intent.setClass(context, MallSearchGoodsActivity.class);
			// The search screen receives the values under searchName, searchMode and storeId.
			intent.putExtra("searchName", name);
			intent.putExtra("searchMode", searchMode);
			intent.putExtra("storeId", storeId);
			context.startActivity(intent);
		}
	}
	
	private class ViewHolder {
        View all;
		ImageView logo;
		TextView name;
		MyGridView gridview;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 点击分类监听
	 */
	private OnClassifyCheck onClassifyCheck;
	public interface OnClassifyCheck{
		void onClassify(String name, String id, int mode);
	}
	public void setOnClassifyCheck(OnClassifyCheck onClassifyCheck) {
		this.onClassifyCheck = onClassifyCheck;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
