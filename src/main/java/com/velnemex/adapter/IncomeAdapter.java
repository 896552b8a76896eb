package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoShopIncome;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 店铺收入列表：商品图、名称、时间、金额和是否已完成
 */
public class IncomeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<MyinfoShopIncome> list = new ArrayList<>();

    public IncomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataChanged(ArrayList<MyinfoShopIncome> listNew) {
        list = listNew;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_shop_income, parent, false);
        }
        MyinfoShopIncome income = list.get(position);
        ToolsImage.setImage(income.getImage(), (ImageView) convertView.findViewById(R.id.list_shop_income_image));
        ((TextView) convertView.findViewById(R.id.list_shop_income_name)).setText(income.getName());
        ((TextView) convertView.findViewById(R.id.list_shop_income_time)).setText(income.getTime());
        ((TextView) convertView.findViewById(R.id.list_shop_income_price)).setText(income.getPrice());
        ((TextView) convertView.findViewById(R.id.list_shop_income_status)).setText(income.getStatus() == 2 ? "已完成" : "未完成");
        return convertView;
    }
}
