package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoSupplyClassify;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 货源一级分类：分类名称，选中的一项高亮
 */
public class CategoryListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<MyinfoSupplyClassify> list = new ArrayList<>();
    private int selectedPosition = -1;

    public CategoryListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataChanged(ArrayList<MyinfoSupplyClassify> listNew) {
        list = listNew;
        notifyDataSetChanged();
    }

    /** -1: none selected ("all"). */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
            convertView = inflater.inflate(R.layout.list_classify, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.list_classify_name);
        name.setText(list.get(position).getName());
        name.setSelected(position == selectedPosition);
        convertView.setBackgroundColor(position == selectedPosition ? 0xFFFFFFFF : 0x00000000);
        return convertView;
    }
}
