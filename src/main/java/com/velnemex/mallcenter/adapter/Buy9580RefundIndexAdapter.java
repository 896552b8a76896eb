/*
 * Binds each order row of the refund list to its order number and total price, both shown as the
 * strings that were received.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.Buy9580InfoRefundIndex;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 退款订单列表
 */
public class Buy9580RefundIndexAdapter extends BaseQuickAdapter<Buy9580InfoRefundIndex, BaseViewHolder> {

    public Buy9580RefundIndexAdapter(int layoutResId, List<Buy9580InfoRefundIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundIndex item) {
        helper.setText(R.id.buy9580_order_sn, item.getOrder_sn())
                .setText(R.id.buy9580_order_price, item.getOrder_total_price())
                .addOnClickListener(R.id.buy9580_order_btn);
    }
}
