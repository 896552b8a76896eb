/*
 * Binds logistics tracking entries, each showing its description and time. The first row is styled
 * in green and all others in grey.
 */
package com.velnemex.order_jf.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderExpress;

import java.util.List;

public class OrderExpressAdapter extends BaseQuickAdapter<InfoOrderExpress.DataBean, BaseViewHolder> {
    public OrderExpressAdapter(int layoutResId, @Nullable List<InfoOrderExpress.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InfoOrderExpress.DataBean bean) {

        TextView contextView = viewHolder.getView(R.id.text_context);
        TextView circleView = viewHolder.getView(R.id.text_circle);
        TextView timeView = viewHolder.getView(R.id.text_time);

        // Layout position 0 is the top row, so only the first entry gets the green circle and
        // text. Both branches set the background and both colors, so a recycled row never keeps
        // the other style.
        if (viewHolder.getLayoutPosition() == 0) {
            circleView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_greentitle));
            contextView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_green));
            timeView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_green));
        } else {
            circleView.setBackground(mContext.getResources().getDrawable(com.velnemex.base.R.drawable.circle_graytitle));
            contextView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_grey_text));
            timeView.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_grey_text));
        }

        contextView.setText(bean.getContext());
        timeView.setText(bean.getTime());

    }

}
