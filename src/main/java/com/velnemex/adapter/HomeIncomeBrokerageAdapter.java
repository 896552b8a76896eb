/*
 * Extends the parent's row with the order's goods, parsing each JSON element of the goods list
 * into GoodsList and writing one line per item.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.velnemex.info.MyinfoHomeIncomeBrokerageList;
import com.velnemex.micromall.R;

/** 提成收益 of merchants: the row of BrokerageSecondAdapter with the goods of the order, one line each. */
public class HomeIncomeBrokerageAdapter extends BrokerageSecondAdapter {

	public HomeIncomeBrokerageAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeBrokerageList item) {
		super.bind(view, item);
		StringBuilder goods = new StringBuilder();
		if (item.getGoodsList() != null) {
			for (JsonElement element : item.getGoodsList()) {
				MyinfoHomeIncomeBrokerageList.GoodsList one = new Gson().fromJson(element, MyinfoHomeIncomeBrokerageList.GoodsList.class);
				// A newline goes only before the second and later items, and fields are space
				// separated. Two goods give two lines, each holding name, des, price and num.
				goods.append(goods.length() > 0 ? "\n" : "").append(one.getGoodsame()).append(' ').append(one.getDes())
						.append(' ').append(one.getPrice()).append(' ').append(one.getNum());
			}
		}
		text(view, R.id.list_home_income_brokerage_goods, goods);
		// Hidden when there are no goods, a null list included, so no empty line shows.
		view.findViewById(R.id.list_home_income_brokerage_goods).setVisibility(goods.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
