/*
 * Binds upgrade income records, the nested List type of MyinfoHomeIncomeUpgrade, into
 * list_home_income_upgrade rows: who upgraded, when, the trade number, what was paid and the
 * profit.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.info.MyinfoHomeIncomeUpgrade;
import com.velnemex.micromall.R;

/** 升级收益: each member's upgrade, what it paid and what it brought. */
public class UpgradeAdapter extends RowAdapter<MyinfoHomeIncomeUpgrade.List> {

	public UpgradeAdapter(Context context) {
		super(context, R.layout.list_home_income_upgrade);
	}

	@Override
	protected void bind(View view, MyinfoHomeIncomeUpgrade.List item) {
		// All six values go in as given, with no prefix or formatting.
		text(view, R.id.list_home_income_upgrade_name, item.getName());
		text(view, R.id.list_home_income_upgrade_phone, item.getPhone());
		text(view, R.id.list_home_income_upgrade_time, item.getTime());
		text(view, R.id.list_home_income_upgrade_tradenum, item.getTradenum());
		text(view, R.id.list_home_income_upgrade_paymoney, item.getPaymoney());
		text(view, R.id.list_home_income_upgrade_profit, item.getProfit());
	}
}
