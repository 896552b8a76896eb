/*
 * Binds each brokerage goods item to a list row: its prices are parsed from strings into Float and
 * written as text, its image is loaded into the row, and a tap on the add image reports the item's
 * id to a listener set through addClickListener.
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
 * 佣金热卖
 */
public class BrokeragesAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> {
    /**
     * Read at click time, not when binding, so it must be set before the user taps a row's add
     * image.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void ClickListener(String goods_id);
    }

    public BrokeragesAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void addClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX messageBean) {
        // Float.valueOf throws NumberFormatException on text that is not a number, so one bad
        // price stops this row from binding; "12.50" is displayed as 12.5 and "10" as 10.0.
        Float dbgd_price = Float.valueOf(messageBean.getDbgd_price());//宝贝标价
        Float brokerage = Float.valueOf(messageBean.getBrokerage());//佣金
        Float dbgd_old_price = Float.valueOf(messageBean.getDbgd_old_price());//市场价

        holder.setText(R.id.text_brokerage_dbgd_price, "¥:" + dbgd_price);//宝贝标价
        holder.setText(R.id.text_brokerage_dbgd_name, messageBean.getDbgd_name());//宝贝名称
        // Unlike the price lines, the brokerage is shown with no prefix, e.g. "5.0".
        holder.setText(R.id.text_brokerage_brokerage, brokerage + "");//佣金
        holder.setText(R.id.text_brokerage_dbgd_old_price, "市场价" + dbgd_old_price);//市场价
        ImageView imageView = holder.getView(R.id.image_brokerage_dbgd_tbimage);
        ToolsImage.setImage(messageBean.getDbgd_tbimage(), imageView);

        holder.setOnClickListener(R.id.image_brokerage_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.ClickListener(messageBean.getDbgd_id());
            }
        });
    }
}
