/*
 * Lists store income rows, with order number, time and amount, each beside the same round user
 * image passed to the two-argument notifyDataChanged. The caller swaps in whole lists, and getView
 * reads rows by position while recycled views reuse their cached holder.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeStore;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeStore extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoIndexIncomeStore> list;
    /**
     * Null until the two-argument update; the one-argument update leaves it unchanged.
     */
    private String imageUrl;

    public MyadapterIndexIncomeStore(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void notifyDataChanged(ArrayList<MyinfoIndexIncomeStore> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyDataChanged(ArrayList<MyinfoIndexIncomeStore> list, String imageUrl) {
        this.imageUrl = imageUrl;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_index_income_store, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.list_index_income_image);
            holder.textName = (TextView) view.findViewById(R.id.list_index_income_text_name);
            holder.textTime = (TextView) view.findViewById(R.id.list_index_income_text_time);
            holder.textMoney = (TextView) view.findViewById(R.id.list_index_income_text_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MyinfoIndexIncomeStore info = this.list.get(position);

        // Same image on every row, null until a URL is given.
        ToolsImage.setImageUserRound(imageUrl, holder.image);
        // The name field carries the order number.
        holder.textName.setText(info.getOrderNum());
        holder.textTime.setText(info.getTime());
        holder.textMoney.setText(info.getMoney());

        return view;
    }

    private class ViewHolder {
        ImageView image;
        TextView textName;
        TextView textTime;
        TextView textMoney;
    }
}
