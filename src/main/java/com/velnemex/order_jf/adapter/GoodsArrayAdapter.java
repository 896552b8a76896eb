/*
 * Binds order goods rows from InfoOrderGoods. A row shows either the plain goods price or a
 * cash-plus-credit price, along with image, name, count and SKU text.
 */
package com.velnemex.order_jf.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;

import java.util.List;

public class GoodsArrayAdapter extends BaseQuickAdapter<InfoOrderGoods, BaseViewHolder> {
    public GoodsArrayAdapter(int layoutResId, @Nullable List<InfoOrderGoods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoOrderGoods bean) {

        //商品图片
        ImageView imageView = viewHolder.getView(R.id.image_tb_image);
        String url = bean.getGoods_tbimage();
        ToolsImage.loader(mContext, url, imageView);

        //使用积分则显示
        if (TextUtils.isEmpty(bean.getJf_price()) || TextUtils.equals("0", bean.getJf_price()) || TextUtils.equals("0.00", bean.getJf_price())) {
            viewHolder.setText(R.id.text_price, bean.getGoods_price());
        } else {
            // The cash part is goods price minus credit via ToolsNum.subFloat, so 30 and 10 give
            // ToolsNum.subFloat(30, 10) followed by +10积分. The count is not multiplied in, unlike
            // the order detail rows.
            String cutItemsPrice = ToolsNum.subFloat(Float.parseFloat(bean.getGoods_price()), Float.parseFloat(bean.getJf_price())) + "";
            String priceJf = "¥"+ cutItemsPrice +"+";
            priceJf += bean.getJf_price() + "积分";
            viewHolder.setText(R.id.text_price, priceJf);
        }
        //商品名称
        viewHolder.setText(R.id.text_name, bean.getGoods_name());
        //数量
        String strQuantity = "X"+bean.getGoods_num();
        // A quantity of 2 shows as X2.
        viewHolder.setText(R.id.text_num, strQuantity);
        //sku
        viewHolder.setText(R.id.text_sku, bean.getSku_text());
        //状态
        viewHolder.setText(R.id.text_status,bean.getGoods_price());
    }
}
