/*
 * Shows a shop's goods two per row, each inflated row holding both a grid container and a list
 * container, with isListview choosing which is visible. The grid image height comes from the
 * screen width in the constructor. notifyDataChanged copies new entries into the adapter's own
 * list and setListviewVisibly switches the layout, and each redraws. getView maps row n to entries
 * 2n and 2n+1, fills both layouts with the entries' raw strings and wires clicks to
 * Tools.toCommodity. initView caches each row's views in a ViewHolder kept as the row's tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

/**
 * 店铺-全部产品
 */
public class MyadapterMallShopAll extends BaseAdapter {

    /**
     * Kept so the click listeners in getView can pass it to Tools.toCommodity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created at declaration and never replaced; notifyDataChanged refills it in place, so it
     * starts empty rather than null.
     */
    private ArrayList<MyinfoMallShopAll> listGoods = new ArrayList<>();

    /**
     * When true, rows show their list container; false, the default, shows the grid container.
     */
    private boolean isListview;

    /**
     * Applied to both grid images of each newly inflated row in initView.
     */
    private int gridImageHeight;// 网格状图片的高度

    public MyadapterMallShopAll(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // 为网格状的每个产品图片定位
        // 屏幕宽度
        int screenW = ToolsSize.getScreenWidth();
        // 间隔
        int margeSize = ToolsSize.getSize(21.0F);
        // Half the screen width minus what ToolsSize.getSize returns for 21.0F; e.g. a 1080-pixel
        // screen and a 63-pixel result give 477.
        gridImageHeight = screenW / 2 - margeSize;
    }

    /**
     * Copies the caller's entries, so later changes to the caller's list show only after the next
     * call; clearing first drops the previous entries.
     */
    public void notifyDataChanged(ArrayList<MyinfoMallShopAll> list) {
        listGoods.clear();
        listGoods.addAll(list);
        notifyDataSetChanged();
    }

    public boolean getListviewVisibly() {
        return isListview;
    }

    /**
     * notifyDataSetChanged makes every row rebind, and getView applies the new mode to each.
     */
    public void setListviewVisibly(boolean isVisible) {
        isListview = isVisible;
        notifyDataSetChanged();
    }

    /**
     * Equals size / 2 rounded up: 3 entries give (3.5) / 2 = 1.75, rounded to 2 rows, the second
     * holding one entry; 0 entries give 0.25, so 0 rows.
     */
    @Override
    public int getCount() {
        // 每行两个产品
        return (int) Math.round((listGoods.size() + 0.5) / 2);
    }

    /**
     * Returns null for every row; getView reads listGoods directly, and each row covers two
     * entries.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView;

        // A fresh row has its views cached by initView; a recycled convertView gives its
        // ViewHolder back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = inflater.inflate(R.layout.list_mall_goods_grid, null);

            initView(rowView, holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

            rowView = convertView;
        }

        // Reset on every bind because a recycled row may last have been shown in the other mode.
        if (isListview) {

            holder.list.setVisibility(View.VISIBLE);
            holder.grid.setVisibility(View.GONE);

        } else {

            holder.grid.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.GONE);
        }

        /* 第一个产品 */
        position = position * 2;

        // id
        final String goods0Id = listGoods.get(position).getDbgd_id();
        // 图片url
        String imgurl = listGoods.get(position).getDbgd_tbimage();
        // 标题
        String title  = listGoods.get(position).getDbgd_name();
        // 返利
        String brokerage = listGoods.get(position).getDbgd_sell_brokerage();
        // 现价
        String price = listGoods.get(position).getDbgd_price();
        // 原价
        String priceCost = listGoods.get(position).getDbgd_old_price();

        // position was doubled above, so row 1 shows entries 2 and 3; brokerage and prices are
        // shown exactly as the entry holds them, with no prefix added.
        ToolsImage.setImage(imgurl, holder.grid0Image);
        holder.grid0Name.setText(title);
        holder.grid0Brokerage.setText(brokerage);
        holder.grid0Price.setText(price);
        holder.grid0PriceCost.setText(priceCost);

