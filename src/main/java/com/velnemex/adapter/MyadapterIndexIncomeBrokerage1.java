/*
 * Lists brokerage income entries by year, each row showing type, time, order, name and amount
 * beside one shared round user image. The year label shows only on the first row of each run of
 * equal years, found by comparing with the row above, so grouping works only when equal years sit
 * next to each other in the list.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeDetai1lList;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeBrokerage1 extends BaseAdapter {

    private Context context;
    /**
     * One image URL for every row; stays null until the two-argument notifyDataChanged supplies
     * it.
     */
    private String imageUrl;
    private ArrayList<MyinfoIndexIncomeDetai1lList> list;

    public MyadapterIndexIncomeBrokerage1(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void notifyDataChanged(String imageUrl, ArrayList<MyinfoIndexIncomeDetai1lList> list) {
        this.imageUrl = imageUrl;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Leaves imageUrl as it was.
     */
    public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetai1lList> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.list_index_income_brokerage1, null);
            holder = new ViewHolder();
            holder.textYear = (TextView) view.findViewById(R.id.list_index_income_brok1_year);
            holder.textDirect = (TextView) view.findViewById(R.id.list_index_income_brok1_direct);
            holder.textTime = (TextView) view.findViewById(R.id.list_index_income_brok1_time);
            holder.image = (ImageView) view.findViewById(R.id.list_index_income_brok1_image);
            holder.textOrder = (TextView) view.findViewById(R.id.list_index_income_brok1_oreder);
            holder.textName = (TextView) view.findViewById(R.id.list_index_income_brok1_name);
            holder.textMoney = (TextView) view.findViewById(R.id.list_index_income_brok1_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Same image on each row, not taken from the item.
        ToolsImage.setImageUserRound(imageUrl, holder.image);

        MyinfoIndexIncomeDetai1lList info = this.list.get(position);

        holder.textDirect.setText(info.getType());
        holder.textTime.setText(info.getTime());
        holder.textOrder.setText(info.getOrder());
        holder.textName.setText(info.getName());
        holder.textMoney.setText(info.getMoney());

        String year = info.getYear();

        // Text is always set; only visibility differs, so recycled rows rely on both branches
        // below.
        holder.textYear.setText(year);
        // Years A, A, B show the label on rows 0 and 2 and hide it on row 1; a null year in the
        // row above throws NullPointerException in equals.
        if (position > 0) {
            String prvYear = this.list.get(position - 1).getYear();
            holder.textYear.setVisibility(prvYear.equals(year) ? View.GONE : View.VISIBLE);
        } else {
            holder.textYear.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {
        TextView textYear;
        TextView textDirect;
        TextView textTime;
        ImageView image;
        TextView textOrder;
        TextView textName;
        TextView textMoney;
    }

}
