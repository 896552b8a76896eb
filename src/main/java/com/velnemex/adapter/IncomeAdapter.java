/*
 * Fills a list_shop_income row with the goods picture, name, time, amount and a done label.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

/**
 * 店铺收入列表：商品图、名称、时间、金额和是否已完成
 */
public class IncomeAdapter extends RowAdapter<MyinfoShopIncome> {

    public IncomeAdapter(Context context) {
        super(context, R.layout.list_shop_income);
    }

    @Override
    protected void bind(View view, MyinfoShopIncome income) {
        ToolsImage.setImage(income.getImage(), (ImageView) view.findViewById(R.id.list_shop_income_image));
        text(view, R.id.list_shop_income_name, income.getName());
        text(view, R.id.list_shop_income_time, income.getTime());
        text(view, R.id.list_shop_income_price, income.getPrice());
        // Only status 2 reads 已完成; any other value, such as 0 or 1, reads 未完成.
        text(view, R.id.list_shop_income_status, income.getStatus() == 2 ? "已完成" : "未完成");
    }
}
