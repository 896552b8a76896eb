/*
 * Lists refund reasons, one text per row, from RefundReasonsBean items. It uses the same text view
 * id as Buy9580RefundTypeAdapter, so both can share one row layout.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.Buy9580InfoRefundApply;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 退款原因
 */
public class Buy9580RefundReasonAdapter extends BaseQuickAdapter<Buy9580InfoRefundApply.RefundReasonsBean, BaseViewHolder> {

    public Buy9580RefundReasonAdapter(int layoutResId, List<Buy9580InfoRefundApply.RefundReasonsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundApply.RefundReasonsBean item) {
        helper.setText(R.id.buy9580_type_text, item.getText());
    }
}
