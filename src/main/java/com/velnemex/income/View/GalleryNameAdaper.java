/*
 * Adapter for a row of name and total pairs, one per position, with at most one position drawn as
 * selected. setposition stores the chosen index and redraws every row. Binding then styles the row
 * whose index matches in the theme colour and larger text, and styles every other row grey and
 * small.
 */
package com.velnemex.income.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.micromall.R;

import java.util.ArrayList;

public class GalleryNameAdaper extends BaseAdapter {
    private ArrayList<String> nameList;
    private ArrayList<String> totalList;
    private Context mContext;
    /**
     * Starts at -1, which matches no index, so no row is highlighted until setposition is called.
     */
    private int position = -1;

    public GalleryNameAdaper(Context context, ArrayList<String> nameList, ArrayList<String> totalList) {
        this.mContext = context;
        this.nameList = nameList;
        this.totalList = totalList;

    }

    @Override
    public int getCount() {
        // The count comes from nameList alone, so totalList must hold at least as many elements or
        // binding the last rows throws.
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHodel myViewHodel = null;
        if (convertView == null) {
            // Rows are inflated only when no recycled view is supplied; otherwise the holder
            // stored in the tag is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_name, null);
            myViewHodel = new MyViewHodel(convertView);
            convertView.setTag(myViewHodel);
        } else {
            myViewHodel = (MyViewHodel) convertView.getTag();
        }
        setViewData(myViewHodel, position);

        return convertView;
    }

    public void setposition(int pos) {
        this.position = pos;
        notifyDataSetChanged();
    }

    private void setViewData(MyViewHodel myViewHodel, int position) {
        myViewHodel.name.setText(nameList.get(position));
        myViewHodel.num.setText(totalList.get(position));
        // Both branches set color and size on both views because a recycled row keeps the styling
        // of whatever position it showed before. For example, a highlighted row reused for an
        // unselected index would otherwise stay large and themed.
        if (this.position == position) {
            myViewHodel.name.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.theme));
            myViewHodel.name.setTextSize(15);
            myViewHodel.num.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.theme));
            myViewHodel.num.setTextSize(30);
        } else {
            myViewHodel.name.setTextColor(Color.GRAY);
            myViewHodel.name.setTextSize(12);
            myViewHodel.num.setTextColor(Color.GRAY);
            myViewHodel.num.setTextSize(12);
        }
    }

    class MyViewHodel {
        TextView name;
        TextView num;

        MyViewHodel(View view) {
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
        }
    }
}
