/*
 * Shows supply-shop products in a grid, one cell per item from a list the caller swaps in with
 * notifyDataChanged. The constructor works out one image height from the screen width, and getView
 * applies it to each newly inflated cell before binding image, name, brokerage and price. A tap on
 * a cell's button is passed by position to the OnAddListener set through setOnAddListener.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.R;
import com.velnemex.info.MyinfoSupplyShopList;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

public class MyAdapterSupplyShop0 extends BaseAdapter {

    private ArrayList<MyinfoSupplyShopList> list;

    private LayoutInflater from;
    private Context context;
    /**
     * Pixel height given to each cell's image, fixed once at construction.
     */
    private int dimen;

    public MyAdapterSupplyShop0(Context context) {
        this.context = context;
        from = LayoutInflater.from(this.context);
        list = new ArrayList<>();
        int screenWidth = ToolsSize.getScreenWidth();
        float dimension = context.getResources().getDimension(R.dimen.dp12);
        // screenWidth/2 is integer division, then the float dp12 pixel size is subtracted and the
        // result truncated; e.g. 1080 wide with dp12 at 36px gives 540 - 36 = 504.
        dimen = (int) (screenWidth/2 - dimension);
    }

    /**
     * Keeps the caller's list reference and redraws; a null list makes getCount throw
     * NullPointerException.
     */
    public void notifyDataChanged(ArrayList<MyinfoSupplyShopList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = from.inflate(com.velnemex.micromall.R.layout.list_supply_shop_grid, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_image);
            // The cast holds only while the image's parent in this layout is a LinearLayout; the
            // height is set once per inflate and recycled cells keep it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.height = dimen;
            holder.image.setLayoutParams(layoutParams);
            holder.textName = (TextView) view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_text_name);
            holder.textDescribe = (TextView) view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_text_describe);
            holder.textBrokage = (TextView) view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_text_brokage);
            holder.textPrice = (TextView) view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_text_price);
            holder.btn = view.findViewById(com.velnemex.micromall.R.id.supply_shop_grid_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final MyinfoSupplyShopList mInfo = list.get(pos);

        ToolsImage.loader(this.context, mInfo.getImage(), holder.image);
        holder.textName.setText(mInfo.getName());
        holder.textBrokage.setText(mInfo.getBrokerage());
        holder.textPrice.setText(mInfo.getPrice());

        // A new listener is set on every bind so a recycled cell reports its current pos, not the
        // one it was built for; onAddListener is read at click time, so it may be set after
        // binding.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddListener != null) {
                    onAddListener.addPosition(pos);
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView image;
        TextView textName;
        TextView textDescribe;
        TextView textBrokage;
        TextView textPrice;
        View btn;
    }

    private OnAddListener onAddListener;

    public interface OnAddListener {
        void addPosition(int position);
    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

}
