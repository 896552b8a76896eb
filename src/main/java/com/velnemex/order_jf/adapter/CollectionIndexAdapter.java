/*
 * Binds collected-goods rows: image, name, a combined cash-plus-credit line and a retail price
 * line.
 */
package com.velnemex.order_jf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoCollectionIndex;
import com.velnemex.tools.ToolsImage;

import java.util.List;

public class CollectionIndexAdapter extends BaseQuickAdapter<InfoCollectionIndex, BaseViewHolder> {

    public CollectionIndexAdapter(int layoutResId, @Nullable List<InfoCollectionIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoCollectionIndex bean) {

        ImageView imageView = viewHolder.getView(R.id.image_goods_image);
        ToolsImage.loader(mContext, bean.getGoods_img(), imageView);

        TextView textName = viewHolder.getView(R.id.text_goods_name);
        textName.setText(bean.getGoods_name());

        TextView textPrice = viewHolder.getView(R.id.text_goods_price);
        TextView textJfPrice = viewHolder.getView(R.id.text_goods_jf_price);

        // Both values are joined exactly as returned: jprice 9.90 and credit 100 give ¥9.90+100积分.
        // There is no zero-credit check here, so a zero credit still shows +0积分.
        String jf = "¥"+bean.getJprice()+"+"+bean.getDbgd_credit()+"积分";
        textJfPrice.setText(jf);

        // The retail price is a separate line with its own prefix, built from getPrice rather than
        // getJprice.
        textPrice.setText("零售价 ¥" + bean.getPrice());


    }
}
