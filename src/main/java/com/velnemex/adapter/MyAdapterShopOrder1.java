/*
 * Fills the nested goods list inside one order row of MyAdapterShopOrder, with each row showing a
 * product image, name, description, price and quantity. The parent builds a new instance on every
 * bind with the parsed goods list, so this adapter has no refresh method.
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
import com.velnemex.info.MyInfoShopOrderGoods;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 订单管理列表二级列表适配器
 */
public class MyAdapterShopOrder1 extends BaseAdapter {

	private Context context;//上下文参数
	private LayoutInflater inflater;//布局加载器
	private ArrayList<MyInfoShopOrderGoods> list;//数据集

	//构造方法
	public MyAdapterShopOrder1(Context context, ArrayList<MyInfoShopOrderGoods> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Keeps the given list as is; getCount calls size on it, so it must not be null.
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_order_managment_list1, null);
			holder = new ViewHolder();
			holder.imageGoods = (ImageView) convertView.findViewById(R.id.shop_order_managment_list_image_goods);//商品图片
			holder.textTitle = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_title);//标题
			holder.textClassify = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_classify);//分类
			holder.textSize = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_size);//尺寸
			holder.textMoney = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_money);//价格
			holder.textNum = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_num);//数量
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyInfoShopOrderGoods info = list.get(position);//实例化数据实体类
		// The image is loaded through ToolsImage, with this row's ImageView as the target.
		ToolsImage.loader(context,info.getImage(),holder.imageGoods);//商品图片
		holder.textTitle.setText(info.getName());//标题
		holder.textClassify.setText(info.getDes());//分类
		// The size field is set to empty text on every bind, so a recycled row never keeps earlier
		// text there.
		holder.textSize.setText("");//尺寸
		holder.textMoney.setText(info.getPrice());//价格
		holder.textNum.setText(info.getNum());//数量
		return convertView;
	}


	/**
	 * Holds a row's views in its tag so lookups happen once per inflated row.
	 */
	private class ViewHolder {
		ImageView imageGoods;//商品图片
		TextView textTitle;//标题
		TextView textClassify;//分类
		TextView textSize;//尺寸
		TextView textMoney;//价格
		TextView textNum;//数量
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so rows are read from the list
		// only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
