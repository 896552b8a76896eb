/*
 * Renders footer goods rows, each with a name, a yuan price formatted by ToolsNum.toWan and a
 * thumbnail image.
 */
package com.velnemex.cart.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.cart.info.RrgInfoCartFoot;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;

import java.util.List;

public class RrgAdapterShoppingFoot extends BaseQuickAdapter<RrgInfoCartFoot, BaseViewHolder> {
    public RrgAdapterShoppingFoot(int layoutResId, List<RrgInfoCartFoot> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RrgInfoCartFoot item) {
        // The price string is built before any view is touched; the yuan sign is prepended to the
        // formatted number.
        String price = "¥" + ToolsNum.toWan(item.getGoods_price());

        helper.setText(R.id.goods_name, item.getGoods_name());
        helper.setText(R.id.goods_price, price);

        ImageView imgGoodsIcon = helper.getView(R.id.goods_tbimage);
        ToolsImage.loader(item.getGoods_tbimage(), imgGoodsIcon);
    }
}
