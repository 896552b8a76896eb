/*
 * Adapter that shows each string of a name list as one row inflated from a gallery layout, reusing
 * recycled rows through a tag-held view holder.
 */
package com.velnemex.income.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.micromall.R;

import java.util.ArrayList;

public class GalleryDataAdaper extends BaseAdapter {
    /**
     * Kept by reference, so later changes to the caller's list show up once the adapter is told to
     * redraw.
     */
    private ArrayList<String> dataNameList;
    private Context context;

    public GalleryDataAdaper(Context context, ArrayList<String> dataNameList) {
        this.context = context;
        this.dataNameList = dataNameList;
    }

    @Override
    public int getCount() {
        return dataNameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHelodel myViewHelodel = null;
        // Only new rows are inflated and given a holder; recycled rows get their holder back from
        // the tag, which spares repeated view lookups.
        if ((convertView == null)){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery_data,null);
            myViewHelodel = new MyViewHelodel(convertView);
            convertView.setTag(myViewHelodel);
        }else {
            myViewHelodel = (MyViewHelodel) convertView.getTag();
        }
        SetViewData(myViewHelodel,position);
        return convertView;

    }

    private void SetViewData(MyViewHelodel myViewHelodel, int position) {
        myViewHelodel.numname.setText(dataNameList.get(position));
    }

    /**
     * Caches the single text view so binding a recycled row needs no lookup.
     */
    class MyViewHelodel {
        public final TextView numname;

        public MyViewHelodel(View view) {
            numname = view.findViewById(R.id.NumName);
        }
    }
}
