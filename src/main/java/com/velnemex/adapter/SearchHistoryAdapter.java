package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 搜索记录：每行一个关键字
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<String> list = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> listNew) {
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
        ((TextView) convertView.findViewById(R.id.list_classify_name)).setText(list.get(position));
        return convertView;
    }
}
