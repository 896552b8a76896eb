/*
 * Binds a goods cell with its picture and name; ClassifyGridListAdapter also uses it to build the
 * cells of each category row.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

/**
 * 货源商品格子：图片和名称
 */
public class GoodsGridAdapter extends RowAdapter<MyinfoSupplyClassifyGoods> {

    public GoodsGridAdapter(Context context) {
        super(context, R.layout.list_shop_goods);
    }

    @Override
    protected void bind(View view, MyinfoSupplyClassifyGoods goods) {
        ToolsImage.setImage(goods.getPic(), (ImageView) view.findViewById(R.id.list_shop_goods_image));
        text(view, R.id.list_shop_goods_name, goods.getName());
        // The layout's price view is hidden, so only the picture and name show.
        view.findViewById(R.id.list_shop_goods_price).setVisibility(View.GONE);
    }
}
