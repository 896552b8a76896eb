/*
 * Binds goods to a two-column ListView, where each row shows a pair of items taken from one flat
 * list. Row r shows list entries 2r and 2r+1, so getCount reports about half the list size. Every
 * inflated row holds both a grid-style and a list-style layout. setItemData fills both and shows
 * only the one matching isListview, so switching modes just needs a notifyDataSetChanged and never
 * a new inflation. Data is appended through NotifyDataSetChanged and reset through ClerList;
 * tapping an item opens MallGoodsActivity with that item's id.
 */
package com.velnemex.activity.mall.View;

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

import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.ArrayList;

public class CategoryGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts false, so rows show the grid layout until setListviewVisibly(true) is called.
     */
    private boolean isListview;
    /**
     * Computed once in the constructor and applied to both grid images of every inflated row;
     * later screen changes do not update it.
     */
    private final int footImageHeight;
    /**
     * The flat list of goods that rows read in pairs; it is only appended to or cleared, never
     * replaced.
     */
    private ArrayList<MyInfoCategoryGoods.GoodsListBean> goods_list = new ArrayList<>();

    public CategoryGoodsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        int ScreenWidth = ToolsSize.getScreenWidth();
        int size = ToolsSize.getSize(21);
        // Half the screen width minus a sized margin; e.g. a 1080-pixel width and a getSize result
        // of 60 give a 480-pixel image height.
        footImageHeight = ScreenWidth / 2 - size;
    }

    /**
     * Appends rather than replaces, so paging callers keep earlier pages; a fresh load must call
     * ClerList first.
     */
    public void NotifyDataSetChanged(ArrayList<MyInfoCategoryGoods.GoodsListBean> data) {
        this.goods_list.addAll(data);
        notifyDataSetChanged();
    }

    public void ClerList() {
        this.goods_list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounding (n + 0.5) / 2 gives the number of pairs, rounded up: 0 goods gives 0 rows, 1
        // gives round(0.75) = 1, 2 gives round(1.25) = 1, 3 gives round(1.75) = 2, and 4 gives
        // round(2.25) = 2.
        double size = goods_list.size();
        return (int) Math.round((size + 0.5) / 2);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows reuse the
        // ViewHolder stored as the view's tag by initView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_mall_goods_grid, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on new and recycled rows alike, so every per-row setting (visibility,
        // texts, listeners) must be set in both branches of setItemData.
        setItemData(position, holder);
        return convertView;
    }

    public boolean getListviewVisibly() {
        return isListview;
    }

    public void setListviewVisibly(boolean listview) {
        this.isListview = listview;
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of both layouts and stores them in the holder. The holder is attached as
     * the tag last, which is what the recycled branch of getView reads back.
     */
    private void initView(View convertView, ViewHolder holder) {
        //格子商品-------------------------------------------------------------------------
        holder.grid = convertView.findViewById(R.id.list_mall_goods_grid);

        holder.grid0 = convertView.findViewById(R.id.list_mall_goods_grid0);   //商品1
        holder.grid0Image = convertView.findViewById(R.id.list_mall_goods_grid0_image);
        holder.grid0Name = convertView.findViewById(R.id.list_mall_goods_grid0_mame);
        holder.grid0Brokerage = convertView.findViewById(R.id.list_mall_goods_grid0_brokerage);
        holder.grid0PriceCost = convertView.findViewById(R.id.list_mall_goods_grid0_priceCost);
        holder.grid0Price = convertView.findViewById(R.id.list_mall_goods_grid0_price);

        holder.grid1 = convertView.findViewById(R.id.list_mall_goods_grid1);   //商品2
        holder.grid1Image = convertView.findViewById(R.id.list_mall_goods_grid1_image);
        holder.grid1Name = convertView.findViewById(R.id.list_mall_goods_grid1_mame);
        holder.grid1Brokerage = convertView.findViewById(R.id.list_mall_goods_grid1_brokerage);
        holder.grid1PriceCost = convertView.findViewById(R.id.list_mall_goods_grid1_priceCost);
        holder.grid1Price = convertView.findViewById(R.id.list_mall_goods_grid1_price);

        // A single LayoutParams object is shared by both grid images: width MATCH_PARENT and
        // height footImageHeight.
        LinearLayout.LayoutParams gridImageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footImageHeight);
        holder.grid0Image.setLayoutParams(gridImageLp);
        holder.grid1Image.setLayoutParams(gridImageLp);

        // Strike-through is set once per inflated row; recycled rows keep it, so setItemData does
        // not repeat it.
        holder.grid0PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置删除线条
        holder.grid1PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置删除线条

        //列表商品---------------------------------------------------------------------------
        holder.list = convertView.findViewById(R.id.list_mall_goods_list);

        holder.list0 = convertView.findViewById(R.id.list_mall_goods_list0);  //商品1
        holder.list0Image = convertView.findViewById(R.id.list_mall_goods_list0_image);
        holder.list0Name = convertView.findViewById(R.id.list_mall_goods_list0_mame);
        holder.list0Brokerage = convertView.findViewById(R.id.list_mall_goods_list0_brokerage);
        holder.list0PriceCost = convertView.findViewById(R.id.list_mall_goods_list0_priceCost);
        holder.list0Price = convertView.findViewById(R.id.list_mall_goods_list0_price);
        holder.list0Sales = convertView.findViewById(R.id.list_mall_goods_list0_sales);
        holder.list0Collect = convertView.findViewById(R.id.list_mall_goods_list0_collect);

        holder.list1 = convertView.findViewById(R.id.list_mall_goods_list1);   //商品2
        holder.list1Image = convertView.findViewById(R.id.list_mall_goods_list1_image);
        holder.list1Name = convertView.findViewById(R.id.list_mall_goods_list1_mame);
        holder.list1Brokerage = convertView.findViewById(R.id.list_mall_goods_list1_brokerage);
        holder.list1PriceCost = convertView.findViewById(R.id.list_mall_goods_list1_priceCost);
        holder.list1Price = convertView.findViewById(R.id.list_mall_goods_list1_price);
        holder.list1Sales = convertView.findViewById(R.id.list_mall_goods_list1_sales);
        holder.list1Collect = convertView.findViewById(R.id.list_mall_goods_list1_collect);

        holder.list0PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置删除线条
        holder.list1PriceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置删除线条

        convertView.setTag(holder);
    }

    /**
     * Fills slot 0 and slot 1 of a row in both layouts and points each slot's click at its goods
     * id. Only the mode-specific container visibility decides which layout the user sees.
     */
    private void setItemData(final int position, ViewHolder holder) {
        //设置样式显示
        if (isListview) {
            holder.list.setVisibility(View.VISIBLE);
            holder.grid.setVisibility(View.GONE);
        } else {
            holder.grid.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.GONE);
        }

        //设置第一个商品的数据---------------------------------------------------------------------
        int position_grid0 = position * 2;
        // position * 2 is always below the list size because getCount rounds up; e.g. with 3
        // goods, row 1 reads index 2.
        MyInfoCategoryGoods.GoodsListBean bean = goods_list.get(position_grid0);
        final String goods0Id = bean.getDbgd_id();
        String dbgd_tbimage0 = bean.getDbgd_tbimage();
        String dbgd_name0 = bean.getDbgd_name();
        String dbgd_price0 = bean.getDbgd_price();
        String dbgd_old_price0 = bean.getDbgd_old_price();
        ToolsImage.setImage(dbgd_tbimage0, holder.grid0Image);
        holder.grid0Name.setText(dbgd_name0);
        holder.grid0Price.setText(dbgd_price0);
        holder.grid0PriceCost.setText(dbgd_old_price0);
        // Listeners are replaced on every bind and capture the id as a final local, so a recycled
        // row opens the goods it currently shows.
        holder.grid0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goods0Id);
                context.startActivity(intent);
            }
        });
        ToolsImage.setImage(dbgd_tbimage0, holder.list0Image);
        holder.list0Name.setText(dbgd_name0);
        holder.list0Price.setText(dbgd_price0);
        holder.list0PriceCost.setText(dbgd_old_price0);
        holder.list0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallGoodsActivity.class);
                intent.putExtra("goodsId", goods0Id);
                context.startActivity(intent);
            }
        });

        //设置第二个商品的数据---------------------------------------------------------------------
        int position_grid1 = position * 2 + 1;
        // Only the last row of an odd-sized list reaches this: with 3 goods, row 1 asks for index
        // 3, which equals the size. INVISIBLE rather than GONE keeps the empty slot's space in the
        // layout.
        if (position_grid1 == goods_list.size()) {
            holder.grid1.setVisibility(View.INVISIBLE);
            holder.list1.setVisibility(View.INVISIBLE);
        } else {
            // A recycled row may have had slot 1 hidden earlier, so it is made visible again
            // before it is filled.
            holder.grid1.setVisibility(View.VISIBLE);
            holder.list1.setVisibility(View.VISIBLE);

            bean = goods_list.get(position_grid1);
            final String goods1Id = bean.getDbgd_id();
            String dbgd_tbimage1 = bean.getDbgd_tbimage();
            String dbgd_name1 = bean.getDbgd_name();
            String dbgd_price1 = bean.getDbgd_price();
            String dbgd_old_price1 = bean.getDbgd_old_price();

            ToolsImage.setImage(dbgd_tbimage1, holder.grid1Image);
            holder.grid1Name.setText(dbgd_name1);
            holder.grid1Price.setText(dbgd_price1);
            holder.grid1PriceCost.setText(dbgd_old_price1);
            holder.grid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", goods1Id);
                    context.startActivity(intent);
                }
            });
            ToolsImage.setImage(dbgd_tbimage1, holder.list1Image);
            holder.list1Name.setText(dbgd_name1);
            holder.list1Price.setText(dbgd_price1);
            holder.list1PriceCost.setText(dbgd_old_price1);
            holder.list1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", goods1Id);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Cached child views of one row, covering both the grid and list layouts, so binding does not
     * repeat findViewById.
     */
    private class ViewHolder {

        //格子商品--------------------------------
        View grid;

        View grid0; // 商品布局1
        ImageView grid0Image;//商品图片
        TextView grid0Name;//品牌商品名称
        TextView grid0Brokerage; //佣金广告
        TextView grid0PriceCost;//原价
        TextView grid0Price;//折扣价

        View grid1; // 商品布局2
        ImageView grid1Image;
        TextView grid1Name;
        TextView grid1Brokerage;
        TextView grid1PriceCost;
        TextView grid1Price;

        //列表商品--------------------------------
        View list;

        View list0; // 商品布局1
        ImageView list0Image;//商品图片
        TextView list0Name;//品牌商品名称
        TextView list0Brokerage; //佣金广告
        TextView list0PriceCost;//原价
        TextView list0Price;//折扣价
        TextView list0Sales;//月售销量
        TextView list0Collect;//收藏量

        View list1; // 商品布局2
        ImageView list1Image;
        TextView list1Name;
        TextView list1Brokerage;
        TextView list1PriceCost;
        TextView list1Price;
        TextView list1Sales;//月售销量
        TextView list1Collect;//收藏量
    }
}
