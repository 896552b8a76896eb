/*
 * Shows refund proof images, one per row. Each item is drawn either from a local drawable or from
 * a remote address.
 */
package com.velnemex.mallcenter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mallcenter.info.Buy9580InfoRefundImage;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

/**
 * 退款凭证图片：第一项为添加图片
 */
public class Buy9580RefundImageAdapter extends BaseQuickAdapter<Buy9580InfoRefundImage, BaseViewHolder> {

    public Buy9580RefundImageAdapter(int layoutResId, List<Buy9580InfoRefundImage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundImage item) {
        // An item built from a resource id alone has a null address, so its drawable is set
        // directly. An item built with an address and id is loaded through ToolsImage instead,
        // using the adapter's context.
        if (null == item.getImageUrl()) {
            helper.setImageResource(R.id.buy9580_refund_image, item.getImage());
        } else {
            ToolsImage.loader(mContext, item.getImageUrl(), (ImageView) helper.getView(R.id.buy9580_refund_image));
        }
    }
}
