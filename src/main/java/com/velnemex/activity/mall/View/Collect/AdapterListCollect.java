/*
 * Fills the favourites ListView from one of two lists: goods favourites (collect1) or stall
 * favourites (collect2). Type decides which list supplies the row count and the row contents, so
 * the caller must set Type and store the matching list before the ListView asks for rows. Rows
 * reuse inflated views through a tag-held CollectHolder. The lists are stored by CreateArray1/2,
 * read back by the activity, and shrunk in place by the Remove methods, each of which calls
 * notifyDataSetChanged.
 */
package com.velnemex.activity.mall.View.Collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class AdapterListCollect extends BaseAdapter {

    /**
     * Taken from the parent in each getView call, not passed in by the owner.
     */
    private Context context;
    /**
     * 1 selects collect1; any other value, such as the 2 CollectActivity uses for stalls, selects
     * collect2.
     */
    private int Type;
    private ArrayList<MyInfoMineCollect1> collect1;
    private ArrayList<MyInfoMineCollect0> collect2;

    public void setType(int type) {
        this.Type = type;
    }

    public int getType() {
        return Type;
    }

    /**
     * Stores the list only while none is held. A later call keeps the first list and only triggers
     * a redraw, which is how CollectActivity refreshes by passing the adapter's own list back in.
     */
    public void CreateArray1(ArrayList<MyInfoMineCollect1> list) {
        if (collect1 == null) collect1 = list;

        this.notifyDataSetChanged();
    }

    public void CreateArray2(ArrayList<MyInfoMineCollect0> list) {
        if (collect2 == null) collect2 = list;

        this.notifyDataSetChanged();
    }

    public ArrayList<MyInfoMineCollect1> getCreateArray1() {
        return collect1;
    }

    public ArrayList<MyInfoMineCollect0> getCreateArray2() {
        return collect2;
    }

    /**
     * Removes from whatever list is passed in. CollectActivity passes the adapter's own list, so
     * the row disappears on the redraw.
     */
    public void RemoveCollect1Item(ArrayList<MyInfoMineCollect1> list, int position) {
        list.remove(position);
        this.notifyDataSetChanged();
    }

    public void RemoveCollect2Item(ArrayList<MyInfoMineCollect0> list, int position) {
        list.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (Type == 1) return collect1.size();
        else return collect2.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the favourite, so callers index the lists
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        CollectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_goods, parent, false);
            holder = new CollectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }
        setViewData(holder, position);
        return convertView;
    }

    private void setViewData(CollectHolder holder, int position) {
        // 商品收藏
        if (Type == 1) {
            // The price is made visible again because a recycled row may last have shown a stall,
            // which hides it.
            ToolsImage.setImage(collect1.get(position).getImage(), holder.tbImage);
            holder.price.setText(collect1.get(position).getPrice());
            holder.name.setText(collect1.get(position).getName());
            holder.price.setVisibility(View.VISIBLE);
        } else {
            // 档口收藏
            ToolsImage.setImage(collect2.get(position).getUser_tbimage(), holder.tbImage);
            holder.name.setText(collect2.get(position).getUser_nickname());
            // Stall rows have no price, so the price view is collapsed.
            holder.price.setVisibility(View.GONE);
        }
    }

    class CollectHolder {
        private final ImageView tbImage;
        private final TextView price;
        private final TextView name;

        public CollectHolder(View convertView) {
            tbImage = convertView.findViewById(R.id.image_collect_tb_image);
            price = convertView.findViewById(R.id.text_collect_price);
            name = convertView.findViewById(R.id.text_collect_name);
        }
    }
}
