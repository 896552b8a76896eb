/*
 * Feeds a list of source goods that can switch between one item per row and two items per row. In
 * grid mode, row p shows goods 2p and 2p+1, so the row count is half the item count rounded up; in
 * list mode, row p shows item p. Before any list is set, a single blank row is reported and
 * getView returns the unbound inflated view. Tapping an item opens its commodity page, and tapping
 * its add area passes the item's id to the ListAddClickListener set through setListadd.
 */
package com.velnemex.activity.mall.View.ShopMallSource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

class GoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference: setGoodsData stores it as given, and the add and clear
	 * methods then change that same list.
	 */
	private ArrayList<MyInfoSourceIndexGoods> goods;
	private ListAddClickListener clickListener;
	public GoodsAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Replaces the reference and refreshes; passing null returns the adapter to its single blank
	 * row.
	 */
	public void setGoodsData(ArrayList<MyInfoSourceIndexGoods> list) {
		goods = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the first list it receives and appends later ones to it, so repeated calls accumulate
	 * items.
	 */
	public void setAreaGoodsData(ArrayList<MyInfoSourceIndexGoods> list) {
		if (goods == null) {
			goods = list;
		} else
		goods.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Appends to the current list, so a list must already have been set.
	 */
	public void addMoreGoodsData(ArrayList<MyInfoSourceIndexGoods> list) {
		goods.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the current list in place before copying the new items in; a list must already be
	 * set.
	 */
	public void setnewGoodsData(ArrayList<MyInfoSourceIndexGoods> list) {
		goods.clear();
		goods.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Empties the held list in place and does nothing when none is set; unlike the other setters
	 * it does not call notifyDataSetChanged.
	 */
	public void ClearAarray(ArrayList<MyInfoSourceIndexGoods> list) {
		if (goods == null) {
			return;
		}
		goods.clear();
	}
	
	/**
	 * True selects two items per row; setListModel refreshes, so the rows are rebound in the new
	 * mode.
	 */
	private boolean isgrid;
	public void setListModel(boolean b) {
		this.isgrid = b;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		if (isgrid) {
            if (goods == null) {
                return 1;
            }
            // For example, 5 goods give 5/2+1 = 3 rows, and 4 goods give 2.
            if (goods.size() % 2 != 0) {
                return (goods.size()/ 2 + 1);
            }
            return (goods.size() / 2);
        }
            // In list mode there is one row per item, or one blank row when no list is set.
            return goods == null ? 1: goods.size();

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
	public View getView(int position, View convertview, ViewGroup parent) {
		MyViewHolder holder;
		// Rows are recycled, and the holder stored as the tag saves repeating the view lookups.
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(R.layout.item_categories_listitem, null);
			holder = new MyViewHolder(convertview);
			convertview.setTag(holder);
		}else {
			holder = (MyViewHolder) convertview.getTag();
		}
		// With no data, the blank row counted by getCount is returned without binding.
		if (goods == null) {
			return convertview;
		}
		// Both layouts live in one inflated row, so each bind shows one and hides the other; a
		// recycled row may arrive in either state.
		if (isgrid) {
			holder.grid.setVisibility(View.VISIBLE);
			holder.list.setVisibility(View.GONE);
			setGridViewdata(holder, position);
		}else {
			holder.list.setVisibility(View.VISIBLE);
			holder.grid.setVisibility(View.GONE);
			setListViewdata(holder, position);
		}
		return convertview;
	}

	private void setGridViewdata(MyViewHolder holder, final int position) {
		// Row p starts at item 2p; for example, row 2 starts at item 4.
		final int index = 0 + position * 2;
		ToolsImage.setImage(goods.get(index).getDbgd_tbimage(),holder.dbgd_tbimage1);
		holder.dbgd_name1.setText(goods.get(index).getDbgd_name());
		// Float.valueOf shows a whole price such as 12 as "¥12.0".
		holder.dbgd_price1.setText("¥" + Float.valueOf(goods.get(index).getDbgd_price()));
		holder.brokerage1.setText("佣金" + "¥" + Float.valueOf(goods.get(index).getBrokerage()));
		holder.sellerc_count1.setText(goods.get(index).getSellers_count()+"人在卖");
		// The click reads goods at tap time, so it reports whatever item sits at that index when
		// tapped.
		holder.grid1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.toCommodity(context,goods.get(index).getDbgd_id(),2);
			}
		});
		holder.gridadd1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Called without a null check, so setListadd must run before an add area can be
				// tapped.
				clickListener.addData(goods.get(index).getDbgd_id());

			}
		});

		// An odd final item leaves the second cell unfilled; grid2 is hidden so a recycled row
		// does not show or respond with its earlier content.
		if (goods.size() == index+1) {
			holder.grid2.setVisibility(View.INVISIBLE);
			return;
		}
		holder.grid2.setVisibility(View.VISIBLE);
		ToolsImage.setImage(goods.get(index +1).getDbgd_tbimage(),holder.dbgd_tbimage2);
		holder.dbgd_name2.setText(goods.get(index + 1).getDbgd_name());
		holder.dbgd_price2.setText("¥" + Float.valueOf(goods.get(index + 1).getDbgd_price()));
		holder.brokerage2.setText("佣金" + "¥" + Float.valueOf(goods.get(index + 1).getBrokerage()));
		holder.sellerc_count2.setText(goods.get(index +1).getSellers_count()+"人在卖");
		holder.grid2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.toCommodity(context,goods.get(index + 1).getDbgd_id(),2);
			}
		});
		holder.gridadd2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.addData(goods.get(index + 1).getDbgd_id());
			}
		});
	}
	
	/**
	 * Binds the single-item row for the item at position and wires the same open and add actions
	 * as the grid cells.
	 */
	private void setListViewdata(MyViewHolder holder, final int position) {
		ToolsImage.setImage(goods.get(position).getDbgd_tbimage(),holder.dbgd_tbimage);
		holder.dbgd_name.setText(goods.get(position).getDbgd_name());
		holder.dbgd_price.setText("¥" + Float.valueOf(goods.get(position).getDbgd_price()));
		holder.brokerage.setText("佣金" +  "¥"  + Float.valueOf(goods.get(position).getBrokerage()));
		holder.sellerc_count.setText(goods.get(position).getSellers_count()+"人在卖");
		holder.list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.toCommodity(context,goods.get(position).getDbgd_id(),2);
			}
		});
		holder.listadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.addData(goods.get(position).getDbgd_id());
			}
		});
	}
	
	public void setListadd(ListAddClickListener listadd) {
		this.clickListener = listadd;
	}
	/**
	 * Receives the id of the item whose add area was tapped.
	 */
	interface ListAddClickListener {
		
		void addData(String dbgd_id);
	}

	/**
	 * Caches every view of the row layout: the plain fields serve list mode, and the fields ending
	 * in 1 and 2 serve the left and right grid cells.
	 */
	class MyViewHolder {
		private final TextView dbgd_name;
		private final TextView dbgd_name1;
		private final TextView dbgd_name2;
		private final ImageView dbgd_tbimage;
		private final ImageView dbgd_tbimage1;
		private final ImageView dbgd_tbimage2;
		private final TextView dbgd_price;
		private final TextView dbgd_price1;
		private final TextView dbgd_price2;

		private final TextView brokerage;
		private final TextView brokerage1;
		private final TextView brokerage2;
		private final TextView sellerc_count;
		private final TextView sellerc_count1;
		private final TextView sellerc_count2;
		private final View grid;
		private final View grid1;
		private final View grid2;
		private final View listadd;
		private final View gridadd1;
		private final View gridadd2;
		private final View list;

		public MyViewHolder(View convertview) {
			dbgd_name = (TextView) convertview.findViewById(R.id.Dbgd_Name);
			dbgd_name1 = (TextView) convertview.findViewById(R.id.Dbgd_Name1);
			dbgd_name2 = (TextView) convertview.findViewById(R.id.Dbgd_Name2);
			dbgd_tbimage = (ImageView) convertview.findViewById(R.id.Dbgd_Tbimage);
			dbgd_tbimage1 = (ImageView) convertview.findViewById(R.id.Dbgd_Tbimage1);
			dbgd_tbimage2 = (ImageView) convertview.findViewById(R.id.Dbgd_Tbimage2);
			dbgd_price = (TextView) convertview.findViewById(R.id.Dbgd_Price);
			dbgd_price1 = (TextView) convertview.findViewById(R.id.Dbgd_Price1);
			dbgd_price2 = (TextView) convertview.findViewById(R.id.Dbgd_Price2);
			brokerage = (TextView) convertview.findViewById(R.id.brokerage);
			brokerage1 = (TextView) convertview.findViewById(R.id.brokerage1);
			brokerage2 = (TextView) convertview.findViewById(R.id.brokerage2);
			sellerc_count = (TextView) convertview.findViewById(R.id.Sellers_Count);
			sellerc_count1 = (TextView) convertview.findViewById(R.id.Sellers_Count1);
			sellerc_count2 = (TextView) convertview.findViewById(R.id.Sellers_Count2);
			// This id comes from the base module's R class rather than this module's.
			grid = convertview.findViewById(com.velnemex.base.R.id.gridview);
			grid1 = convertview.findViewById(R.id.gridview1);
			grid2 = convertview.findViewById(R.id.gridview2);
			listadd = convertview.findViewById(R.id.linelayout_categories_add);
			gridadd1 = convertview.findViewById(R.id.linelayout_categories_add1);
			gridadd2 = convertview.findViewById(R.id.linelayout_categories_add2);
			list = convertview.findViewById(R.id.listview);
		}
		
	}

}
