/*
 * Binds one goods cell of a list: image, name, and an optional price line with a store-price line
 * beneath it. The constructor caches the four views and sends any tap on the cell to the shared
 * click listener with the cell's current layout position. setInfo fills the views from an
 * InfoIndexFoot each time the cell is bound.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.DemoApplication;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.indexjf.InfoIndexFoot;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

class HolderIndexFootjf extends RecyclerView.ViewHolder
{
    private final OnIndexJfHolderClickListener mListener;

    private final ImageView image;
    private final TextView name;
    private final TextView money;
    private final TextView money_m;//门市价格

    HolderIndexFootjf(View itemView, OnIndexJfHolderClickListener listener)
    {
        super(itemView);
        this.mListener = listener;
        image = itemView.findViewById(R.id.wannoo_list_index_foot_image);
        name = itemView.findViewById(R.id.wannoo_list_index_foot_name);
        money = itemView.findViewById(R.id.wannoo_list_index_foot_money);
        money_m = itemView.findViewById(R.id.wannoo_list_index_foot_money_m);

        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is read at tap time, not at construction, so a recycled holder
                // reports the row it currently shows.
                mListener.onFootClick(itemView.getContext(), getLayoutPosition());
            }
        });

    }

    public void setInfo(boolean show, InfoIndexFoot info)
    {

        // Only cells whose layout position ToolsText.isOdd accepts get a 1-pixel left margin; the
        // params are passed back through setLayoutParams because changing the field alone does not
        // request a new layout.
        if(ToolsText.isOdd(getLayoutPosition())){
            RecyclerView.LayoutParams Params= (RecyclerView.LayoutParams) itemView.getLayoutParams();
            //左边距
            Params.leftMargin=1;
            itemView.setLayoutParams(Params);
        }


        Context context = itemView.getContext();

        ToolsImage.loader(context, info.getGoods_tbimage(), image);
        name.setText(info.getGoods_name());


        // When show is false both the price line and the store-price line (money_m) are hidden.
        if (show)
        {
            String price = info.getPrice();

            money.setVisibility(View.VISIBLE);
            money.setTextColor(context.getResources().getColor(com.velnemex.base.R.color.grey_99));

            //显示门市价格
            money_m.setVisibility(View.VISIBLE);
            money_m.setText("门市价:"+info.getGoods_price()+"元");

            // A nonzero credit switches the price text to HTML built by
            // DemoApplication.getHtmlColorText from the price and the credit; with credit 0 the
            // plain price gets a yuan suffix, so price "12" shows "12元".
            if(!(info.getCredit() == 0))
            {

                String htmlText = DemoApplication.getHtmlColorText(price, "" + info.getCredit());

                money.setText(Html.fromHtml(htmlText));
            }
            else
            {
                money.setText(price + "元");
            }
        }
        else
        {
            money.setText("");
            money.setVisibility(View.GONE);
            money_m.setVisibility(View.GONE);
        }
    }
}
