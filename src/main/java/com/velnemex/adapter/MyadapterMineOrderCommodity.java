/*
 * Shows a read-only list of ordered goods, one row per MyinfoMineOrderCommodity, holding image,
 * name, spec, price and quantity. The list passed to the constructor is read directly on each
 * bind, so changes to it appear after the adapter is notified.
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

import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterMineOrderCommodity extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<MyinfoMineOrderCommodity> listGoods;
	
	public MyadapterMineOrderCommodity(
			Context context, 
			ArrayList<MyinfoMineOrderCommodity> listGoods) {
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
        // A new row is inflated only when nothing can be recycled; initView fills the holder and
        // stores it as the tag that the else branch reads back.
        final ViewHolder vh;
        if (view == null) {
        	vh = new ViewHolder();

			view = inflater.inflate(R.layout.list_mine_order_commodity, null);
			initView(view, vh);
        } else {
        	vh = (ViewHolder) view.getTag();
        }
        
        final MyinfoMineOrderCommodity info = listGoods.get(pos);
        
        ToolsImage.setImage(info.getTbimage(), vh.image);
        
        int num = info.getQuantity();
        // Quantity 3 shows as "x3".
        vh.textNum.setText("x" + num);
        
        vh.textName.setText(info.getGood_name());
        
        // Price formatting, symbol included, is left to Tools.setPriceaddSymbol.
        Tools.setPriceaddSymbol(vh.textPrice, info.getPrice());
        
        String combine = info.getSpec();//套餐名称
        // An empty or null spec hides the line with GONE so it takes no space; clearing the text
        // as well keeps a recycled row from holding the previous item's spec.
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
		
		// Tagging here is what lets getView skip the lookups on recycled views.
		view.setTag(vh);
	}

}
