/*
 * Binds a single-column product list, one product per row, showing an image, name, brokerage text,
 * price and struck-through old price. notifyDataChanged swaps in a new list and refreshes, and
 * getCount and getView both index that list. Tapping a row's header area opens MallGoodsActivity
 * with that product's id.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallShopNew;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

public class MyadapterMallShopNew extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<MyinfoMallShopNew> list;

    /**
     * Read once at construction; every inflated row uses it as its header height.
     */
    private int screenWidth;

    public MyadapterMallShopNew(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ToolsSize.getScreenWidth();
        list = new ArrayList<MyinfoMallShopNew>();
    }

    /**
     * The list is kept by reference; a null list makes getCount throw at size().
     */
    public void notifyDataChanged(ArrayList<MyinfoMallShopNew> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookup, sizing and strike-through happen only when a row is inflated. Recycled rows
        // reuse the holder from the tag, so only the data and the click listener are set on every
        // call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_mall_shop_new, null);

            holder.newLayout = convertView.findViewById(R.id.list_mall_shop_new_header);
            holder.newImage = (ImageView) convertView.findViewById(R.id.list_mall_shop_new_image);
            holder.newName = (TextView) convertView.findViewById(R.id.list_mall_shop_new_mame);
            holder.newBrokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_new_brokerage);
            holder.newPriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_new_priceCost);
            holder.newPrice = (TextView) convertView.findViewById(R.id.list_mall_shop_new_price);

            // 头部高度 = 屏幕宽度
            LinearLayout.LayoutParams parp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
            holder.newLayout.setLayoutParams(parp);

            // 市场价格加上删除线
            holder.newPriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyinfoMallShopNew mallShopNew = list.get(position);
        // Captured as final so the listener opens the product bound in this call, not whatever the
        // recycled row shows later.
        final String goodsId = mallShopNew.getDbgd_id();
        ToolsImage.setImage(mallShopNew.getDbgd_tbimage(), holder.newImage);
        holder.newName.setText(mallShopNew.getDbgd_name());
        holder.newBrokerage.setText(mallShopNew.getDbgd_sell_brokerage());
        holder.newPrice.setText(mallShopNew.getDbgd_price());
        holder.newPriceCost.setText(mallShopNew.getDbgd_old_price());

        // 点击事件
        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goodsId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Child views of one row, kept as its tag so they are looked up once per inflation.
     */
    private class ViewHolder {
        View newLayout;
        ImageView newImage;
        TextView newName;
        TextView newBrokerage;
        TextView newPriceCost;
        TextView newPrice;
    }

}
