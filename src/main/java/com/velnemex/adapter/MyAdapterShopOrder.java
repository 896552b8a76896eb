/*
 * Lists a merchant's orders with one status. Each row shows a status label, date, order number,
 * the order's goods in a nested list, totals and freight, plus buttons to call the buyer or close
 * the order. notifyDataChanged sets both the list and the status code, and that one code picks the
 * label for every row. On each bind the goods arrive as a Gson JsonArray and are parsed into a new
 * MyAdapterShopOrder1. Closing an order asks for confirmation, sends a GET request through the
 * shared FinalHttp client and reports the server's answer in a toast.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.info.MyInfoShopOrder;
import com.velnemex.info.MyInfoShopOrderGoods;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理适配器
 */
public class MyAdapterShopOrder extends BaseAdapter {

	private Context context;//上下文参数
	private LayoutInflater inflater;//布局加载器
	private ArrayList<MyInfoShopOrder> list ;//数据集
	/**
	 * Made once in the constructor and reused by every close request from this adapter.
	 */
	private FinalHttp http;//网络加载框架
	private int order=1;//订单状态，1-未付款，2-未发货，3-已发货，4-已完成，其他-已关闭

	//构造方法
	public MyAdapterShopOrder(Context context, ArrayList<MyInfoShopOrder> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		http=new FinalHttp();
	}
	
	//刷新整个ListView
	public void notifyDataChanged(ArrayList<MyInfoShopOrder> list,int order){
		this.list = list;
		// One status code covers every row, so each call pairs a list with the status its rows are
		// shown under.
		this.order=order;
		notifyDataSetChanged();
	}
	public void listNUll(){
		// Clears the stored list in place, which is the same object the caller passed in, then
		// redraws the now empty list.
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_order_managment_list, null);
			holder = new ViewHolder();
			holder.textstate = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_state);//订单状态
			holder.textDay = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_day);//订单日期
			holder.textNumOrder = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_numOrder);//订单ID
			holder.listview = (MyListView) convertView.findViewById(R.id.shop_order_managment_list_listview);//二级列表
			holder.textPayMoney = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_payMoney);//应付款
			holder.textNumSum = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_numSum);//总数量
			holder.textPayFreightMoney = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_payFreightMoney);//运费
			holder.textincomeNum = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_incomeNum);//收入
			holder.btnTouchBuyer = (Button) convertView.findViewById(R.id.shop_order_managment_list_btn_touchBuyer);//联系买家
			holder.btnClosedOrder = (Button) convertView.findViewById(R.id.shop_order_managment_list_btn_closedOrder);//关闭订单
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyInfoShopOrder info =list.get(position);
		// The label comes from the adapter-wide order code, not from info, so all rows show the
		// same text; for example 3 gives 已发货 and 7 gives 已关闭.
		holder.textstate.setText((1 == order) ? "未付款" : (2 == order) ? "未发货" : (3 == order) ? "已发货" : (4 == order) ? "已完成" : "已关闭");
		holder.textDay.setText(info.getTime());
		holder.textNumOrder.setText(info.getTrade_no());


		JsonArray array=info.getGoods();//一级数据源转化为二级数据源
		// A null goods array or a parse failure throws inside this try; the error is logged and
		// the row's other fields are still filled.
		try {
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<MyInfoShopOrderGoods>>(){}.getType();
		// The TypeToken keeps the ArrayList element type at runtime, so Gson builds
		// MyInfoShopOrderGoods objects rather than generic maps.
		final ArrayList<MyInfoShopOrderGoods> loads = gson.fromJson(array.toString(), type);
		holder.listview.setAdapter(new MyAdapterShopOrder1(context, loads));
		}catch (Exception e){
			Loge.getLoge().er(e);
		}
		holder.textPayMoney.setText(info.getTotalprice());
		holder.textNumSum.setText(info.getNum());
		holder.textPayFreightMoney.setText(info.getFare());
		holder.textincomeNum.setText(info.getTotalprice());
		//联系买家:选择确定，调用系统拨号功能
		holder.btnTouchBuyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("是否拨打买家电话?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still places the call, so no call permission is needed.
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getPhone()));//打开拨号界面
								context.startActivity(intent);
							}
						})
						.setNegativeButton("取消",null)
						.create()
						.show();
			}
		});
		//关闭订单:关闭订单或者取消
		holder.btnClosedOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("确定要关闭订单嘛?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//请求网络，当请求网络成功后刷新
								AjaxParams params = new AjaxParams();
								params.put("m", "order");
								params.put("a", "closeOrder");//关闭订单
								params.put("oid",info.getOrderid()+"");
								http.get("https://api.shop.example/app.php", params, new AjaxCallBack<String>() {
									@Override
									public void onSuccess(String s) {
										super.onSuccess(s);
										try {
											JSONObject object=new JSONObject(s);//解析data
												// Success needs code 0 and data.result 1. Code 0
												// with any other result shows "result!=1", and a
												// nonzero code shows the server's msg. Malformed
												// JSON or a missing key lands in the catch.
												if(object.getInt("code")==0) {
													JSONObject data = object.getJSONObject("data");
													if (1 == data.getInt("result")) {
														ToolsToast.showToast(context, "订单关闭成功");
														// Redraws the rows from the current list; the closed
														// order is not removed from it here.
														notifyDataSetChanged();
													}else {
														ToolsToast.showToast(context, "result!=1");
													}
												}else {
													String msg=object.getString("msg");
													ToolsToast.showToast(context, msg);
												}
										} catch (JSONException e) {
											e.printStackTrace();
											ToolsToast.showToast(context, "JSON解析错误");
										}
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										// Every network or HTTP failure shows only this message;
										// errorNo and strMsg go to the superclass and are not
										// shown.
										ToolsToast.showToast(context, "关闭失败,请检查网络");
									}
								});
							}
						})
						.setNegativeButton("取消",null)
						.create()
						.show();
			}
		});

		return convertView;
	}
	private class ViewHolder {
		TextView textstate;//订单状态
		TextView textDay;//订单日期
		TextView textNumOrder;//订单ID
		MyListView listview;//二级列表
		TextView textPayMoney;//应付款
		TextView textNumSum;//总数量
		TextView textPayFreightMoney;//运费
		TextView textincomeNum;//收入
		Button btnTouchBuyer;//联系买家
		Button btnClosedOrder;//关闭订单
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
