/*
 * Shows one level of regions as a plain text list. The row at the selected position is highlighted
 * with the title color on a gray background, and all other rows are drawn in black on white.
 * setList replaces the data and finds the selected row by region id, while setSel picks it by
 * position; both redraw the list.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.info.MyinfoRegion;

import java.util.ArrayList;

/**
 * 收货地址选择列表
 */
public class MyadapterMineAddressSelecte extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MyinfoRegion> list;
    /**
     * Index into list of the highlighted row, not a region id; it starts at 0.
     */
    private int pos;
    private int orange;
    private int grayback;

    public MyadapterMineAddressSelecte(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();

        Resources resources = context.getResources();
        orange = resources.getColor(R.color.title_bg);
        grayback = resources.getColor(R.color.grayback);
    }

    /**
     * A region_id of 0 selects the first row; otherwise the first row with that id is chosen. For
     * example, ids 11, 12, 13 with region_id 12 give pos 1. If no row matches, pos keeps its
     * previous value.
     */
    public void setList(ArrayList<MyinfoRegion> list, int region_id) {
        this.list = list;

        if (region_id == 0) {
            pos = 0;
        } else {
            for (int i = 0, size = list.size(); i < size; i++) {
                MyinfoRegion region = list.get(i);
                if (region.getRegion_id() == region_id) {
                    pos = i; break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes a position, not a region id, and makes no range check.
     */
    public void setSel(int position) {
        pos = position;
        notifyDataSetChanged();
    }

    public ArrayList<MyinfoRegion> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is never reused, so no holder
        // or reset logic is needed.
        view = inflater.inflate(com.velnemex.micromall.R.layout.list_mine_address_select, null);
        TextView textView = view.findViewById(com.velnemex.micromall.R.id.list_mine_address_select_name);

        MyinfoRegion info = list.get(position);
        int region_id = info.getRegion_id();
        if (position == pos) {
            textView.setTextColor(orange);
            textView.setBackgroundColor(grayback);
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.WHITE);
        }

        textView.setText(info.getRegion_name());
        return view;
    }
}
