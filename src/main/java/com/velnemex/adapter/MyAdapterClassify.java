package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类列表：每行一个分类名称（"name"）
 */
public class MyAdapterClassify extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();

    public MyAdapterClassify(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataChanged(ArrayList<HashMap<String, String>> listNew) {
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
            convertView = inflater.inflate(R.layout.list_classify, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_classify_name)).setText(list.get(position).get("name"));
        return convertView;
    }
}
