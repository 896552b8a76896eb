/*
 * Lists the goods of one order detail, one row per MyinfoMineOrderDetailCommodity, reusing the
 * commodity row layout and ids. Each bind reads the constructor's list directly, filling image,
 * quantity, name, price and an optional spec line.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineOrderDetailCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterMineOrderDetail extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<MyinfoMineOrderDetailCommodity> listGoods;
	
	public MyadapterMineOrderDetail(
			Context context, 
			ArrayList<MyinfoMineOrderDetailCommodity> listGoods) {
		this.inflater = LayoutInflater.from(context);
		this.listGoods = listGoods;
	}
	
	@Override
	public int getCount() {
		return listGoods.size();
	}
	
	@Override
	public Object getItem(int pos) {
		return null;
	}
	
	@Override
	public long getItemId(int pos) {
		return 0;
	}

	/**
	 * 缓存VIEW的ID
	 */
	private class ViewHolder {
		ImageView image;
		TextView textName;
		TextView textComobine;
		TextView textPrice;
		TextView textNum;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
        // Recycled rows carry their holder in the view tag, which initView sets when a row is
        // first inflated.
        final ViewHolder vh;
        if (view == null) {
        	vh = new ViewHolder();

			view = inflater.inflate(R.layout.list_mine_order_commodity, null);
			initView(view, vh);
        } else {
        	vh = (ViewHolder) view.getTag();
        }
        
        final MyinfoMineOrderDetailCommodity info = listGoods.get(pos);
        
        ToolsImage.setImage(info.getTbimage(), vh.image);
        
        int num = info.getQuantity();
        // The count is shown with an "x" in front, so a quantity of 2 becomes "x2".
        vh.textNum.setText("x" + num);
        
        vh.textName.setText(info.getGood_name());
        
        // Tools.setPriceaddSymbol writes the formatted price, with its symbol, into the view.
        Tools.setPriceaddSymbol(vh.textPrice, info.getPrice());
        
        String combine = info.getSpec();//套餐名称
        // Rows without a spec get the line removed with GONE and its text cleared, so a reused
        // view never shows a stale spec; rows with one make it visible again.
        if (TextUtils.isEmpty(combine)){
        	vh.textComobine.setVisibility(View.GONE);
        	vh.textComobine.setText("");
        }else{
        	vh.textComobine.setVisibility(View.VISIBLE);
        	vh.textComobine.setText(combine);
        }
        
        return view;
	}
	
	private void initView(View view, ViewHolder vh) {
		vh.image = (ImageView) view.findViewById(R.id.list_mine_order_commodity_image);
		vh.textName = (TextView) view.findViewById(R.id.list_mine_order_commodity_name);
		vh.textComobine = (TextView) view.findViewById(R.id.list_mine_order_commodity_comobine);
		vh.textPrice = (TextView) view.findViewById(R.id.list_mine_order_commodity_price);
		vh.textNum = (TextView) view.findViewById(R.id.list_mine_order_commodity_num);
		
		// Stores the holder on the row so later binds reuse these references.
		view.setTag(vh);
	}

}