        // Replaced on each bind so a recycled row opens the goods it now shows; each click also
        // writes a log line at error level.
        holder.grid0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("grid0", "调用");
                Tools.toCommodity(context, goods0Id, 2);
            }
        });

        ToolsImage.setImage(imgurl, holder.list0Image);
        holder.list0Name.setText(title);
        holder.list0Brokerage.setText(brokerage);
        holder.list0Price.setText(price);
        holder.list0PriceCost.setText(priceCost);
        // Only the list layout shows sales and collect counts; both layouts are filled on every
        // bind, so switching modes needs only a redraw.
        holder.list0Sales.setText("销量："+ listGoods.get(position).getSalesNum());
        holder.list0Collect.setText("收藏：" + listGoods.get(position).getCollectNum());

        holder.list0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toCommodity(context, goods0Id, 2);
            }
        });

        /* 第二个产品 */
        position = position + 1;
        // Equals size only on the last row of an odd-length list: with 3 entries, row 1 gives 2,
        // then 3 == 3, so the second slot is hidden with INVISIBLE, keeping its space.
        if (position == listGoods.size()) {
            holder.grid1.setVisibility(View.INVISIBLE);
            holder.list1.setVisibility(View.INVISIBLE);

        } else {
            // Made visible again because a recycled row may last have been a half-filled final
            // row.
            holder.grid1.setVisibility(View.VISIBLE);
            holder.list1.setVisibility(View.VISIBLE);

            // id
            final String goods1Id = listGoods.get(position).getDbgd_id();
            // 图片url
            imgurl = listGoods.get(position).getDbgd_tbimage();
            // 标题
            title  = listGoods.get(position).getDbgd_name();
            // 返利
            brokerage = listGoods.get(position).getDbgd_sell_brokerage();
            // 现价
            price = listGoods.get(position).getDbgd_price();
            // 原价
            priceCost = listGoods.get(position).getDbgd_old_price();

            // The locals from the first slot now hold the second entry's values; the first slot's
            // views were already set, and its listener captured goods0Id, a separate final.
            ToolsImage.setImage(imgurl, holder.grid1Image);
            holder.grid1Name.setText(title);
            holder.grid1Brokerage.setText(brokerage);
            holder.grid1Price.setText(price);
            holder.grid1PriceCost.setText(priceCost);

            holder.grid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toCommodity(context, goods1Id, 2);
                }
            });

            ToolsImage.setImage(imgurl, holder.list1Image);
            holder.list1Name.setText(title);
            holder.list1Brokerage.setText(brokerage);
            holder.list1Price.setText(price);
            holder.list1PriceCost.setText(priceCost);
            holder.list1Sales.setText("销量：" + listGoods.get(position).getSalesNum());
            holder.list1Collect.setText("收藏：" + listGoods.get(position).getCollectNum());

            // Replaced on each bind and capturing goods1Id; like grid0, this one logs at error
            // level before opening the goods.
            holder.list1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("list1", "调用");
                    Tools.toCommodity(context, goods1Id, 2);
                }
            });
        }

        return rowView;
    }

    /**
     * 初始化控件，与ViewHolder绑定
     */
    private void initView(View rowView, ViewHolder holder) {

        // Runs once per inflated row; everything set here stays with the row through recycling.
        holder.grid  = rowView.findViewById(R.id.list_mall_goods_grid);

        holder.grid0 = rowView.findViewById(R.id.list_mall_goods_grid0);
        holder.grid0Image     = (ImageView) rowView.findViewById(R.id.list_mall_goods_grid0_image);
        holder.grid0Name      = (TextView) rowView.findViewById(R.id.list_mall_goods_grid0_mame);
        holder.grid0Brokerage = (TextView) rowView.findViewById(R.id.list_mall_goods_grid0_brokerage);
        holder.grid0PriceCost = (TextView) rowView.findViewById(R.id.list_mall_goods_grid0_priceCost);
        holder.grid0Price     = (TextView) rowView.findViewById(R.id.list_mall_goods_grid0_price);

        holder.grid1 = rowView.findViewById(R.id.list_mall_goods_grid1);
        holder.grid1Image     = (ImageView) rowView.findViewById(R.id.list_mall_goods_grid1_image);
        holder.grid1Name      = (TextView) rowView.findViewById(R.id.list_mall_goods_grid1_mame);
        holder.grid1Brokerage = (TextView) rowView.findViewById(R.id.list_mall_goods_grid1_brokerage);
        holder.grid1PriceCost = (TextView) rowView.findViewById(R.id.list_mall_goods_grid1_priceCost);
        holder.grid1Price     = (TextView) rowView.findViewById(R.id.list_mall_goods_grid1_price);

        // 高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gridImageHeight);

        // A single LayoutParams with MATCH_PARENT width and gridImageHeight height is shared by
        // both grid images.
        holder.grid0Image.setLayoutParams(params);
        holder.grid1Image.setLayoutParams(params);

        // 原价-中线
        holder.grid0PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through stays on each TextView's paint through reuse, so getView does not set
        // it again.
        holder.grid1PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        holder.list = rowView.findViewById(R.id.list_mall_goods_list);

        holder.list0 = rowView.findViewById(R.id.list_mall_goods_list0);
        holder.list0Image     = (ImageView) rowView.findViewById(R.id.list_mall_goods_list0_image);
        holder.list0Name      = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_mame);
        holder.list0Brokerage = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_brokerage);
        holder.list0PriceCost = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_priceCost);
        holder.list0Price     = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_price);
        holder.list0Sales     = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_sales);
        holder.list0Collect   = (TextView) rowView.findViewById(R.id.list_mall_goods_list0_collect);

        holder.list1 = rowView.findViewById(R.id.list_mall_goods_list1);
        holder.list1Image     = (ImageView) rowView.findViewById(R.id.list_mall_goods_list1_image);
        holder.list1Name      = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_mame);
        holder.list1Brokerage = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_brokerage);
        holder.list1PriceCost = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_priceCost);
        holder.list1Price     = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_price);
        holder.list1Sales     = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_sales);
        holder.list1Collect   = (TextView) rowView.findViewById(R.id.list_mall_goods_list1_collect);

        // 原价-中线
        holder.list0PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.list1PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Lets getView get this holder back when the row returns as convertView.
        rowView.setTag(holder);
    }

    /**
     * Caches a row's views: grid and list are the two layout containers, and the fields numbered 0
     * and 1 belong to the first and second goods slot of each.
     */
    private class ViewHolder {

        private View     grid;
        private View     grid0;
        private ImageView grid0Image;
        private TextView  grid0Name;
        private TextView  grid0Brokerage;
        private TextView  grid0Price;    // 价格
        private TextView  grid0PriceCost;// 原价
        private View      grid1;
        private ImageView grid1Image;
        private TextView  grid1Name;
        private TextView  grid1Brokerage;
        private TextView  grid1Price;
        private TextView  grid1PriceCost;

        private View      list;
        private View      list0;
        private ImageView list0Image;
        private TextView  list0Name;
        private TextView  list0Brokerage;
        private TextView  list0Price;
        private TextView  list0PriceCost;
        private TextView  list0Sales;
        private TextView  list0Collect;
        private View      list1;
        private ImageView list1Image;
        private TextView  list1Name;
        private TextView  list1Brokerage;
        private TextView  list1Price;
        private TextView  list1PriceCost;
        private TextView  list1Sales;
        private TextView  list1Collect;
    }

}
