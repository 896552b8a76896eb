/*
 * Fills a merchant's customer list, with each row showing a customer's name, phone, ID, three
 * order counts and total paid. The list is passed to the constructor and replaced by
 * notifyDataChanged, which redraws at once. getView reuses row views through a ViewHolder kept in
 * each view's tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoShopClient;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 商户管理-客户管理适配器
 */
public class MyAdapterShopClient extends BaseAdapter {

	private Context context;//上下文参数
	private LayoutInflater inflater;//布局加载器
	private ArrayList<MyinfoShopClient> list = new ArrayList<MyinfoShopClient>();//数据集


	//构造方法
	public MyAdapterShopClient(Context context, ArrayList<MyinfoShopClient> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list, not a copy; getCount and getView read it directly, so it must
		// not be null.
		this.list = list;
	}
	
	//刷新整个ListView
	public void notifyDataChanged(ArrayList<MyinfoShopClient> list){
		// Replaces the whole data set and redraws; no rows are merged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_client_managment_list, null);
			holder = new ViewHolder();
			holder.imageGrade = (ImageView) convertView.findViewById(R.id.shop_client_managment_list_image_grade); //客户等级
			holder.textName = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_name);//客户名称
			holder.textNumClient = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numClient);//客户ID
			holder.textBindSocial = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_bindSocial);//绑定社员
			holder.textBindPhone = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_bindPhone);//绑定手机
			holder.textNumAccomplish = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numAccomplish);//已完成数量
			holder.textNumNonpay = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numNonpay);//已付款/未发货数量
			holder.textNumClosed = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numClosed);//已关闭数量
			holder.textNumPay = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numPay);//付款金额
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyinfoShopClient info = list.get(position);//实例化数据实体类

		holder.textName.setText(info.getName());//客户名称
		holder.textBindPhone.setText(info.getPhone());//绑定手机号
		// Each value is joined with an empty string so setText always gets text;
		// TextView.setText(int) would read an int as a string resource ID.
		holder.textNumClient.setText(info.getId()+"");//客户ID
		holder.textNumAccomplish.setText(info.getOrder1()+"");//完成订单
		holder.textNumNonpay.setText(info.getOrder2()+"");//已付款订单/未发货
		holder.textNumClosed.setText(info.getOrder3()+"");//已关闭订单
		// The income value is appended after the ￥ sign with no formatting, so an income of 12.5
		// shows as ￥12.5.
		holder.textNumPay.setText("￥"+info.getIncome());//支付总金额
		

		return convertView;
	}
	/**
	 * Holds a row's views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		ImageView imageGrade;//客户等级
		TextView textName;//客户名称
		TextView textNumClient;//客户ID
		TextView textBindSocial;//绑定社员
		TextView textBindPhone;//绑定手机
		TextView textNumAccomplish;//已完成数量
		TextView textNumNonpay;//已付款/未发货数量
		TextView textNumClosed;//已关闭数量
		TextView textNumPay;//付款金额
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
