/*
 * Binds new-product goods to rows using the same view ids as MallSearchAdapter. It writes price,
 * name, brokerage and seller count, loads the image, and passes the goods id to the registered
 * listener when the add image is tapped.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * 新品推荐
 */
public class NewsAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> {
    private OnClickListener onClickListener;
    /**
     * Kept from the constructor alongside the copy handed to the base class.
     */
    private Context context;

    public NewsAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    public void addClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX messageBean) {
        // Both values are parsed with Float.valueOf, so "9.9" shows as "¥:9.9" and "9" as "¥:9.0";
        // non-numeric text throws NumberFormatException during binding.
        Float dbgd_price = Float.valueOf(messageBean.getDbgd_price());//宝贝标价
        Float brokerage = Float.valueOf(messageBean.getBrokerage());//佣金

        holder.setText(R.id.text_news_dbgd_price, "¥:" + dbgd_price);//宝贝标价
        holder.setText(R.id.text_news_dbgd_name, messageBean.getDbgd_name());//宝贝名称
        holder.setText(R.id.text_news_brokerage, "佣金:¥" + brokerage);//佣金
        holder.setText(R.id.text_news_sellers_count, messageBean.getSellers_count() + "人在卖");

        // The listener is looked up at tap time; it must be registered before the user taps the
        // add image.
        holder.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.ClickListener(messageBean.getDbgd_id());
            }
        });

        ImageView imageView = holder.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(messageBean.getDbgd_tbimage(), imageView);
    }

    public interface OnClickListener {
        void ClickListener(String goods_id);
    }

}
