package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 货源商品格子：图片和名称
 */
public class GoodsGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<MyinfoSupplyClassifyGoods> list = new ArrayList<>();

    public GoodsGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataChanged(ArrayList<MyinfoSupplyClassifyGoods> listNew) {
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
            convertView = inflater.inflate(R.layout.list_shop_goods, parent, false);
        }
        MyinfoSupplyClassifyGoods goods = list.get(position);
        ToolsImage.setImage(goods.getPic(), (ImageView) convertView.findViewById(R.id.list_shop_goods_image));
        ((TextView) convertView.findViewById(R.id.list_shop_goods_name)).setText(goods.getName());
        convertView.findViewById(R.id.list_shop_goods_price).setVisibility(View.GONE);
        return convertView;
    }
}
