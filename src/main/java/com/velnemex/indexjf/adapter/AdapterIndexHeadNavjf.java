/*
 * Drives the same kind of paged navigation-button grid, but is tied to IndexFragmentJF, whose
 * activity supplies the inflater, and it can hide entries. Each instance holds a copy of the full
 * list and shows the mPageSize-long slice for page mIndex. Clicks report the absolute list index
 * to the listener. Hidden entries still count toward getCount, so each page covers the same slice
 * of the list whether or not some entries are hidden.
 */
package com.velnemex.indexjf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.indexjf.IndexFragmentJF;
import com.velnemex.info.indexjf.InfoIndexButton;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexHeadNavjf extends BaseAdapter {
    private List<InfoIndexButton> mDatas = new ArrayList<>();
    private IndexFragmentJF context;
    private int mIndex;// 页数下标,第几页
    private int mPageSize = 8;

    /**
     * The fragment must be attached to an activity whenever getView runs, because the inflater is
     * taken from that activity.
     */
    public AdapterIndexHeadNavjf(IndexFragmentJF context, List<InfoIndexButton> datas, int pos) {
        this.context = context;
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        this.mIndex = pos;
    }

    /**
     * For example, with 10 buttons, page 0 shows 8 cells and page 1 shows 10 - 8 = 2.
     */
    @Override
    public int getCount() {
        // 如果mDatas.size()小于当前的个数mPageSize*(mIndex+1),就返回mDatas.size()-mIndex*mPageSize就可以啦
        return mDatas.size() <= mPageSize * (mIndex + 1) ? mDatas.size() - mIndex
                * mPageSize : mPageSize;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + mIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPageSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context.getActivity()).inflate(R.layout.wannoo_list_index3_head_item_haitun, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.wannoo_list_index3_head_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.wannoo_list_index3_head_item_image);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Page 1, position 3 gives index 11 in mDatas.
        final int pos = position + mIndex * mPageSize;
        // Only an is_show of exactly "1" keeps the cell visible. Any other value, null included,
        // sets the cell to GONE while it still keeps its slot in the count.
        if ("1".equals(mDatas.get(pos).getIs_show())) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        holder.tv.setText(mDatas.get(pos).getText());
        ToolsImage.loaderCircle(mDatas.get(pos).getIcon(), holder.img);
        final View finalConvertView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItHeadNavListner.itemClick(finalConvertView, pos);
            }
        });

        return convertView;
    }

    class ViewHolder{
        public TextView tv;
        public ImageView img;
    }

    public interface ITHeadNavListner{
        public void itemClick(View view, int pos);
    }

    private ITHeadNavListner mItHeadNavListner;

    public void setListener(ITHeadNavListner listener){
        this.mItHeadNavListner = listener;
    }

}
