/*
 * Binds each refund button bean to a row by setting only its button name; the layout id and the
 * list come from the caller.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.Buy9580InfoRefundDetail;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 退款明细的操作按钮
 */
public class Buy9580RefundBtnAdapter extends BaseQuickAdapter<Buy9580InfoRefundDetail.BtnsBean, BaseViewHolder> {

    public Buy9580RefundBtnAdapter(int layoutResId, List<Buy9580InfoRefundDetail.BtnsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundDetail.BtnsBean item) {
        // Only the name is shown in the row; nothing in this adapter reacts to taps.
        helper.setText(R.id.buy9580_btn_text, item.getBtnname());
    }
}
