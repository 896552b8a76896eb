/*
 * Fills item_income_bill rows with shop income records: the picture goes through
 * ImageUtil.loadImage, the text fields are shown as given, and a completion label is chosen from
 * the status.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.view.View;

import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageUtil;

/** 账单明细: an income of the shop, its picture, name, amount and time. */
public class ShopIncomeAdapter extends RowAdapter<MyinfoShopIncome> {

    public ShopIncomeAdapter(Context context) {
        super(context, R.layout.item_income_bill);
    }

    @Override
    protected void bind(View view, MyinfoShopIncome item) {
        ImageUtil.loadImage(item.getImage(), (ImageView) view.findViewById(R.id.img));
        text(view, R.id.tv_name, item.getName());
        // Only status 2 reads as done; every other value, such as 0 or 1, shows "未完成".
        text(view, R.id.tv_type, 2 == item.getStatus() ? "已完成" : "未完成");
        text(view, R.id.tv_amount, item.getPrice());
        text(view, R.id.tv_add_time, item.getTime());
    }
}
