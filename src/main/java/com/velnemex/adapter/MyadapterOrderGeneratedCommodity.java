/*
 * Binds each commodity entry of an order to one row showing its image, name, spec, price and
 * quantity, in list order. getView inflates a row only when no recycled view is given. It then has
 * initView look up the child views and store the holder as the row's tag, which is how the reuse
 * branch gets it back. notifyDataChanged swaps the list reference and asks the list to redraw.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterOrderGeneratedCommodity extends BaseAdapter
{

    private ArrayList<MyinfoOrderGeneratedCommodity> listGoods;

    private Context context;
    private LayoutInflater inflater;

    public MyadapterOrderGeneratedCommodity(
            Context context,
            ArrayList<MyinfoOrderGeneratedCommodity> listGoods)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listGoods = listGoods;
    }

    public void notifyDataChanged(ArrayList<MyinfoOrderGeneratedCommodity> listGoods)
    {
        this.listGoods = listGoods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One row per entry with no header; an empty list gives no rows.
        return listGoods.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Items and ids are not exposed, so callers must read from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_order_generated_commodity, null);

            initView(convertView, holder);
        } else
        {
            // This tag was stored by initView when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is reset from the current entry on each bind, so nothing carries over from
        // the entry the recycled row showed before.
        MyinfoOrderGeneratedCommodity info = listGoods.get(position);

        ToolsImage.setImage(
                info.getTbimage(),
                holder.image);

        holder.name.setText(info.getDbgd_name());
        holder.comobine.setText(info.getSpec());
        // The price goes through Tools.setPriceaddSymbol rather than a plain setText.
        Tools.setPriceaddSymbol(holder.price, info.getDbgd_price());
        holder.num.setText(info.getQuantity());

        return convertView;
    }

    /**
     * Must run before the first bind of a newly inflated row, because the tag it sets is the only
     * place the holder is kept.
     */
    private void initView(View view, ViewHolder holder)
    {
        holder.image    = view.findViewById(R.id.list_order_generated_commodity_image);
        holder.name     = view.findViewById(R.id.list_order_generated_commodity_name);
        holder.comobine = view.findViewById(R.id.list_order_generated_commodity_comobine);
        holder.price    = view.findViewById(R.id.list_order_generated_commodity_price);
        holder.num      = view.findViewById(R.id.list_order_generated_commodity_num);

        view.setTag(holder);
    }

    private class ViewHolder
    {
        ImageView image; // 图片
        TextView name; // 名称
        TextView comobine; // 规格
        TextView price; // 价格
        TextView num; // 数量
    }

}
