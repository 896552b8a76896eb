/*
 * Shows merchant records in rows of list_home_merchant, binding each record's picture and text
 * fields through RowAdapter's recycled views; the records come in through the constructor rather
 * than through a later setList.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.MyinfoHomeMerchant;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

/** 商户管理: each merchant's photo, name, phone, sign-up day, level, sales and fans. */
public class MerchantListAdapter extends RowAdapter<MyinfoHomeMerchant> {

	public MerchantListAdapter(Context context, List<MyinfoHomeMerchant> merchants) {
		super(context, R.layout.list_home_merchant);
		// Takes the caller's list itself. It is set before the adapter is attached, so no change
		// notice is needed here.
		list = merchants;
	}

	@Override
	protected void bind(View view, MyinfoHomeMerchant item) {
		ToolsImage.loader(context, item.getImage(), (ImageView) view.findViewById(R.id.list_home_merchant_image));
		text(view, R.id.list_home_merchant_name, item.getName());
		text(view, R.id.list_home_merchant_phone, item.getPhone());
		text(view, R.id.list_home_merchant_time, item.getTime());
		text(view, R.id.list_home_merchant_level, "等级:" + item.getLevel());
		text(view, R.id.list_home_merchant_number, item.getNum());
		// Joins two counts in one view, e.g. fandom 12 and friend 3 give "粉丝:12  关联:3".
		text(view, R.id.list_home_merchant_fandom, "粉丝:" + item.getFandom() + "  关联:" + item.getFriend());
	}
}
