/*
 * Lists income detail rows with order number, time and amount beside one shared round user image.
 * A type label is shown only while isOfflineProfit is true; otherwise it is hidden and emptied.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeDetails;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeDetail extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoIndexIncomeDetails> list;
    private String imageUrl;
    /**
     * Defaults to false, which hides the type label on every row.
     */
    private boolean isOfflineProfit;

    public MyadapterIndexIncomeDetail(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Keeps the image URL from earlier calls, null if none was given.
     */
    public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetails> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetails> list, String imageUrl) {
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
            view = LayoutInflater.from(this.context).inflate(R.layout.list_index_income_detail, null);
            holder = new ViewHolder();
            holder.textType = (TextView) view.findViewById(R.id.type);
            holder.image = (ImageView) view.findViewById(R.id.list_index_income_image);
            holder.textName = (TextView) view.findViewById(R.id.list_index_income_text_name);
            holder.textTime = (TextView) view.findViewById(R.id.list_index_income_text_time);
            holder.textMoney = (TextView) view.findViewById(R.id.list_index_income_text_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MyinfoIndexIncomeDetails info = this.list.get(position);

        // Both branches set visibility and text, so a recycled row never keeps a label from
        // another item.
        if(this.isOfflineProfit){
            holder.textType.setVisibility(View.VISIBLE);
            holder.textType.setText(info.getType());
        }else {
            holder.textType.setVisibility(View.GONE);
            holder.textType.setText("");
        }

        // One URL for every row, not per item.
        ToolsImage.setImageUserRound(imageUrl, holder.image);
        // The name field shows the order number.
        holder.textName.setText(info.getOrderNum());
        holder.textTime.setText(info.getTime());
        holder.textMoney.setText(info.getMoney());

        return view;
    }

    private class ViewHolder {
        TextView textType;
        ImageView image;
        TextView textName;
        TextView textTime;
        TextView textMoney;
    }
}
