/*
 * Binds goods rows of an order confirmation: thumbnail, a price line with optional credit, name,
 * spec text and an X-prefixed quantity.
 */
package com.velnemex.order_jf.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderConfirm;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;

import java.util.List;

public class Buy9580OrderConfirmAdapter extends BaseQuickAdapter<InfoOrderConfirm.GoodsBean, BaseViewHolder> {

    private String mCurrency;

    public Buy9580OrderConfirmAdapter(int layoutResId, @Nullable List<InfoOrderConfirm.GoodsBean> data, String currency) {
        super(layoutResId, data);
        this.mCurrency = currency;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoOrderConfirm.GoodsBean bean) {

        //商品图片
        ImageView imageView = viewHolder.getView(R.id.image_tb_image);
        String url = bean.getDbgd_tbimage();
        ToolsImage.loader(mContext, url, imageView);

        String strJfPrice = bean.getDbgd_credit();
        //无积分
        if (TextUtils.isEmpty(strJfPrice) || TextUtils.equals("0", strJfPrice) || TextUtils.equals("0.00", strJfPrice)) {
            viewHolder.setText(R.id.text_price, "¥" + ToolsNum.toWan(bean.getPrice()));
        } else {
            // The credit string is appended as received, after the price formatted by
            // ToolsNum.toWan.
            viewHolder.setText(R.id.text_price, "¥" + ToolsNum.toWan(bean.getPrice()) + "+" + strJfPrice + "积分");
        }
        //商品名称
        viewHolder.setText(R.id.text_name, bean.getDbgd_name());
        //商品sku
        viewHolder.setText(R.id.text_sku, bean.getSpec());
        //商品数量
        viewHolder.setVisible(R.id.text_num, true);
        // A quantity of 3 shows as X3.
        String strQuantity = "X"+bean.getQuantity();
        viewHolder.setText(R.id.text_num, strQuantity);
    }
}
