/*
 * Binds goods rows of an order detail view. Each row opens that goods item's detail screen on tap
 * and shows a cash part worked out from unit price, count and credit.
 */
package com.velnemex.order_jf.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderInfo;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<InfoOrderInfo.GoodsBean, BaseViewHolder> {
    public GoodsAdapter(int layoutResId, @Nullable List<InfoOrderInfo.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoOrderInfo.GoodsBean item) {

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap always opens the item bound at that moment.
        viewHolder.getView(R.id.order_item).setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                ToolsSkip.toGoodsDetails(v.getContext(), item.getGoods_id());
            }
        });
        //商品图片
        ImageView imageView = viewHolder.getView(R.id.image_tb_image);
        String url = item.getGoods_img();
        ToolsImage.loader(mContext, url, imageView);

        String price = item.getGoods_price();
        String num = item.getGoods_num();
        String jf = item.getGoods_jf_price();
        // The cash part is unit price times count minus the credit: price 20, num 3 and jf 10 give
        // 20*3-10 = 50.0, shown as ¥50.0+10积分. All three strings must parse as numbers, or parsing
        // throws.
        price = String.valueOf(Float.parseFloat(price) * Integer.parseInt(num) - Float.parseFloat(jf));

        String priceJf = "¥"+price+"+";
        priceJf += jf + "积分";
        viewHolder.setText(R.id.text_price, priceJf);
        //商品名称
        viewHolder.setText(R.id.text_name, item.getGoods_name());
        //数量
        String strQuantity = item.getGoods_num();
        // The count is shown without the X prefix that the confirmation rows add.
        viewHolder.setText(R.id.text_num, strQuantity);
        //sku
        viewHolder.setText(R.id.text_sku, item.getSku_text());
        //状态
        viewHolder.setText(R.id.text_status,item.getGoods_price());
    }
}
