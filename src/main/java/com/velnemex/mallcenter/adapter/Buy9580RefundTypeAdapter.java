/*
 * Lists refund types, one text per row. Only a type's text is shown; its int value stays on the
 * item for whoever reads the adapter's data by position.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.Buy9580InfoRefundApply;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 退款类型
 */
public class Buy9580RefundTypeAdapter extends BaseQuickAdapter<Buy9580InfoRefundApply.RefundTypesBean, BaseViewHolder> {

    public Buy9580RefundTypeAdapter(int layoutResId, List<Buy9580InfoRefundApply.RefundTypesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundApply.RefundTypesBean item) {
        helper.setText(R.id.buy9580_type_text, item.getText());
    }
}
