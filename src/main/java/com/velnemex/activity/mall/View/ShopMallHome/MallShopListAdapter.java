/*
 * Shows mall entries, each a name and an image from MyinfoMallIndex.ListBean, as rows of a
 * RecyclerView. The caller hands over the data with setlistdata and registers a click callback
 * with setOnItemListClickListener. Taps on a row's layout go to that callback with the row's
 * position and holder. getItemCount reads the list directly, so setlistdata has to run before the
 * RecyclerView asks for a count.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MallShopListAdapter extends RecyclerView.Adapter<MallShopListAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<MyinfoMallIndex.ListBean> lists;
    private OnItemListClickListener onItemListClickListener;

    public MallShopListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps a reference to the caller's list, not a copy, then redraws every row, since
     * notifyDataSetChanged does not say which items changed.
     */
    public void setlistdata(ArrayList<MyinfoMallIndex.ListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.showname.setText(lists.get(position).getName());
        ToolsImage.setImage(lists.get(position).getImage(),holder.showimage);
        holder.itemlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, together with its holder,
                // so the callback can read the row's views.
                onItemListClickListener.Click(position,holder);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View itemView = inflater.inflate(R.layout.item_mallshop_list, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the image, name and clickable layout once for each inflated row, so binding does no
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private  final ImageView showimage;
        private  final TextView showname;
        private  final  View itemlist;

        public MyViewHolder(View view) {
            super(view);
            showimage= (ImageView) view.findViewById(R.id.image_item_showimage);
            showname=(TextView) view.findViewById(R.id.text_item_showname);
            itemlist=view.findViewById(R.id.layout_item_list);
        }
    }

    //    下面为接口回调
    interface OnItemListClickListener {
        /**
         * Receives the bound position and the holder of the tapped row.
         */
        void Click(int position, MyViewHolder holder);
    }
    public void setOnItemListClickListener(OnItemListClickListener onItemListClickListener) {
        this.onItemListClickListener = onItemListClickListener;
    }
}
