/*
 * Shows goods as grid cells, each with an image, a name and a price, and a tap on a cell opens the
 * commodity screen for those goods. The constructor works out one image height from the screen
 * width. getView inflates a cell only when no recycled view is passed in and caches its child
 * views through initView and ViewHolder. It then rebinds the data and the click handler on every
 * call. The adapter keeps the list reference it was given, so getCount reads that same list.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.index.IndexStoreCommodityActivity;
import com.velnemex.info.MyinfoIndexShop;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

/**
 * 商城-首页-chidview
 */
public class MyadapterIndexShopGrid extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MyinfoIndexShop.Goods> listGoods;

    private int imageSize;

    public MyadapterIndexShopGrid(Context context, ArrayList<MyinfoIndexShop.Goods> listGoods) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listGoods = listGoods;

        // Each image is half the screen width minus ToolsSize.getSize(18) tall, which suits a
        // two-column grid. The value is computed once here and reused for every cell.
        imageSize = (ToolsSize.getScreenWidth() / 2) - ToolsSize.getSize(18);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so a new cell is inflated and its
        // holder is built. Otherwise the holder stored in the view's tag by initView is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_index_shop_grid, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyinfoIndexShop.Goods goods = listGoods.get(position);
        ToolsImage.setImage(goods.getDbgd_tbimage(), holder.image);
        holder.name.setText(goods.getDbgd_name());
        holder.price.setText(goods.getDbgd_price());

        // The listener is replaced on every bind, so a recycled cell opens the goods it currently
        // shows rather than the goods it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
                // The commodity screen receives the goods id under "gid" and the thumbnail under
                // "image".
                intent.putExtra("gid", goods.getDbgd_id());
                intent.putExtra("image", goods.getDbgd_tbimage());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {

        holder.layout = convertView.findViewById(R.id.list_index_shop_layout);
        holder.image = (ImageView)convertView.findViewById(R.id.list_index_shop_image);
        holder.name = (TextView)convertView.findViewById(R.id.list_index_shop_name);
        holder.price = (TextView)convertView.findViewById(R.id.list_index_shop_price);

        // The image gets full width and the fixed imageSize height. This runs only when a cell is
        // inflated, because recycled cells keep their layout params.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageSize);
        holder.image.setLayoutParams(linearParams);

        // The tag is where getView finds this holder again when the view comes back as
        // convertView.
        convertView.setTag(holder);
    }

    private class ViewHolder {
        View layout;
        ImageView image;
        TextView name;
        TextView price;
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and 0 from getItemId, so callers must read the goods
        // from the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
