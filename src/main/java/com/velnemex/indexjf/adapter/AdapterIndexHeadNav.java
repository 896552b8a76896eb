/*
 * Feeds one page of a paged grid of navigation buttons. The full button list is copied in, and
 * mIndex selects which slice of mPageSize entries this adapter shows. Positions from the view are
 * shifted by mIndex * mPageSize to reach the list, and clicks report that absolute index to the
 * listener set through setListener.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.indexjf.InfoIndexButton;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexHeadNav extends BaseAdapter {
    private List<InfoIndexButton> mDatas = new ArrayList<>();
    private Context context;
    private int mIndex;// 页数下标,第几页
    /**
     * Number of buttons per page; getCount, getItem, getItemId and getView all use it to compute
     * the offset.
     */
    private int mPageSize = 8;

    public AdapterIndexHeadNav(Context context, List<InfoIndexButton> datas, int pos) {
        this.context = context;
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        this.mIndex = pos;
        notifyDataSetChanged();
    }

    /**
     * A full page returns 8 and the last page returns the remainder. For example, with 19 buttons
     * on page 2, 19 <= 24, so the count is 19 - 16 = 3 cells.
     */
    @Override
    public int getCount() {
        // 如果mDatas.size()小于当前的个数mPageSize*(mIndex+1),就返回mDatas.size()-mIndex*mPageSize就可以啦
        return mDatas.size() <= mPageSize * (mIndex + 1) ? mDatas.size() - mIndex
                * mPageSize : mPageSize;
    }

    /**
     * Maps the page-local position to the full list, so position 1 on page 2 is entry 17.
     */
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
        // Inflates the cell and looks up its two child views only for a new cell; a recycled cell
        // gets its holder back from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.wannoo_list_index3_head_item_haitun, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.wannoo_list_index3_head_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.wannoo_list_index3_head_item_image);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // This is the absolute index into mDatas, and it is what the click listener receives, not
        // the page-local position.
        final int pos = position + mIndex * mPageSize;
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
