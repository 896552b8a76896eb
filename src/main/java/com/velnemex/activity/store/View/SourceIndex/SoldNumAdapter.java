/*
 * Binds best-selling goods to rows. Prices are parsed from strings with Float.valueOf and written
 * with their labels, the image is loaded, and a tap on the add image reports the goods id to the
 * listener.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * 热销爆款
 */
public class SoldNumAdapter extends BaseRecyclerAdapter<MyInfoSourceIndexGoods> {
    private OnClickListener onClickListener;

    public SoldNumAdapter(Context context, List<MyInfoSourceIndexGoods> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void addClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyInfoSourceIndexGoods messageBean) {
        Float dbgd_price = Float.valueOf(messageBean.getDbgd_price());//宝贝标价
        // A brokerage of "2.5" shows as "佣金:¥2.5"; a missing or non-numeric value throws during
        // binding and the row is not filled.
        Float brokerage = Float.valueOf(messageBean.getBrokerage());//佣金

        holder.setText(R.id.text_news_dbgd_price, "¥:" + dbgd_price);//宝贝标价
        holder.setText(R.id.text_news_dbgd_name, messageBean.getDbgd_name());//宝贝名称
        holder.setText(R.id.text_news_brokerage, "佣金:¥" + brokerage);//佣金
        holder.setText(R.id.text_news_sellers_count, messageBean.getSellers_count() + "人在卖");
        ImageView imageView = holder.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(messageBean.getDbgd_tbimage(), imageView);

        holder.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so it must be registered before then.
                onClickListener.ClickListener(messageBean.getDbgd_id());
            }
        });
    }

    /**
     * Shared with MallSearchAdapter, whose addClickListener also takes this type, so a change here
     * affects both adapters.
     */
    public interface OnClickListener {
        void ClickListener(String goods_id);
    }

}
