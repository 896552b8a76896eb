package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.InfoCredit;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's credit cards on record: the bank's card picture and the card's number.
 */
public class CreditRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<InfoCredit> items = new ArrayList<InfoCredit>();

    public CreditRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InfoCredit> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InfoCredit getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_credit, parent, false);
        }
        ToolsImage.setImage(items.get(position).getBank_bgimg(), (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.text)).setText(items.get(position).getCb_number());
        return view;
    }
}
