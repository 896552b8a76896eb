/*
 * Binds shop preview goods into list_shop_goods cells. The picture goes through the utils
 * ToolsImage.setImage, not the tools loader that other adapters use.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.info.MyinfoShopPreviewList;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

/**
 * 店铺预览的商品格子：图片、名称、价格
 */
public class ShopGoodsAdapter extends RowAdapter<MyinfoShopPreviewList> {

    public ShopGoodsAdapter(Context context) {
        super(context, R.layout.list_shop_goods);
    }

    @Override
    protected void bind(View view, MyinfoShopPreviewList goods) {
        ToolsImage.setImage(goods.getImg(), (ImageView) view.findViewById(R.id.list_shop_goods_image));
        text(view, R.id.list_shop_goods_name, goods.getName());
        // The price is shown as given behind a yuan sign, e.g. "12.50" becomes "￥12.50".
        text(view, R.id.list_shop_goods_price, "￥" + goods.getPrice());
    }
}
