/*
 * Binds each InfoMallContext to a row by setting its name text and image, using BaseQuickAdapter
 * with a layout supplied by the caller.
 */
package com.velnemex.mallcenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.InfoMallContext;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 个人中心功能列表
 */
public class Buy9580ContextAdapter extends BaseQuickAdapter<InfoMallContext, BaseViewHolder> {

    public Buy9580ContextAdapter(int layoutResId, List<InfoMallContext> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoMallContext item) {
        helper.setText(R.id.item_mall_context_name, item.getName());
        // getImage is passed as a drawable resource id, so it must be an int resource and not an
        // image address.
        helper.setImageResource(R.id.item_mall_context_image, item.getImage());
    }
}
