/*
 * Shows each String of the list as the text of one row: BaseQuickAdapter inflates the layout id
 * given to the constructor and calls convert with the String bound to that row.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.velnemex.micromall.R;

import java.util.List;

/**
 * 退款明细行
 */
public class Buy9580RefundDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Buy9580RefundDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.buy9580_detail_text, item);
    }
}
