/*
 * Lays out two product lists as a two-column grid in one ListView: each row shows two consecutive
 * items, first from list0 and, once its rows run out, from list1. notifyDataChanged stores both
 * lists and caches each list's row count and parity. getCount and getView read only those cached
 * fields, so they have to be refreshed together whenever the lists change. A title appears on the
 * first row of each section, and when a section has an odd item count the right cell of its last
 * row is hidden. Tapping either cell opens MallGoodsActivity with that item's id.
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

import com.velnemex.info.MyinfoMallShopIndex;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

public class MyadapterMallShopIndex extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<MyinfoMallShopIndex> list0;
    private ArrayList<MyinfoMallShopIndex> list1;

    /**
     * True when the matching list has an odd item count, so that section's last row has only a
     * left cell.
     */
    private boolean odd0;
    private boolean odd1;

    /**
     * Rows used by each section: the item count halved and rounded up.
     */
    private int count0;
    private int count1;

    /**
     * Height of each cell image: half the screen width minus ToolsSize.getSize(21f). It is
     * computed once here and applied to every inflated row.
     */
    private int footImageHeight;

    public MyadapterMallShopIndex(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list0 = new ArrayList<MyinfoMallShopIndex>();
        list1 = new ArrayList<MyinfoMallShopIndex>();

        int sw = ToolsSize.getScreenWidth();
        int dp = ToolsSize.getSize(10.5f * 2);
        footImageHeight = sw / 2 - dp;
    }

    public void notifyDataChanged(
            ArrayList<MyinfoMallShopIndex> list0,
            ArrayList<MyinfoMallShopIndex> list1) {
        this.list0 = list0;
        this.list1 = list1;
        // Parity and row counts are derived before notifyDataSetChanged because getCount and
        // getView read only these cached values. A null list throws at size().
        odd0 = (list0.size() % 2 == 1);
        odd1 = (list1.size() % 2 == 1);
        // Adding 0.5 before truncating rounds halves up. For 5 items, 2.5 + 0.5 = 3 rows; for 4
        // items, 2.0 + 0.5 = 2.5, which truncates to 2.
        count0 = (int) (list0.size() * 0.5 + 0.5);
        count1 = (int) (list1.size() * 0.5 + 0.5);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookup, sizing and strike-through run only when a row is inflated. A recycled
        // convertView brings its holder from the tag, so everything after the if/else must be set
        // on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_mall_shop_index, null);

            holder.name = (TextView) convertView.findViewById(R.id.list_mall_shop_index_name);

            // 商品1
            holder.foot0 = convertView.findViewById(R.id.list_mall_shop_index0);
            holder.foot0Image = (ImageView) convertView.findViewById(R.id.list_mall_shop_index0_image);
            holder.foot0Name = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_mame);
            holder.foot0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_brokerage);
            holder.foot0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_priceCost);
            holder.foot0Price = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_price);

            // 商品2
            holder.foot1 = convertView.findViewById(R.id.list_mall_shop_index1);
            holder.foot1Image = (ImageView) convertView.findViewById(R.id.list_mall_shop_index1_image);
            holder.foot1Name = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_mame);
            holder.foot1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_brokerage);
            holder.foot1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_priceCost);
            holder.foot1Price = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_price);

            // 设置商品图片大小
            LinearLayout.LayoutParams parp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, footImageHeight);
            holder.foot0Image.setLayoutParams(parp);
            holder.foot1Image.setLayoutParams(parp);

            // 市场价格加上删除线
            holder.foot0PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.foot1PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyinfoMallShopIndex indexMS;

        // Visibility is reset on every call because a recycled row may have had its right cell
        // hidden. The right cell is hidden on list0's last row when list0 is odd, and on the very
        // last row when list1 is odd. INVISIBLE, unlike GONE, still reserves the cell's space.
        if (odd0 && position == (count0 - 1)) {
            holder.foot1.setVisibility(View.INVISIBLE);
        } else if (odd1 && position == (getCount() - 1)) {
            holder.foot1.setVisibility(View.INVISIBLE);
        } else {
            holder.foot1.setVisibility(View.VISIBLE);
        }



        // Position 0 opens the first section and position count0 the second, and other rows
        // collapse the title. Position 0 is tested first, so when list0 is empty and count0 is 0,
        // row 0 gets the first title.
        if (position == 0) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText("热销商品");
        } else if (position == count0) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText("推荐商品");
        } else {
            holder.name.setVisibility(View.GONE);
            holder.name.setText("");
        }




        // 左边图片
        int c;
        // In list0's section, row r uses items 2r and 2r+1. In list1's section, count0 is
        // subtracted first: with count0 = 3, row 4 gives c = 2, so items 2 and 3 of list1.
        if (position < count0) {
            c = position * 2;
            indexMS = list0.get(c + 0);
        } else {
            c = (position - count0) * 2;
            indexMS = list1.get(c + 0);
        }

        ToolsImage.setImage(indexMS.getDbgd_tbimage(), holder.foot0Image);
        holder.foot0Name.setText(indexMS.getDbgd_name());
        holder.foot0Brokerage.setText(indexMS.getBrokerage());
        holder.foot0Price.setText(indexMS.getDbgd_price());
        holder.foot0PriceCost.setText(indexMS.getDbgd_old_price());

        // 左边点击事件
        final String leftId = indexMS.getDbgd_id();
        holder.foot0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", leftId);
                context.startActivity(intent);
            }
        });

        // 右边图片
        if (position < count0) {
            // When the right cell is hidden, indexMS still holds the left item. The binding below
            // repeats that item instead of reading past the end of the list.
            if (odd0 && position == (count0 - 1)) {
                // 单数时最后一行右边沿用左边数据（已隐藏）
            } else {
                indexMS = list0.get(c + 1);
            }
        } else {
            if (odd1 && position == (getCount() - 1)) {
                // 单数时最后一行右边沿用左边数据（已隐藏）
            } else {
                indexMS = list1.get(c + 1);
            }
        }

        ToolsImage.setImage(indexMS.getDbgd_tbimage(), holder.foot1Image);
        holder.foot1Name.setText(indexMS.getDbgd_name());
        holder.foot1Brokerage.setText(indexMS.getBrokerage());
        holder.foot1Price.setText(indexMS.getDbgd_price());
        holder.foot1PriceCost.setText(indexMS.getDbgd_old_price());

        // 右边点击事件
        final String rightId = indexMS.getDbgd_id();
        holder.foot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", rightId);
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
        return count0 + count1;
    }

    /**
     * Child views of one row, kept as the row's tag; the foot0 fields are the left cell and the
     * foot1 fields the right.
     */
    private class ViewHolder {
        TextView name;
        // 商品1
        View foot0;
        ImageView foot0Image;
        TextView foot0Name;
        TextView foot0Brokerage;
        TextView foot0PriceCost;
        TextView foot0Price;
        // 商品2
        View foot1;
        ImageView foot1Image;
        TextView foot1Name;
        TextView foot1Brokerage;
        TextView foot1PriceCost;
        TextView foot1Price;
    }

}
